package org.welnovan.androidclient.app.activities.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.ItemViewHolder
import app.databinding.SelectDeviceContactActivityBinding
import java.util.LinkedList
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.models.contacts.ContactRepository
import org.welnovan.androidclient.app.views.checkout.ContactHolder
import org.welnovan.androidclient.app.views.common.contacts.Avatar

/**
 * Hosts the device-contact picker. It returns the chosen contact and the chosen phone number or
 * email address to the caller.
 */
class SelectDeviceContactActivity : BaseActivity(), ContactRepository.ContactsLoadListener {
    override val pageInfo: BaseActivity.PageInfo?
        get() = null

    private lateinit var binding: SelectDeviceContactActivityBinding
    private val items = LinkedList<ListItem>()
    private lateinit var adapter: ContactAdapter

    /**
     * If contacts are already loaded they are shown at once. Otherwise this registers as listener
     * and reloads, and onContactsLoaded runs later.
     */
    override fun onNetworkDialogDismissed() {
        if (ContactRepository.getInstance().isLoaded) {
            onContactsLoaded()
        } else {
            ContactRepository.getInstance().setListener(this)
            ContactRepository.getInstance().reload()
        }
    }

    override fun onContactsLoaded() {
        val contacts = ContactRepository.getInstance().contacts

        showContacts(contacts)

        // The search box is enabled here, once contacts are shown.
        binding.searchBox.searchEditText.isEnabled = true
        // The "activateSearch" extra is set by launch().
        if (intent.getBooleanExtra("activateSearch", false)) {
            binding.searchBox.searchEditText.requestFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SelectDeviceContactActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without contacts permission the activity finishes without setResult, so the caller gets
        // RESULT_CANCELED. The adapter is then never created.
        if (!ContactRepository.getInstance().hasContactsPermission()) {
            finish()
        } else {
            binding.cancelLabel.setOnClickListener { finish() }

            binding.searchBox.searchEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    filterContacts(binding.searchBox.searchEditText.text.toString().trim())
                }

                override fun afterTextChanged(s: Editable) {}
            })

            // Focus goes to the cancel label so the search box does not take it when the screen
            // opens.
            binding.cancelLabel.requestFocus()

            binding.contactsList.layoutManager = LinearLayoutManager(this)
            adapter = ContactAdapter()
            binding.contactsList.adapter = adapter
            onNetworkDialogDismissed()
        }
    }

    /**
     * An empty list with showEmptyMessage only shows the empty message and leaves the current
     * items in place. An empty filter result clears the list instead.
     */
    private fun showContacts(contacts: List<Contact>, showEmptyMessage: Boolean = true) {
        if (contacts.isEmpty() && showEmptyMessage) {
            binding.emptyMessage.visibility = View.VISIBLE
        } else {
            items.clear()
            var lastSection: Char? = null
            for (c in contacts) {
                if (c.fullName.isNotEmpty()) {
                    val nameStart = c.fullName[0]
                    // A header is added whenever a name's first character differs from the
                    // previous header's, so grouping follows the list order. The match is
                    // case-sensitive, so "a" and "A" give separate headers that both read "A".
                    // Contacts with an empty name get no header and fall under the previous one.
                    if (lastSection == null || nameStart != lastSection) {
                        lastSection = c.fullName[0]
                        items.add(ListItem.SectionHeader(lastSection.toString().uppercase()))
                    }
                }
                items.add(ListItem.ContactItem(ContactHolder(c)))
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun filterContacts(filterStr: String) {
        val contacts = ContactRepository.getInstance().contacts
        // The match is case-insensitive, and an empty filter matches every contact.
        val withFilter = contacts.filter {
            it.fullName.contains(filterStr, true)
        }
        showContacts(withFilter, showEmptyMessage = false)
    }

    /**
     * viewType is a layout resource id, which is also passed to ItemViewHolder as the layout to
     * build.
     */
    private sealed class ListItem(val viewType: Int) {
        data class ContactItem(val contactItem: ContactHolder) : ListItem(R.layout.social_friend_selector)
        data class SectionHeader(val title: String) : ListItem(R.layout.social_ticket_type_area_header)
    }

    private inner class ContactAdapter() :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return items[position].viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (items[position]) {
                is ListItem.SectionHeader -> {
                    (holder.itemView as TextView).text = (items[position] as? ListItem.SectionHeader)?.title
                }
                is ListItem.ContactItem -> {
                    val contact = (items[position] as? ListItem.ContactItem)?.contactItem

                    holder.itemView.setOnClickListener { selectContact(contact?.contact) }
                    holder.itemView.findViewById<TextView>(R.id.contactName).text = contact?.displayName
                    holder.itemView.findViewById<Avatar>(R.id.contactAvatar).setContact(contact?.contact)
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    private fun selectContact(contact: Contact?) {
        if (contact == null) {
            return
        }
        // Priority is customerId, then contactValue, then a picker sheet when there is more than
        // one phone or email. Otherwise the first phone is used, then the first email, else null.
        if (contact.customerId != null) {
            returnResult(contact, contact.customerId)
        } else if (contact.contactValue != null) {
            returnResult(contact, contact.contactValue)
        } else {
            if (contact.phoneAndEmailCount > 1) {
                showContactMethodSheet(contact)
            } else {
                returnResult(contact, when {
                    contact.phoneNumbers.size > 0 -> contact.phoneNumbers[0].number
                    contact.emailAddresses.size > 0 -> contact.emailAddresses[0].address
                    else -> null
                })
            }
        }
    }

    private fun showContactMethodSheet(contact: Contact) {
        val sheet = BottomSheetDialog(this)

        val container = layoutInflater.inflate(R.layout.pick_multiple_device_contact_method, null) as LinearLayout

        for (phone in contact.phoneNumbers) {
            val button = View.inflate(this, R.layout.device_contact_method_phone, null) as TextView
            button.text = phone.formattedNumber
            button.setOnClickListener {
                // sourceLabel records which method was picked, using the short number for phones.
                contact.sourceLabel = phone.shortNumber
                returnResult(contact, phone.number)
            }
            container.addView(button)
        }

        for (email in contact.emailAddresses) {
            val button = View.inflate(this, R.layout.device_contact_method_email, null) as TextView
            button.text = email.address
            button.setOnClickListener {
                contact.sourceLabel = email.address
                returnResult(contact, email.address)
            }
            container.addView(button)
        }

        sheet.setContentView(container)
        sheet.show()
    }

    /**
     * The result extras are "contact" and "contactMethod", and contactMethod may be null.
     */
    fun returnResult(contact: Contact, contactMethod: String?) {
        val resultIntent = Intent()
        resultIntent.putExtra("contact", contact)
        resultIntent.putExtra("contactMethod", contactMethod)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        fun launch(activity: Activity, activateSearch: Boolean, requestCode: Int) {
            val intent = Intent(activity, SelectDeviceContactActivity::class.java)
            intent.putExtra("activateSearch", activateSearch)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
