package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Looks up the views of a binding: the first view under the root's children with the given id, or
 * null when there is none (the root itself is not matched).
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View find(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static View findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
