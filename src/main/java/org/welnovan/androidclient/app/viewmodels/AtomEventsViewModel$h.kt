package org.welnovan.androidclient.app.viewmodels

import listitems.LayoutItem

/**
 * Placeholder row shown when a supported region has no events.
 */
class EmptyContentItem(layout: Int) : LayoutItem(layout)
