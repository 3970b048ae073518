/*
 * Binds the trailer layout: a PlayerView for the video and two nested bindings built from included
 * views, HeaderBinding for header and WatchListToolTipBinding for tooltip. bind finds each
 * included view and wraps it with its own binding. It stores the root as both rootView and
 * rootLayout and throws, naming the first view that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import org.welnovan.androidclient.app.AppResources;

public final class TrailerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final WatchListToolTipBinding tooltip;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final PlayerView videoView;

  private TrailerBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBinding header,
      @NonNull WatchListToolTipBinding tooltip, @NonNull ConstraintLayout rootLayout,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.header = header;
    this.tooltip = tooltip;
    this.rootLayout = rootLayout;
    this.videoView = videoView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrailerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrailerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.trailer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrailerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Wrapping happens right after the lookup, before tooltip and videoView are checked, so an
      // exception from HeaderBinding.bind surfaces ahead of any later missing view.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = AppResources.id.tooltip;
      View tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }
      // WatchListToolTipBinding.bind throws if this included view has no card view child, with the
      // card view's id in the message.
      WatchListToolTipBinding binding_tooltip = WatchListToolTipBinding.bind(tooltip);

      // The same object as rootView, since descendant search can never return the root itself.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = AppResources.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new TrailerBinding((ConstraintLayout) rootView, binding_header, binding_tooltip,
          rootLayout, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
