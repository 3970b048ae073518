/*
 * Wraps a Contact and reads its full name from it on each access.
 */
package org.welnovan.androidclient.app.views.checkout

import org.welnovan.androidclient.app.models.contacts.Contact

class ContactHolder(val contact: Contact) {
    val fullName: String
        get() = contact.fullName
}
