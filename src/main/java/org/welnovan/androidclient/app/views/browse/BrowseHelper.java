/*
 * Declares an empty final class with no members, in the browse views package.
 */
package org.welnovan.androidclient.app.views.browse;

public final class BrowseHelper {
}
