/*
 * Enumerates three tooltip choices; getAll returns a new array of them in declaration order.
 */
package org.welnovan.androidclient.app.activities.production;

public enum TooltipOptions
{
    WATCHLIST,
    ORDER_FOOD,
    BOTH;

    public static TooltipOptions[] getAll()
    {
        return new TooltipOptions[]{
          WATCHLIST,
          ORDER_FOOD,
          BOTH
        };
    }
}
