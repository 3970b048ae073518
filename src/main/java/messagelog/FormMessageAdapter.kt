/*
 * Renders conversation messages whose content is a form or a form response inside a RecyclerView
 * row, as a delegate of AdapterDelegate2. onCreateViewHolder inflates the shared message container
 * layout and wraps it in a FormViewHolder. onBindViewHolder passes the item, the adapter's current
 * callbacks and its displayed-form map to bind. bind fills the label, avatar, content and receipt
 * through MessageItemRenderer, in that order, and then applies the item shape to the whole row.
 * renderContent picks the form view type from the content and the message status, and the two
 * create methods build that view before it is added to the row.
 */
package messagelog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AdapterDelegate2
import model.MessagingItem
import model.MessagingTheme
import zendesk.conversationkit.android.model.MessageContent
import zendesk.conversationkit.android.model.MessageStatus
import zendesk.conversationkit.android.model.e_2
import zendesk.messaging.R
import zendesk.messaging.android.internal.conversationscreen.messagelog.k_2
import zendesk.messaging.android.internal.conversationscreen.u1_2
import zendesk.messaging.android.internal.extension.d_2
import zendesk.ui.android.conversation.avatar.AvatarImageView
import zendesk.ui.android.conversation.form.DisplayedField
import zendesk.ui.android.conversation.form.P_2
import zendesk.ui.android.conversation.form.a_2
import zendesk.ui.android.conversation.form.j0_2
import zendesk.ui.android.conversation.receipt.MessageReceiptView

/**
 * The callbacks and the map are vars that are read again on every bind. Replacing one only affects
 * rows bound afterwards, and rows already on screen keep the lambdas they were given.
 * messagingTheme has no default and is handed to every holder when it is created.
 */
