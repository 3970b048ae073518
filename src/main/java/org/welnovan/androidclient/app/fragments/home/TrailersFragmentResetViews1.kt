package org.welnovan.androidclient.app.fragments.home

import org.welnovan.androidclient.app.views.browse.TrailerListAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Bound mutable reference to [TrailersFragment]'s adapter property. */
class TrailersFragmentResetViews1(trailersFragment: TrailersFragment) : MutablePropertyReference0Impl(
    trailersFragment,
    TrailersFragment::class.java,
    "adapter",
    "getAdapter()Lorg/welnovan/androidclient/app/views/browse/TrailerListAdapter;",
    0
) {
    /**
     * Reads the property on each call, so it always returns the adapter the fragment holds right
     * now.
     */
    override fun get(): Any? {
        return (receiver as TrailersFragment).adapter
    }

    /**
     * Null is accepted, but any value that is not a TrailerListAdapter throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as TrailersFragment).adapter = value as TrailerListAdapter?
    }
}
