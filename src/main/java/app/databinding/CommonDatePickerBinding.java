/*
 * Binds the date-picker layout, a ConstraintLayout holding a RecyclerView of options, after
 * checking that the list child exists. inflate creates the view tree and then defers to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.R;

/**
 * Holds the views of the {@code common_date_picker} layout.
 */
public final class CommonDatePickerBinding {
  @NonNull
  public final RecyclerView datePickerOptions;

  @NonNull
  public final ConstraintLayout root;

  private CommonDatePickerBinding(@NonNull final ConstraintLayout root,
      @NonNull final RecyclerView datePickerOptions) {
    this.root = root;
    this.datePickerOptions = datePickerOptions;
  }

  /**
   * The root is reachable only through the public root field; this class declares no getRoot
   * accessor.
   */
  @NonNull
  public static CommonDatePickerBinding bind(@NonNull final View view) {
    final int id = R.id.datePickerOptions;
    final RecyclerView datePickerOptions = ViewBindings.findChildViewById(view, id);
    if (datePickerOptions == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    // The cast requires the bound view to be a ConstraintLayout; any other root type fails here
    // with a ClassCastException.
    return new CommonDatePickerBinding((ConstraintLayout) view, datePickerOptions);
  }

  @NonNull
  public static CommonDatePickerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only lends layout parameters during inflation. Attaching happens afterwards through
    // addView, which needs parent to be non-null when attachToParent is true.
    final View view = inflater.inflate(R.layout.common_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
