/*
 * Empty holder class with no members.
 */
package org.welnovan.androidclient.app.models.customer;

public final class CustomerConstants {
}
