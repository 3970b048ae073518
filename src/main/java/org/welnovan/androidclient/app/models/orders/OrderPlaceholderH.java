/*
 * Declares an empty final class with no fields or methods.
 */
package org.welnovan.androidclient.app.models.orders;

public final class OrderPlaceholderH
{
}
