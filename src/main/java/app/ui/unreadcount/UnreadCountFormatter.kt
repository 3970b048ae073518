package app.ui.unreadcount

import android.content.Context
import org.welnovan.androidclient.app.R

internal object UnreadCountFormatter {
    fun format(count: Int, context: Context): String {
        // Counts above 99 show the fixed maximum string resource instead of the number.
        return if (count > 99) {
            context.getString(R.string.zuia_conversation_list_item_unread_indicator_maximum)
        } else {
            count.toString()
        }
    }
}
