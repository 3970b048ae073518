package app.ui.unreadcount

import android.view.View
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import org.welnovan.androidclient.app.R

internal class UnreadCountViewHolder(
    val rootView: View
) {
    val countView: TextView = rootView.findViewById<TextView>(R.id.zuia_conversation_unread_count)!!

    fun bind(count: Int, badgeColor: Int) {
        val visible = count > 0
        if (visible) {
            countView.text = UnreadCountFormatter.format(count, countView.context)
            // Text and tint are only updated when the badge is shown, so a hidden badge keeps its
            // previous text until a positive count is bound again.
            DrawableCompat.setTint(DrawableCompat.wrap(countView.background), badgeColor)
        }
        countView.isVisible = visible
    }
}
