/*
 * Lists the kinds of content that can be shared.
 */
package org.welnovan.androidclient.app.models.common

enum class ShareType {
	DEFAULT,
	PRODUCTION,
	SHOWTIME_INVITATION,
	ATOM_EVENT,
	TRAILER_VIDEO
}
