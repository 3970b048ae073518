/*
 * Callback for toggling the selection of one contact key or of a whole list of contact keys.
 */
package org.welnovan.androidclient.app.views.common.contacts;

import java.util.List;

public interface ContactSelectionHandler {
    void onContactToggled( String contactKey );
    void onContactListToggled( List<String> contactKeys );
}