internal class FormMessageAdapter(
    var onFormCompleted: (formFields: List<e_2>, currentMessage: MessagingItem.MessageItem) -> Unit = k_2.x(),
    var onFormFocusChangedListener: (hasFocus: Boolean) -> Unit = k_2.z(),
    var onFormDisplayedFieldsChanged: (displayedField: DisplayedField, formId: String) -> Unit = k_2.y(),
    var mapOfDisplayedForm: Map<String, a_2> = HashMap(),
    var messagingTheme: MessagingTheme,
) : AdapterDelegate2<MessagingItem.MessageItem, MessagingItem, FormMessageAdapter.FormViewHolder>() {

    companion object

    /**
     * This matches only MessageItems whose content is Form or FormResponse, the two content types
     * that renderContent handles.
     */
    override fun isForViewType(
        item: MessagingItem,
        items: MutableList<MessagingItem>,
        position: Int,
    ) = item is MessagingItem.MessageItem &&
        (item.message.f() is MessageContent.Form || item.message.f() is MessageContent.FormResponse)

    /**
     * payloads is ignored, so even a partial update rebinds the whole row and rebuilds its form
     * view from scratch.
     */
    override fun onBindViewHolder(
        item: MessagingItem.MessageItem,
        holder: FormViewHolder,
        payloads: MutableList<Any>,
    ) = holder.bind(
        item = item,
        onFormCompleted = onFormCompleted,
        onFormFocusChangedListener = onFormFocusChangedListener,
        onFormDisplayedFieldsChanged = onFormDisplayedFieldsChanged,
        mapOfDisplayedForm = mapOfDisplayedForm,
    )

    override fun onCreateViewHolder(parent: ViewGroup): FormViewHolder {
        // attachToRoot is false because RecyclerView adds the returned row to parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.zma_view_message_log_entry_message_container, parent, false)

        return FormViewHolder(view, messagingTheme)
    }

    /**
     * Looks up its four child views once at construction, so each bind only sets data on them and
     * never searches the layout again.
     */
    internal class FormViewHolder(itemView: View, private val messagingTheme: MessagingTheme) :
        RecyclerView.ViewHolder(itemView) {

        private val messageLabel = itemView.findViewById<TextView>(R.id.zma_message_label)
        private val avatarView: AvatarImageView = itemView.findViewById(R.id.zma_avatar_view)
        private val messageContent: LinearLayout = itemView.findViewById(R.id.zma_message_content)
        private val messageReceipt: MessageReceiptView =
            itemView.findViewById(R.id.zma_message_receipt)

        fun bind(
            item: MessagingItem.MessageItem,
            onFormCompleted: (formFields: List<e_2>, currentMessage: MessagingItem.MessageItem) -> Unit,
            onFormFocusChangedListener: (hasFocus: Boolean) -> Unit,
            onFormDisplayedFieldsChanged: (field: DisplayedField, formId: String) -> Unit,
            mapOfDisplayedForm: Map<String, a_2>,
        ) {
            MessageItemRenderer.bindLabel(messageLabel, item.label, item.message.f(), messagingTheme)
            MessageItemRenderer.bindAvatar(
                avatarView,
                item.avatarUrl,
                item.message.f(),
                item.avatarShape,
                item.direction,
                messagingTheme,
            )
            renderContent(
                item = item,
                onFormCompleted = onFormCompleted,
                onFormFocusChangedListener = onFormFocusChangedListener,
                onFormDisplayedFieldsChanged = onFormDisplayedFieldsChanged,
                mapOfDisplayedForm = mapOfDisplayedForm,
            )
            // The two Boolean arguments come from type checks. The first is true when the content
            // is i_2 or the status is d_2. The second is true only for i_2 content.
            MessageItemRenderer.bindReceipt(
                messageReceipt,
                item.receiptPosition,
                item.direction,
                item.status,
                item.message.f() is MessageContent.i_2 || item.message.o() is MessageStatus.d_2,
                item.message.f() is MessageContent.i_2,
                item.message.f(),
                messagingTheme,
            )
            MessageItemRenderer.bindItemView(itemView, item.shape)
        }

        fun renderContent(
            item: MessagingItem.MessageItem,
            onFormCompleted: (formFields: List<e_2>, currentMessage: MessagingItem.MessageItem) -> Unit,
            onFormFocusChangedListener: (hasFocus: Boolean) -> Unit,
            onFormDisplayedFieldsChanged: (field: DisplayedField, formId: String) -> Unit,
            mapOfDisplayedForm: Map<String, a_2>,
        ) {
            // A recycled holder still holds the form view from the item it showed before, so the
            // container is cleared first; without this, forms would stack up in one row. Because
            // the clear runs before the early returns below, an unhandled status leaves the
            // content area empty.
            messageContent.removeAllViews()

            // Both casts rely on the precondition from isForViewType. Content that is not a
            // FormResponse is treated as a Form, so any other content type would fail the cast
            // here, before the when below is reached.
            val formId: String = if (item.message.f() is MessageContent.FormResponse) {
                (item.message.f() as MessageContent.FormResponse).j()
            } else {
                (item.message.f() as MessageContent.Form).i()
            }

            val fields: List<e_2> = if (item.message.f() is MessageContent.FormResponse) {
                (item.message.f() as MessageContent.FormResponse).i()
            } else {
                (item.message.f() as MessageContent.Form).h()
            }

            // A Form always gets the alternate j0_2 view. A FormResponse gets it only for status
            // e_2 or d_2, gets a P_2 view for f_2, and for any other status nothing is added. In
            // the j0_2 branches, the completion lambda captures item so that onFormCompleted
            // receives the message along with the fields. Two Booleans are also taken from the
            // status, one for e_2 and one for d_2.
            val formView: ViewGroup = when (item.message.f()) {
                is MessageContent.Form -> createAlternateFormView(
                    messageContent,
                    u1_2.k(
                        fields,
                        { onFormCompleted.invoke(it, item) },
                        onFormFocusChangedListener,
                        messagingTheme.fleekColor,
                        item.message.o() is MessageStatus.e_2,
                        onFormDisplayedFieldsChanged,
                        mapOfDisplayedForm,
                        formId,
                        messagingTheme.parentMargins,
                        messagingTheme.parentPadding,
                        messagingTheme.verticalInputPadding,
                        d_2.a(messagingTheme.maxWidth, 0.55f),
                        messagingTheme.maxWidth,
                        messagingTheme.errorTextSize,
                        item.message.o() is MessageStatus.d_2,
                    ),
                )
                is MessageContent.FormResponse -> {
                    // For example, a FormResponse with status f_2 skips the builder that takes
                    // callbacks and goes to createFormView with u1_2.t. That call receives only
                    // the fields, a size derived from maxWidth, the error text size and maxWidth.
                    // A response in that state therefore gets no completion, focus or
                    // displayed-field callbacks.
                    when (item.message.o()) {
                        is MessageStatus.e_2, is MessageStatus.d_2 -> createAlternateFormView(
                            container = messageContent,
                            onFormBound = u1_2.k(
                                fields,
                                { onFormCompleted.invoke(it, item) },
                                onFormFocusChangedListener,
                                messagingTheme.fleekColor,
                                item.message.o() is MessageStatus.e_2,
                                onFormDisplayedFieldsChanged,
                                mapOfDisplayedForm,
                                formId,
                                messagingTheme.parentMargins,
                                messagingTheme.parentPadding,
                                messagingTheme.verticalInputPadding,
                                d_2.a(messagingTheme.maxWidth, 0.55f),
                                messagingTheme.maxWidth,
                                messagingTheme.errorTextSize,
                                item.message.o() is MessageStatus.d_2,
                            ),
                        )
                        is MessageStatus.f_2 -> createFormView(
                            container = messageContent,
                            onFormBound = u1_2.t(
                                fields,
                                d_2.a(messagingTheme.maxWidth, 0.12f),
                                messagingTheme.errorTextSize,
                                messagingTheme.maxWidth,
                            ),
                        )
                        else -> return
                    }
                }
                else -> return
            }

            // attachContent runs before addView, so it receives formView while the view still has
            // no parent. It is also given the item's content, its direction and the container.
            MessageItemRenderer.attachContent(
                formView,
                item.message.f(),
                item.direction,
                messageContent,
            )
            // The form is added as the container's only child, since the container was emptied at
            // the start of renderContent.
            messageContent.addView(formView)
        }

        /**
         * The P_2 view is created with the container's context but is not attached to it;
         * renderContent adds it after attachContent. This method does not run the onFormBound
         * block itself but passes it to c on the new view.
         */
        fun createFormView(
            container: ViewGroup,
            onFormBound: P_2.() -> Unit,
        ): P_2 {
            return P_2(container.context).apply {
                c(onFormBound)
            }
        }

        /**
         * Follows the same pattern as createFormView for the j0_2 view. It is typed on e_2 so the
         * block works with the same field type as the list built in renderContent.
         */
        fun createAlternateFormView(
            container: ViewGroup,
            onFormBound: j0_2<e_2>.() -> Unit,
        ): j0_2<e_2> {
            return j0_2<e_2>(container.context).apply {
                c(onFormBound)
            }
        }
    }
}
