/*
 * Builds the message screen from the two strings newInstance stores in the fragment's arguments.
 * onCreateView reads them back, styles both text views with the host's theme, hides the title when
 * it is missing, and renders the content as HTML.
 */
package co.lorbemex.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.text.HtmlCompat

/** A menu's message to the end user (its content, which may hold simple HTML), under an optional title. */
class MessageFragment @Keep constructor() : UjetFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ujet_fragment_message, container, false)
        ThemeUtils.applyBackground(ujetStyle(), view)

        val title = arguments?.getString(ARG_TITLE)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        ThemeUtils.applyTextStyle(ujetStyle(), titleView)
        titleView.text = title
        // A null or empty title sets the view to GONE, so it takes no space above the message.
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE

        val messageView = view.findViewById<TextView>(R.id.description)
        ThemeUtils.applyTextStyle(ujetStyle(), messageView)
        // Missing content becomes an empty string before parsing, so the view shows nothing
        // instead of failing.
        messageView.text = HtmlCompat.fromHtml(arguments?.getString(ARG_CONTENT).orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        return view
    }

    companion object {
        private const val ARG_TITLE = "message_title"
        private const val ARG_CONTENT = "message_content"

        @JvmStatic
        fun newInstance(title: String?, content: String?): MessageFragment = MessageFragment().apply {
            // The strings go in arguments, not fields, so they survive when the system recreates
            // the fragment through its no-argument constructor.
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_CONTENT, content)
            }
        }
    }
}
