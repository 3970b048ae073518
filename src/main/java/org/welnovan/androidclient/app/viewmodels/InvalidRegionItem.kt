/*
 * A list item for the given layout whose binding leaves its view unchanged.
 */
package org.welnovan.androidclient.app.viewmodels

import android.view.View
import viewitems.ViewItem

class InvalidRegionItem(layout: Int) : ViewItem(layout) {
    override fun bindView(rootView: View) {
    }
}
