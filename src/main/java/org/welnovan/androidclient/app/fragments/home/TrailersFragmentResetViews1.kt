package org.welnovan.androidclient.app.fragments.home

import org.welnovan.androidclient.app.views.browse.TrailersRecyclerViewAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Bound mutable reference to [TrailersFragment]'s productionsTrailersAdapter property. */
class TrailersFragmentResetViews1(trailersFragment: TrailersFragment) : MutablePropertyReference0Impl(
    trailersFragment,
    TrailersFragment::class.java,
    "productionsTrailersAdapter",
    "getProductionsTrailersAdapter()Lorg/welnovan/androidclient/app/views/browse/TrailersRecyclerViewAdapter;",
    0
) {
    /**
     * Reads the property on each call, so it always returns the adapter the fragment holds right
     * now.
     */
    override fun get(): Any? {
        return (receiver as TrailersFragment).productionsTrailersAdapter
    }

    /**
     * Null is accepted, but any value that is not a TrailersRecyclerViewAdapter throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as TrailersFragment).productionsTrailersAdapter = value as TrailersRecyclerViewAdapter?
    }
}
