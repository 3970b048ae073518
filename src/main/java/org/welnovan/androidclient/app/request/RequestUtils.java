/*
 * Declares an empty final utility class with no members.
 */
package org.welnovan.androidclient.app.request;

public final class RequestUtils {
}
