/*
 * Callback that receives the string key of the item the user selected.
 */
package org.welnovan.androidclient.app.views.queue;

public interface StringItemListener
{
    void onItemSelected(String key);
}
