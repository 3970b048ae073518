/*
 * Empty marker type that selects Invitation's public parcel constructor overload.
 */
package org.welnovan.androidclient.app.models.events;

public final class InvitationCtorToken
{
}
