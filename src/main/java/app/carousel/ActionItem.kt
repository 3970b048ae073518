/*
 * Models the buttons shown on a carousel item. Each variant carries an id, label text and a click
 * callback that receives the item itself. Only the plain variant lets the caller choose the
 * enabled flag; the link, simple and sized variants always pass false.
 */
package app.carousel

import zendesk.conversationkit.android.model.MessageItemSize

internal sealed class ActionItem(
    val id: String,
    val text: String,
    val clickListener: (actionItem: ActionItem) -> Unit = {},
    val enabled: Boolean
) {
    class PlainActionItem(
        id: String,
        text: String,
        clickListener: (actionItem: ActionItem) -> Unit,
        enabled: Boolean
    ) : ActionItem(id = id, text = text, clickListener = clickListener, enabled = enabled)

    class LinkActionItem(
        id: String,
        text: String,
        clickListener: (actionItem: ActionItem) -> Unit,
        val url: String
    ) :
        ActionItem(id = id, text = text, clickListener = clickListener, enabled = false)

    class SimpleActionItem(
        id: String,
        text: String,
        clickListener: (actionItem: ActionItem) -> Unit
    ) : ActionItem(id = id, text = text, clickListener = clickListener, enabled = false)

    // Carries a url like the link variant, plus a MessageItemSize.
    class SizedActionItem(
        id: String,
        text: String,
        clickListener: (actionItem: ActionItem) -> Unit,
        val url: String,
        val size: MessageItemSize
    ) : ActionItem(id = id, text = text, clickListener = clickListener, enabled = false)
}
