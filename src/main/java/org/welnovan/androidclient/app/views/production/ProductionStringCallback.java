/*
 * Callback interface with one method that receives a selected string.
 */
package org.welnovan.androidclient.app.views.production;

public interface ProductionStringCallback
{
    public void onSelected(String value);
}
