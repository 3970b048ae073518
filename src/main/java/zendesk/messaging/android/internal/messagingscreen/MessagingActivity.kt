/*
 * Shows one conversation. onCreate finishes at once when there is no initialized kit; otherwise it
 * wires the list and send button and collects the view model's state. A Ready state with a
 * Conversation destination makes openConversation load the history and start the realtime
 * connection, once per activity instance. History, realtime messages and sent messages all pass
 * through show, whose adapter merges them by id and sorts them by received time. Results come back
 * through runOnUiThread and are dropped once the activity is destroyed.
 */
package zendesk.messaging.android.internal.messagingscreen

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.faye.FayeClient
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.launch
import org.welnovan.androidclient.app.R
import zendesk.android.Zendesk
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.model.Message
import zendesk.messaging.android.internal.MessagingEntryPointHandler
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor
import zendesk.messaging.android.internal.di.MessagingScreenViewModelFactory

/** The conversation screen: the messages of the user's conversation, a field to write one and a send button. */
class MessagingActivity : AppCompatActivity() {

    private val adapter = MessageAdapter()
    /** The user's messages go out one after another: the conversation gets them in the order they were written. */
    private val sends = Executors.newSingleThreadExecutor()
    /**
     * Guards openConversation, since the state flow may deliver a Conversation destination more
     * than once.
     */
    private var conversationOpened = false
    @Volatile private var faye: FayeClient? = null
    @Volatile private var destroyed = false
    private lateinit var messageList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val kit = Zendesk.getInstance().messaging.conversationKit
        if (kit == null) {
            finish()
            return
        }
        setTitle(R.string.messaging_title)
        setContentView(R.layout.messaging_activity)
        messageList = findViewById<RecyclerView>(R.id.messaging_message_list)!!
        // stackFromEnd keeps the newest messages at the bottom, next to the input.
        messageList.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        messageList.adapter = adapter
        val input = findViewById<EditText>(R.id.messaging_input)!!
        findViewById<Button>(R.id.messaging_send)!!.setOnClickListener {
            // Input that is blank after trimming sends nothing. The field is cleared before the
            // request so the next message can be typed at once.
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                input.setText("")
                // The single-thread sends executor keeps messages in the order written. If the
                // stored message also arrives over realtime, the adapter's id check keeps one
                // copy.
                background({ kit.sendMessage(text) }, sends) { show(listOf(it)) }
            }
        }
        val viewModelFactory = MessagingScreenViewModelFactory()
            .create(MessagingEntryPointHandler(kit), AnalyticsProcessor(kit), this, intent.extras)
        val viewModel = ViewModelProvider(this, viewModelFactory)[MessagingScreenViewModel::class.java]
        lifecycleScope.launch {
            viewModel.stateFlow.collect { state ->
                val destination = (state as? SessionStore.Ready)?.destination
                if (destination is ScreenDestination.Conversation) {
                    openConversation(kit)
                } else if (destination == ScreenDestination.None) {
                    Toast.makeText(this@MessagingActivity, R.string.messaging_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun openConversation(kit: ConversationKit) {
        if (conversationOpened) return
        conversationOpened = true
        background({ kit.conversation() }) { conversation ->
            conversation.displayName?.let { title = it }
            show(conversation.messages)
        }
        Zendesk.executor.execute {
            try {
                val client = kit.connectRealtime { message -> runOnUiThread { show(listOf(message)) } }
                // The check and the write share the activity lock with onDestroy. A client that
                // connects after the screen closed is therefore disconnected here instead of being
                // left running.
                val stale = synchronized(this@MessagingActivity) { if (!destroyed) faye = client; destroyed }
                if (stale) client.disconnect()
            } catch (e: Exception) {
                Log.w("Messaging", "Realtime connection failed", e)
            }
        }
    }

    override fun onDestroy() {
        // Setting destroyed under the lock means either faye is already set and is disconnected
        // below, or the late client sees destroyed and disconnects itself.
        synchronized(this) { destroyed = true }
        faye?.disconnect()
        // shutdown still runs queued sends but takes no new ones; their results are then dropped
        // by the isDestroyed check.
        sends.shutdown()
        super.onDestroy()
    }

    private fun show(messages: List<Message>) {
        adapter.add(messages)
        messageList.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Runs work on the given executor, the shared pool by default. The result, or an error toast,
     * is delivered on the UI thread only while the activity is not destroyed.
     */
    private fun <T> background(work: () -> T, executor: Executor = Zendesk.executor, done: (T) -> Unit) {
        executor.execute {
            try {
                val result = work()
                runOnUiThread { if (!isDestroyed) done(result) }
            } catch (e: Exception) {
                Log.w("Messaging", "Request failed", e)
                runOnUiThread {
                    if (!isDestroyed) Toast.makeText(this, R.string.messaging_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /** Messages in the order they were received, each once; the user's on the right. */
    private class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val messages = ArrayList<Message>()

        fun add(newMessages: List<Message>) {
            for (message in newMessages) {
                // A message whose id is already listed is skipped, so history loaded after live
                // messages adds no copies.
                if (messages.none { it.id == message.id }) messages.add(message)
            }
            // Re-sorting by received after each batch puts history and live messages into time
            // order; notifyDataSetChanged then rebinds every row.
            messages.sortBy { it.received }
            notifyDataSetChanged()
        }

        override fun getItemCount() = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each row is a full-width FrameLayout holding one wrap-content TextView, so gravity
            // on the text moves the bubble left or right.
            val cell = FrameLayout(parent.context)
            cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = parent.resources.getDimensionPixelSize(R.dimen.messaging_cell_padding)
            cell.setPadding(padding, padding, padding, padding)
            val text = TextView(parent.context)
            text.setPadding(padding, padding, padding, padding)
            cell.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            val text = (holder.itemView as FrameLayout).getChildAt(0) as TextView
            val context = text.context
            text.text = message.text
            (text.layoutParams as FrameLayout.LayoutParams).gravity = if (message.isFromUser) Gravity.END else Gravity.START
            text.setBackgroundColor(ContextCompat.getColor(context,
                if (message.isFromUser) R.color.messaging_user_bubble else R.color.messaging_business_bubble))
            text.setTextColor(ContextCompat.getColor(context,
                if (message.isFromUser) R.color.messaging_user_text else R.color.messaging_business_text))
        }
    }
}
