/*
 * Declares an empty final class with no fields or methods.
 */
package org.welnovan.androidclient.app.views.production;

public final class AccessMarker
{
}
