/*
 * A final class with no members, so it holds no values.
 */
package org.welnovan.androidclient.app.views.home;

public final class HomeConstants
{
}
