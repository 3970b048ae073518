/*
 * Empty marker type that selects SupportLink's public parcel constructor overload.
 */
package org.welnovan.androidclient.app.models.customer.service;

public final class SupportLinkCtorToken
{
}
