package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own collapsing toolbar of the events list (kept in the package that its binding names).
 */
public class AtomCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public AtomCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public AtomCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
