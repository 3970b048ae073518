package org.welnovan.androidclient.app.viewmodels

import listitems.LayoutItem

/**
 * Placeholder row shown when the region is reported as unsupported.
 */
class InvalidRegionItem(layout: Int) : LayoutItem(layout)
