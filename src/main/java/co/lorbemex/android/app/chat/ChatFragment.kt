/*
 * Runs the chat screen: a message list with an agent header and optional footers, a text input
 * with photo and escalate buttons, and up to five quick reply buttons. It implements
 * ChatFragmentView, so the ChatPresenterImpl built in onCreate drives the visible state through
 * the show and set methods, and user actions are passed back to that presenter. In onResume it
 * binds to UjetChatService only if that service is already running. serviceConnection then makes
 * the presenter the service's view, replays participants, chat state and any pending escalation to
 * it, and restores saved input text. onPause unbinds and stops the presenter, and the methods that
 * need the service return false or do nothing while chatService is null.
 */
package co.lorbemex.android.app.chat

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.database.DataSetObserver
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.Keep
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import co.lorbemex.android.AgentHeaderView
import co.lorbemex.android.ApiRequest
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.CancelChatCallback
import co.lorbemex.android.ChatCommand
import co.lorbemex.android.ChatDataSource
import co.lorbemex.android.ChatFragmentListener
import co.lorbemex.android.ChatFragmentView
import co.lorbemex.android.ChatMessageBase
import co.lorbemex.android.ChatPresenter
import co.lorbemex.android.ChatPresenterImpl
import co.lorbemex.android.ChatStatus
import co.lorbemex.android.ChatTextMessage
import co.lorbemex.android.ChatView
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.EmailUtils
import co.lorbemex.android.EmptyRequestBody
import co.lorbemex.android.EndChatFooter
import co.lorbemex.android.EscalationCreateCallback
import co.lorbemex.android.EscalationResponse
import co.lorbemex.android.EscalationUpdateCallback
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.GenericFooter
import co.lorbemex.android.HtmlMessageUtils
import co.lorbemex.android.HtmlTextUtils
import co.lorbemex.android.HttpMethod
import co.lorbemex.android.ImageLoader
import co.lorbemex.android.LinkifyHelper
import co.lorbemex.android.InteractiveMessage
import co.lorbemex.android.Logger
import co.lorbemex.android.MessageAdapter
import co.lorbemex.android.NotificationUtils
import co.lorbemex.android.QuickRepliesMessage
import co.lorbemex.android.QuickReplyButton
import co.lorbemex.android.R
import co.lorbemex.android.RequestProcessor
import co.lorbemex.android.RestartFooter
import co.lorbemex.android.ResumeChatFooter
import co.lorbemex.android.ServiceBinder
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.ServiceUtils
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.UjetEventType
import co.lorbemex.android.UjetFragment
import co.lorbemex.android.ViewUtils
import co.lorbemex.android.AppConfig
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.activity.UjetMediaPreviewActivity
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.error.AlertDialogFragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.AttachmentModel
import co.lorbemex.android.libs.FancyButtons.FancyButton
import co.lorbemex.android.service.UjetChatService
import com.google.android.material.button.MaterialButton
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Built with no arguments and reads its error settings from the arguments bundle. The view fields
 * are nullable and are cleared in onDestroyView, so code that touches them uses safe calls and
 * does nothing while there is no view.
 */
open class ChatFragment @Keep constructor() : UjetFragment(), ChatFragmentView,
    MessageAdapter.ChatItemClickListener, ChatFragmentListener {

    /** The message list view to display chat messages. */
    @JvmField
    var messageListView: ListView? = null

    /**
     * Created in onCreateView and kept until onDestroy, so it outlives the view fields. It reads
     * its rows from the ChatDataSource given to setDataSource, and its registered observer keeps
     * the quick reply buttons in step with its last item.
     */
    @JvmField
    var messageAdapter: MessageAdapter? = null

    /**
     * Captured once in onCreateView from the footer container's layout params. This happens before
     * showMessageInput(false) overwrites that height with 0, so showMessageInput(true) can put the
     * original height back.
     */
    @JvmField
    var footerHeight = 0
    @JvmField
    var footerContainer: LinearLayout? = null
    /**
     * Parent of the five quick reply buttons inside the footer. updateQuickReplies switches it
     * between VISIBLE and GONE.
     */
    @JvmField
    var quickReplyContainer: View? = null
    @JvmField
    var messageEditText: EditText? = null
    @JvmField
    var photoButton: ImageButton? = null
    @JvmField
    var escalateButton: ImageButton? = null

    /**
     * Each footer field is filled the first time its show method is called with true, and is added
     * to the list as a non-selectable footer view. It is set back to null when that footer is
     * removed, so a null field means that footer is not in the list.
     */
    @JvmField
    var genericFooter: GenericFooter? = null
    @JvmField
    var restartFooter: RestartFooter? = null
    @JvmField
    var resumeChatFooter: ResumeChatFooter? = null
    @JvmField
    var endChatFooter: EndChatFooter? = null
    /**
     * Read only when the options menu is built. setEndChatEnabled changes it and invalidates the
     * menu, so the end chat item is rebuilt with the new value.
     */
    @JvmField
    var canEndChat = false

    // UjetChatService

    @JvmField
    var serviceBound = false
    /**
     * Set in onServiceConnected and cleared in unbindChatService. While it is null, sendMessage,
     * requeueChat, resendMessage and readMessages return false, and the other service calls return
     * early.
     */
    @JvmField
    var chatService: UjetChatService? = null

    // Chat View
    @JvmField
    var chatPresenter: ChatPresenter? = null
    /**
     * Holds the same object as chatPresenter. It becomes the service's view in onServiceConnected,
     * and unbindChatService detaches it only if the service still points at it.
     */
    @JvmField
    var chatListener: ChatView? = null
    @JvmField
    var progressBar: ProgressBar? = null
    @JvmField
    var agentHeaderView: AgentHeaderView? = null

    /**
     * Both values come from the arguments in onCreate. onResume passes errorMessage to
     * resumeWithError when this flag is true and to resumeWithMessage otherwise, and a missing
     * message becomes an empty string.
     */
    @JvmField
    var hasErrorType = false
    @JvmField
    var errorMessage: String? = null

    /**
     * Private app-wide preferences opened in onCreateView. Until then the status and input text
     * getters return null and the writers do nothing.
     */
    @JvmField
    var preferences: SharedPreferences? = null

    /**
     * Holds the text as it was before the latest edit, set in beforeTextChanged and again when a
     * preview is queued. afterTextChanged compares the new text with it, so an edit that leaves
     * the text unchanged queues no preview.
     */
    @JvmField
    var lastInputText: String = ""
    /**
     * When a queued MSG_TYPING fires on the main thread, this sends the field's current text as a
     * typing preview, not the text it held when the message was queued. afterTextChanged queues a
     * message only when none is pending, so at most one preview goes out per 2000 ms window.
     */
    @JvmField
    val typingHandler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == MSG_TYPING) {
            chatPresenter?.sendTypingPreview(messageEditText?.text.toString())
        }
        false
    }

    /**
     * A value of -1 means nothing is pending. updateEscalation stores an id here when called
     * before the service is bound, and onServiceConnected replays that id and resets this to -1.
     */
    @JvmField
    var pendingEscalationId: Int = -1

    /**
     * Button ids in display order. updateQuickReplies fills them from the first five replies of
     * the last message and hides the buttons it does not use.
     */
    @JvmField
    val quickReplyButtonIds = listOf(
        R.id.quick_reply_button_1,
        R.id.quick_reply_button_2,
        R.id.quick_reply_button_3,
        R.id.quick_reply_button_4,
        R.id.quick_reply_button_5
    )

    /**
     * Before onCreateView and after onDestroy there is no adapter, so the call does nothing then.
     */
    override fun setItemClickEnabled(enabled: Boolean) {
        messageAdapter?.clickEnabled = enabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, errorMessage falls back to an empty string and hasErrorType to false.
        errorMessage = arguments?.getString(EXTRA_ERROR_MESSAGE) ?: ""
        hasErrorType = arguments?.getBoolean(EXTRA_ERROR_TYPE) ?: false
        // With no activity the presenter is never built, so every later chatPresenter call in this
        // fragment does nothing.
        val activity = activity ?: return

        // This fragment is passed both as the view and again as a later argument. The same
        // presenter object is also kept as chatListener for the service.
        chatPresenter = ChatPresenterImpl(
            this,
            ujetContext(),
            ServiceProvider.provideBiometrics(activity, this),
            LocalRepository.getInstance(activity, AppConfig.instance),
            this,
            ServiceProvider.provideUseCaseHandler(),
            ServiceProvider.provideGetCompany(activity),
            ServiceProvider.provideGetSelectedMenu(activity),
            ServiceProvider.provideGetSelectedMenuId(activity)
        ).also {
            chatListener = it
        }

        // Registered only after the presenter exists, so alert results that arrive later can be
        // forwarded to it.
        registerAlertResultListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val activity = activity ?: return null
        // Opened here rather than in onCreate, so the status and input text methods work only once
        // the view has been created.
        preferences = activity.applicationContext.getSharedPreferences(
            "co.lorbemex.android.preferences.chat",
            Context.MODE_PRIVATE
        )

        val view = inflater.inflate(
            R.layout.ujet_fragment_chat, container, false /*attachToRoot*/
        )

        view.setBackgroundColor(ujetStyle().backgroundColor())

        // Loading progress bar
        progressBar = view.findViewById<ProgressBar>(R.id.progressBar).also {
            // The spinner is tinted white with SRC_IN, which keeps its shape and alpha and
            // replaces its colour.
            it.indeterminateDrawable.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    Color.WHITE,
                    BlendModeCompat.SRC_IN
                )
            )
        }

        // Starts with empty content. setHeaderMessage later fills it in, or hides it when there is
        // nothing to show.
        agentHeaderView = AgentHeaderView(activity, ujetStyle(), "")

        photoButton = view.findViewById<ImageButton>(R.id.photo_button).also {
            it.setBackgroundColor(ujetStyle().colorPrimary())
            DrawableCompat.setTint(it.drawable, ujetStyle().iconColor())
            // Hidden when the app config asks for it. It also starts disabled at the end of
            // onCreateView until the presenter calls setPhotoButtonEnabled(true).
            it.visibility = if (AppConfig.instance.hidePhotoButton) View.GONE else View.VISIBLE
            it.setOnClickListener {
                chatPresenter?.onPhotoClicked()
            }
        }
        messageAdapter = MessageAdapter(activity, ujetStyle()).also {
            it.chatItemClickListener = this
        }
        messageListView = view.findViewById<ListView>(R.id.message_list_view).also {
            it.adapter = messageAdapter
            // ListView positions count the header views, so the agent header added below moves
            // every item down by one. Subtracting headerViewsCount maps a position back to an
            // adapter index: with one header, position 3 gives item 2, and a tap on the header
            // gives -1 and is ignored.
            it.setOnItemClickListener { parent, view, position, _ ->
                val adjustedPosition = position - (messageListView?.headerViewsCount ?: 0)

                if (adjustedPosition < 0) {
                    return@setOnItemClickListener
                }

                val item = messageAdapter?.getItem(adjustedPosition)
                if (item != null) {
                    chatPresenter?.onMessageItemClicked(item)
                }
            }
            it.addHeaderView(agentHeaderView)
        }
        escalateButton = view.findViewById<ImageButton>(R.id.escalate_button).also {
            it.setBackgroundColor(ujetStyle().colorPrimary())
            DrawableCompat.setTint(it.drawable, ujetStyle().iconColor())
            it.setOnClickListener {
                showEscalationDialog()
            }
        }
        messageEditText = view.findViewById<EditText>(R.id.message_edit_text).also { editText ->
            val style = ujetStyle()
            // The text colour comes from the tertiary dark or light colour, chosen by the style's
            // dark mode flag. The hint and background colours come from the style.
            editText.setTextColor(
                ViewUtils.getColor(
                    style.context,
                    if (style.isDarkMode) R.color.ujet_text_tertiary_dark else R.color.ujet_text_tertiary_light
                )
            )
            editText.setHintTextColor(style.secondaryTextColor())
            editText.setBackgroundColor(ujetStyle().backgroundColor())
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    lastInputText = s.toString()
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable) {
                    // Every edit that leaves text in the field reports input to the presenter.
                    // Clearing the field does not.
                    if (s.toString() != "") {
                        // User inputs text
                        chatPresenter?.onTextEntered()
                    }
                    val presenter = chatPresenter ?: return
                    // A preview is queued only when previews are enabled, the text really changed,
                    // and no MSG_TYPING is pending. For example, typing "h", "hi" and "hii" within
                    // two seconds queues one message on "h" and skips the later edits, and when it
                    // fires it sends "hii".
                    val needUpdate = presenter.isTypingPreviewEnabled() &&
                        lastInputText != s.toString() &&
                        !typingHandler.hasMessages(MSG_TYPING)
                    if (needUpdate) {
                        lastInputText = s.toString()
                        typingHandler.sendMessageDelayed(
                            typingHandler.obtainMessage(MSG_TYPING),
                            MILLISEC_UPDATE_DEFLECTION_TIME_EDITTEXT.toLong()
                        )
                    }
                }
            })

            editText.imeOptions = EditorInfo.IME_ACTION_SEND
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT)
            editText.maxLines = MAX_LINE
            // The label "Send" is attached to the action id KEYCODE_ENTER, and imeOptions above
            // requests the send action.
            editText.setImeActionLabel(
                "Send",
                KeyEvent.KEYCODE_ENTER
            )
            // A call without a KeyEvent returns false and sends nothing. With a key event, only
            // Enter on non-empty text submits and clears the field, and every key event is
            // consumed. If Enter arrives as both a down and an up event, the first submits and
            // clears, and the second finds the field empty and is only consumed.
            editText.setOnEditorActionListener { v, actionId, event ->
                if (event == null) return@setOnEditorActionListener false
                if (editText.text.isNotEmpty() &&
                    event.keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    chatPresenter?.submitMessage(v.text.toString())
                    editText.setText("")
                }
                return@setOnEditorActionListener true
            }
        }
        footerContainer = (view.findViewById<LinearLayout>(R.id.footer_container)).also { container ->
            container.findViewById<View>(R.id.footer)
                .setBackgroundColor(ujetStyle().colorPrimary())
            // The footer's layout height is saved before showMessageInput(false) below sets it to
            // 0.
            footerHeight = container.layoutParams.height
            quickReplyContainer = container.findViewById(R.id.footer_quick_reply_buttons)
        }

        // Quick replies depend on the adapter's last item, so every change or invalidation of its
        // data checks the buttons again.
        messageAdapter?.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                updateQuickReplies()
            }

            override fun onInvalidated() {
                updateQuickReplies()
            }
        })

        // The view starts with the input footer collapsed and with end chat and photo disabled,
        // and the presenter enables them as the chat state allows. setHasOptionsMenu makes
        // onCreateOptionsMenu run.
        showMessageInput(false)
        setHasOptionsMenu(true)
        setEndChatEnabled(false)
        setPhotoButtonEnabled(false)

        return view
    }

    /**
     * Only view references are cleared here. The adapter, the presenter and the service binding
     * are kept, and the adapter is released in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Release resources
        progressBar = null
        messageListView = null
        agentHeaderView = null
        footerContainer = null
        photoButton = null
        messageEditText = null
        escalateButton = null
        genericFooter = null
        restartFooter = null
        resumeChatFooter = null
        endChatFooter = null
    }

    override fun onDestroy() {
        super.onDestroy()

        // The adapter is detached from its data source before it is dropped, using the same steps
        // as clearDataSource, so the source no longer calls back into it.
        messageAdapter?.let {
            it.dataSource?.setListener(null)
            it.dataSource = null
            it.reload()
            it.notifyDataSetChanged()
        }
        messageAdapter = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, before the service check, with the error settings taken from the
        // arguments.
        if (hasErrorType) {
            chatPresenter?.resumeWithError(errorMessage)
        } else {
            chatPresenter?.resumeWithMessage(errorMessage)
        }

        val activity = activity
        val canAccessChatService =
            if (activity != null &&
                isAdded &&
                ServiceUtils.isServiceRunning(activity, UjetChatService::class.java)
            ) {
                // bindService is called with flag 0, which connects only to a service that is
                // already running and does not create one. That is why isServiceRunning is checked
                // first.
                activity.bindService(
                    Intent(activity, UjetChatService::class.java),
                    serviceConnection,
                    0
                )
                // Set before onServiceConnected arrives, so onPause unbinds even if the connection
                // has not completed yet.
                serviceBound = true
                Logger.debug("Bind UjetChatService to %s", javaClass.simpleName)

                // Wait for `onServiceConnected` callback
                true
            } else {
                false
            }

        if (canAccessChatService) {
            // start runs right after the bind request, while chatService is still null. Service
            // calls made before onServiceConnected return false or do nothing.
            chatPresenter?.start()
        } else {
            chatPresenter?.onServiceUnavailable()
        }
    }

    override fun onPause() {
        // Unbinding comes before stopping the presenter and before super.onPause. Because onResume
        // binds again, every resume and pause pair connects and disconnects once.
        unbindChatService()
        Logger.debug("Unbind UjetChatService to %s", javaClass.simpleName)
        chatPresenter?.stop()

        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Drops any queued typing preview, so none is sent after the fragment stops.
        typingHandler.removeMessages(MSG_TYPING)
    }

    /**
     * add menu for end chat
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first, so repeated invalidateOptionsMenu calls do not add the items
        // twice.
        menu.clear()
        inflater.inflate(R.menu.ujet_menu_chat, menu)

        // Enable end chat menu item only when the chat can be ended
        menu.getItem(0).isEnabled = canEndChat
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Ending the chat needs confirmation: only the positive button calls endChat, and the
            // negative button just closes the dialog. Other items go to the superclass.
            R.id.ujet_menu_item_end_chat -> {
                AlertDialog.Builder(activity)
                    .setMessage(R.string.ujet_chat_end_dialog)
                    .setTitle(R.string.ujet_chat_end)
                    .setPositiveButton(R.string.ujet_common_end) { _, _ ->
                        // User confirmed that the chat ends
                        chatPresenter?.endChat()
                    }
                    .setNegativeButton(R.string.ujet_common_cancel, null)
                    .create()
                    .show()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun unbindChatService() {
        // Does nothing unless a bind was made. A RuntimeException from unbindService is logged,
        // and the detach and reset steps still run.
        if (!serviceBound) return

        // Unbind the service if we are previously bound to the service
        try {
            activity?.unbindService(serviceConnection)
        } catch (e: RuntimeException) {
            Logger.logException(e, "Failed to unbind UjetChatService")
        }

        // Detach chat view from UjetChatService
        val service = chatService
        if (service != null) {
            val listener = chatListener ?: return
            // The view is detached only if the service still points at this fragment's presenter,
            // so a view set by another screen is left in place.
            if (service.view === listener) {
                listener.onDetached()
                service.view = null
            }
        }

        chatService = null
        serviceBound = false
    }

    override fun openNotificationSettings() {
        NotificationUtils.openNotificationSettings(context ?: return)
    }

    override fun showStringToast(stringRes: Int) {
        showToast(getString(stringRes))
    }

    override fun showAgentAvatar(avatarUrl: String) {
        if (!isAdded) return
        // The avatar is loaded into the header with the sample drawable as placeholder. The call
        // is ignored when the fragment is detached or the header does not exist.
        val agentHeaderView = agentHeaderView ?: return
        val activity = activity ?: return
        ThemeUtils.applyBackground(
            agentHeaderView.style,
            agentHeaderView.avatarView
        )
        ImageLoader(activity)
            .load(avatarUrl)
            .placeholder(R.drawable.ujet_agent_sample)
            .into(agentHeaderView.avatarView)
    }

    override fun showAgentName(agentName: String) {
        if (!isAdded) return

        (activity as? BaseActivity2)?.supportActionBar?.title =
            getString(R.string.ujet_chat_title_connected, agentName)
    }

    override fun onMessageClicked(chatMessage: ChatCommand) {
        chatPresenter?.onMessageSelected(chatMessage)
    }

    override fun onQuickReplyClicked(chatMessage: InteractiveMessage, quickReplyButton: QuickReplyButton) {
        chatPresenter?.onQuickReplySelected(chatMessage, quickReplyButton)
    }

    fun updateQuickReplies() {
        // Only the newest adapter item can show quick replies. An empty or missing adapter gives
        // null, which hides the container.
        val lastMessage =
            if (messageAdapter != null && messageAdapter?.count ?: 0 > 0) {
                messageAdapter?.getItem(checkNotNull(messageAdapter?.count) - 1)
            } else {
                null
            }
        if (lastMessage is QuickRepliesMessage && lastMessage.showQuickReplies) {
            val container = quickReplyContainer ?: return
            container.visibility = View.VISIBLE
            // All five buttons are hidden first, so buttons left visible by an earlier message
            // with more replies do not stay on screen.
            quickReplyButtonIds.forEach {
                container.findViewById<View>(it).visibility = View.GONE
            }
            // Replies beyond five are dropped. A message with 7 replies fills buttons 1 to 5 with
            // replies 1 to 5, and one with 2 replies fills buttons 1 and 2 and leaves 3 to 5 gone.
            for ((index, reply) in lastMessage.quickReplies.take(quickReplyButtonIds.size).withIndex()) {
                with(container.findViewById<MaterialButton>(quickReplyButtonIds[index])) {
                    visibility = View.VISIBLE
                    ThemeUtils.applyFont(ujetStyle(), this)
                    text = reply.title
                    setOnClickListener {
                        // Each click sends the message and reply captured when the button was
                        // filled, not the item that is last at click time.
                        chatPresenter?.onQuickReplySelected(lastMessage, reply)
                    }
                }
            }
        } else {
            quickReplyContainer?.visibility = View.GONE
        }
    }

    override fun saveChatStatusText(s: String) {
        // The status text is kept in the preferences, so it outlives this fragment. The call does
        // nothing before onCreateView.
        preferences?.edit()?.putString(KEY_CHAT_STATUS_TEXT, s)?.apply()
    }

    override fun clearChatStatusText() {
        preferences?.edit()?.remove(KEY_CHAT_STATUS_TEXT)?.apply()
    }

    override fun getChatStatusText(): String? {
        // Returns null when nothing is saved or before the preferences are opened.
        return preferences?.getString(KEY_CHAT_STATUS_TEXT, null)
    }

    override fun showToast(message: String) {
        if (!isAdded) return

        Toast.makeText(activity ?: return, message, Toast.LENGTH_LONG).show()
    }

    override fun finish() {
        if (!isAdded) return
        val activity = activity ?: return
        // finishAndRemoveTask also removes the activity's task from the recent tasks list.
        activity.finishAndRemoveTask()
    }

    override fun setEndChatEnabled(canEnd: Boolean) {
        if (!isAdded) return
        // When the fragment is detached the call returns before updating canEndChat, so the old
        // value stays.
        canEndChat = canEnd
        activity?.invalidateOptionsMenu()
    }

    override fun showProgress(show: Boolean) {
        // Hidden as INVISIBLE rather than GONE, so the bar keeps its space in the layout.
        progressBar?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Shows the message input footer.
     *
     * @param show True to show it. False, to hide it.
     */
    override fun showMessageInput(show: Boolean) {
        // The footer is hidden by setting its container's height to 0 rather than by changing its
        // visibility, and footerHeight is restored to show it. The call returns early when there
        // is no footer container.
        val layoutParams = footerContainer?.layoutParams ?: return
        if (show) {
            layoutParams.height = footerHeight // Restore height
            footerContainer?.layoutParams = layoutParams
            messageEditText?.visibility = View.VISIBLE
        } else {
            layoutParams.height = 0 // Overwrite height to zero
            footerContainer?.layoutParams = layoutParams
            messageEditText?.visibility = View.GONE

            // The soft keyboard is hidden only while the fragment is attached and the input has a
            // window token.
            if (isAdded) {
                val inputMethodManager =
                    activity?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                if (inputMethodManager != null) {
                    val windowToken = messageEditText?.windowToken
                    if (windowToken != null) {
                        inputMethodManager.hideSoftInputFromWindow(
                            windowToken, 0 /* flags */
                        )
                    }
                }
            }
        }
    }

    override fun isAttached(): Boolean {
        return isAdded
    }

    override fun getSavedInputText(): String? {
        // In this class the KEY_INPUT_TEXT entry is only read and removed. The text restored on
        // connect comes from the chat client instead.
        return preferences?.getString(KEY_INPUT_TEXT, null)
    }

    override fun clearSavedInputText() {
        preferences?.edit()?.remove(KEY_INPUT_TEXT)?.apply()
    }

    override fun releaseChatService(): Boolean {
        // Returns false when no service is bound, and true after asking the service to release its
        // resources.
        val chatService = chatService ?: return false
        chatService.releaseResources()
        return true
    }

    override fun setPhotoButtonEnabled(enabled: Boolean) {
        if (!isAdded) return
        photoButton?.isEnabled = enabled
    }

    override fun isShowing(): Boolean {
        // True only when the fragment is added and FragmentNavigator reports it as the current
        // fragment.
        return isAdded && FragmentNavigator.isCurrentFragment(this)
    }

    override fun sendMessage(message: String): Boolean {
        val chatService = chatService ?: return false

        // The message takes the next id from the service's shared counter and the current time. It
        // is added to the local list before being sent, so it shows at once. With no client
        // nothing is added or sent, and the return value only says the service was bound.
        if (chatService.twilioClient != null) {
            val id = chatService.idGenerator.counter.incrementAndGet()
            val now = Date()
            val textMessage = ChatTextMessage(id, now, message)
            chatService.addMessages(textMessage) // Pre-add message locally
            chatService.sendCommand(textMessage)
        }

        return true
    }

    override fun requeueChat(): Boolean {
        val chatService = chatService ?: return false

        val controller = chatService.chatController
        // The chat is sent back to Queued only when there is a controller, the chat is not already
        // Queued and it has an id. CancelChatCallback handles the reply. A missing chat passes the
        // status check but then has no id, so nothing is sent.
        if (controller != null && controller.chat?.chatStatus != ChatStatus.Queued) {
            val chatId = controller.chat?.id
            if (chatId != null) {
                controller.apiManager.updateChatStatus(
                    chatId,
                    ChatStatus.Queued,
                    CancelChatCallback(controller, chatId)
                )
            }
        }
        return true
    }

    override fun updateChatPreview(message: String) {
        val chatService = chatService ?: return

        if (chatService.twilioClient == null) {
            Logger.warn("Chat client hasn't been initialized")
            return
        }
        // The preview is written as attributes on the channel named by chatSid. With no client or
        // no chatSid nothing is sent.
        val chatSid = chatService.messageProcessor?.chatSid ?: return
        // The timestamp is Date.toString output, a formatted string rather than a number.
        val timestamp = Date().toString()
        val attributes = JSONObject()
        try {
            attributes.put("chat_preview", message)
            attributes.put("chat_preview_updated_at", timestamp)
        } catch (e: JSONException) {
            // If a put fails, the attributes built so far are still sent below.
            Logger.logException(e, "failed convert agent message to json")
        }
        chatService.twilioClient?.updateAttributes(chatSid, attributes)
    }

    override fun resendMessage(chatMessage: ChatCommand): Boolean {
        val chatService = chatService ?: return false

        // Media messages that are already uploaded are sent again as they are. Otherwise the
        // upload starts again, when an uploader exists and the attachment has a local path, using
        // the chat id, the attachment type and the ongoing smart action id. Nothing happens to a
        // media message when the service has no chat.
        if (chatMessage is ChatMessageBase) {
            // Send attachment message that were failed to upload
            Logger.debug("resend media message %s", chatMessage)
            val chat = chatService.chatController?.chat
            if (chat != null) {
                val uploadStatus = chatMessage.attachment.uploadStatus
                if (uploadStatus == AttachmentModel.UploadStatus.Uploaded) {
                    chatService.sendCommand(chatMessage)
                } else {
                    // Upload the attachment first
                    val mediaUploader = chatService.mediaUploader
                    if (mediaUploader != null) {
                        val localFile = chatMessage.attachment.getPath()
                        if (localFile.isNotEmpty()) {
                            mediaUploader.upload(
                                "chats",
                                chat.id,
                                chatMessage.attachment.type,
                                chatService.localRepository.getOngoingSmartActionId()
                            )
                        }
                    }
                }
            }
        } else {
            Logger.debug("resend message %s", chatMessage)
            // Other commands are sent again directly, and the method returns true whenever the
            // service is bound.
            chatService.sendCommand(chatMessage)
        }
        return true
    }

    override fun readMessages(): Boolean {
        val chatService = chatService ?: return false
        // Returns true whenever the service is bound, even when no client exists to mark messages
        // as read.
        chatService.twilioClient?.markMessagesRead()
        return true
    }

    override fun startSmartAction(smartActionType: SmartActionType) {
        if (activity != null && isAdded) {
            // VERIFY goes to the presenter's verification flow, and every other type opens its
            // smart action screen. Nothing happens when the fragment is detached.
            if (smartActionType != SmartActionType.VERIFY) {
                FragmentNavigator.showSmartAction(this, smartActionType)
            } else {
                chatPresenter?.startVerification()
            }
        }
    }

    override fun showResumeChatFooter(show: Boolean) {
        val activity = activity ?: return
        if (!isAdded) return

        if (show) {
            // The footer is created once, with its resume and new chat buttons wired to the
            // presenter. A second show while it is in the list does nothing, and hiding when there
            // is no footer returns early.
            if (resumeChatFooter == null) {
                val footer = ResumeChatFooter(activity, ujetStyle()).also {
                    it.setResumeChatButtonClickListener {
                        chatPresenter?.resumeChat()
                    }
                    it.setNewChatButtonClickListener {
                        chatPresenter?.startNewChat()
                    }
                }
                messageListView?.addFooterView(footer, null /*data*/, false /*isSelectable*/)
                resumeChatFooter = footer
            }
        } else {
            messageListView?.removeFooterView(resumeChatFooter ?: return)
            resumeChatFooter = null
        }
    }

    fun addRestartFooter() {
        val activity = activity ?: return
        // The footer and its restart button listener are created only once. showRestartFooter
        // makes the isAdded check before calling this.
        if (restartFooter == null) {
            restartFooter = RestartFooter(activity, ujetStyle()).also {
                it
                    .findViewById<FancyButton>(R.id.restart_button)
                    ?.setOnClickListener(::onRestartClicked)
            }
            messageListView?.addFooterView(restartFooter, null /*data*/, false /*isSelectable*/)
        }
    }

    private fun onRestartClicked(view: View) {
        chatPresenter?.restartFailedChat()
    }

    override fun showRestartFooter(show: Boolean) {
        if (!isAdded) return

        if (show) {
            addRestartFooter()
        } else {
            messageListView?.removeFooterView(restartFooter ?: return)
            restartFooter = null
        }
    }

    override fun showEndChatFooter(show: Boolean) {
        if (!isAdded) return

        if (show) {
            // The end chat footer is created once and added as a non-selectable footer view, with
            // no listeners attached here.
            if (endChatFooter == null) {
                endChatFooter = EndChatFooter(activity ?: return, ujetStyle()).also {
                    messageListView?.addFooterView(
                        it,
                        null /*data*/,
                        false /*isSelectable*/
                    )
                }
            }
        } else {
            messageListView?.removeFooterView(endChatFooter ?: return)
            endChatFooter = null
        }
    }

    override fun showAfterHoursFooter(show: Boolean, openHours: String?) {
        val activity = activity ?: return
        if (!isAdded) return

        if (show) {
            // openHours is applied only when the footer is first created. It is shown as a
            // formatted link when LinkifyHelper finds one, as HTML when it looks like HTML, and as
            // plain text otherwise, and a null or empty value keeps the footer's default message.
            // A later call with other hours while the footer is shown changes nothing.
            if (genericFooter == null) {
                genericFooter = GenericFooter(activity, ujetStyle()).also {
                    if (!openHours.isNullOrEmpty()) {
                        if (LinkifyHelper.isLink(openHours)) {
                            val ftActive = LinkifyHelper.format(
                                openHours,
                                activity.applicationContext,
                                "after_hours"
                            )
                            it.setMessage(ftActive)
                        } else if (HtmlMessageUtils.isHtml(openHours)) {
                            it.messageView?.let { message ->
                                HtmlTextUtils.setHtmlText(
                                    message,
                                    openHours,
                                    "after_hours"
                                )
                            }
                        } else {
                            it.setMessage(
                                openHours
                            )
                        }
                    }
                }.also {
                    // Restart is wired to the presenter in a second also block, so it is set
                    // whatever message branch ran above.
                    it.setRestartChatButtonClickListener {
                        chatPresenter?.restartChat()
                    }
                }

                messageListView?.addFooterView(genericFooter, null, false)
            }
        } else {
            messageListView?.removeFooterView(genericFooter ?: return)
            genericFooter = null
        }
    }

    override fun showAlert(message: String) {
        // Skipped when detached or after state is saved, since committing a DialogFragment after
        // state is saved throws.
        if (!isAdded || isStateSaved) return
        AlertDialogFragment.createErrorDialog(message)
            .show(parentFragmentManager, "AlertDialogFragment")
    }

    fun showOverCapacityAlert(message: String) {
        if (!isAdded || isStateSaved) return
        // Request key "ChatFragment" with code 1 matches the branch in registerAlertResultListener
        // that calls onDeflectionAlertClosed.
        AlertDialogFragment.createErrorDialogWithRequest(message, "ChatFragment", 1)
            .show(parentFragmentManager, "AlertDialogFragment")
    }

    override fun onEndChatRequested() {
        chatPresenter?.endChat()
    }

    override fun sendSessionEnded(endedBy: String) {
        val chatService = chatService ?: return
        val eventDispatcher = ServiceProvider.provideEventBus()
        val type = UjetEventType.SessionEnded
        val chat = chatService.chatController?.chat
        // The SessionEnded event is posted on the event bus only when the service has a chat,
        // together with who ended it.
        if (chat != null) {
            eventDispatcher.post(chatService.createEvent(type, chat, endedBy))
        }
    }

    override fun showHome() {
        if (!isAdded) return
        // Starts the home activity with a new communication state. The call is ignored when the
        // fragment is detached.
        UjetActivity.startWithNewCommState(
            activity ?: return,
            true
        )
    }

    override fun showConnectionError() {
        showToast(getString(R.string.ujet_error_chat_connect_fail_android))
    }

    override fun showVideo(filename: String) {
        if (!isAdded) return
        val intent = Intent(activity ?: return, UjetMediaPreviewActivity::class.java)
        // The media preview activity gets the file under the "video" extra, and showPhoto uses the
        // "photo" extra.
        intent.putExtra("video", filename)
        startActivity(intent)
    }

    override fun showPhoto(filename: String) {
        if (!isAdded) return

        val intent = Intent(activity ?: return, UjetMediaPreviewActivity::class.java)
        intent.putExtra("photo", filename)
        startActivity(intent)
    }

    override fun createEscalation() {
        val chatService = chatService ?: return
        val controller = chatService.chatController ?: return
        val chat = controller.chat ?: return
        val apiManager = controller.apiManager
        val callback = EscalationCreateCallback(chat)
        // A POST with no body to chats/{id}/escalations under the API base URL, so chat id 42
        // posts to chats/42/escalations. EscalationCreateCallback receives the chat, and nothing
        // is sent if the service, controller or chat is missing.
        val request = ApiRequest.Builder(
            apiManager.baseUrl,
            "chats/${chat.id}/escalations",
            HttpMethod.Post
        )
            .build()
        apiManager.requestProcessor.execute(request, EscalationResponse::class.java, callback)
    }

    override fun updateEscalation(escalationId: Int) {
        val chatService = chatService
        // Only the unbound case is deferred. With a service but no controller or chat, the update
        // is dropped.
        if (chatService == null) {
            pendingEscalationId = escalationId // Escalation is pending until chat service is ready
            return
        }

        val controller = chatService.chatController ?: return
        val chat = controller.chat ?: return
        val apiManager = controller.apiManager
        val callback = EscalationUpdateCallback<EscalationResponse>()
        // A PUT to chats/{id}/escalations/{escalationId} whose body is the serialized
        // EmptyRequestBody.
        val request = ApiRequest.Builder(
            apiManager.baseUrl,
            "chats/${chat.id}/escalations/$escalationId",
            HttpMethod.Put
        )
            .body(apiManager.serializer.serialize(EmptyRequestBody))
            .build()
        apiManager.requestProcessor.execute(request, EscalationResponse::class.java, callback)
    }

    override fun sendDeflectionEmail(email: String?, subjectTag: String?, deflectionType: String?) {
        val activity = activity ?: return

        // The deflection is logged before the branch, so it is recorded even when no email is
        // sent.
        ServiceProvider.provideDeflectedEventManager(activity)
            .log("deflected", deflectionType, "email", null)

        // With no address the activity closes. Otherwise the email is sent only if some app
        // handles an ACTION_SEND with type message/rfc822, and without one a toast is shown and
        // the screen stays open.
        if (email.isNullOrEmpty()) {
            finish()
        } else {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "message/rfc822"
            if (activity.packageManager.queryIntentActivities(intent, 0).size > 0) {
                EmailUtils.sendEmail(
                    activity,
                    email,
                    activity.getString(R.string.ujet_email_subject, String.format("[%s]", subjectTag))
                )
                finish()
            } else {
                Toast.makeText(activity, R.string.ujet_error_no_email_client, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun showEmailForm(email: String?, requestCode: Int) {
        val activity = activity ?: return
        if (!isAdded) return

        ServiceProvider.provideDeflectedEventManager(activity)
            .log("deflected", email, "email", null)

        val emailFragment = EmailFragment().also {
            val bundle = Bundle()
            // The customer email argument is always null. The email parameter is passed, and
            // logged above, as the deflection type.
            bundle.putString("customer_email", null)
            bundle.putString("email_deflection_type", email)
            it.arguments = bundle
        }

        FragmentNavigator.replaceFragment(this, emailFragment, "EmailFragment")

        // Checks back stack changes so the chat reacts once the email form has been popped, then
        // stops listening, so a later form or pop is not answered twice.
        val manager = parentFragmentManager
        manager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                if (manager.backStackEntryCount == 0) manager.removeOnBackStackChangedListener(this)
                // This runs on every back stack change, but onDelayedRetry acts only when the
                // stack is empty.
                onDelayedRetry(requestCode)
            }
        })
    }

    private fun onDelayedRetry(requestCode: Int) {
        // Acts only once the back stack is empty. A chat still in progress is ended, and otherwise
        // the presenter is told the email form closed, with the original request code.
        if (parentFragmentManager.backStackEntryCount == 0) {
            val retry = chatPresenter?.isChatInProgress() ?: false
            if (retry)
                chatPresenter?.endChat()
            else
                chatPresenter?.onEmailDeflectionClosed(requestCode)
        }
    }

    override fun finishChat(show: Boolean) {
        val activity = activity ?: return
        if (!isAdded) return

        // Finish this activity

        activity.finish()

        // Show CSAT activity or dismiss it

        if (show) {
            // CSAT starts in a new task, or is brought to the front if it is already running, with
            // new_comm_state set. Without CSAT the home activity starts with a new communication
            // state.
            val intent = Intent(activity, UjetCsatActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("new_comm_state", true)

            activity.startActivity(intent)
        } else {
            UjetActivity.startWithNewCommState(activity, true)
        }
    }

    override fun scrollToBottom() {
        // Posted to the list, so the selection is taken after the list has handled the changes
        // queued before it.
        messageListView?.post { scrollToLatest() }
    }

    private fun scrollToLatest() {
        val listView = messageListView ?: return
        // The list's adapter wraps headers and footers, so its count includes them and the
        // selection lands on the last row, footers included. With 1 header, 10 messages and 1
        // footer the count is 12 and the selection is 11.
        val lastIndex = listView.adapter?.count?.minus(1) ?: return
        messageListView?.setSelection(lastIndex)
    }

    fun showEscalationDialog() {
        // Only the yes button escalates through the presenter, and no just closes the dialog.
        AlertDialog.Builder(activity)
            .setMessage(R.string.ujet_escalation_dialog)
            .setPositiveButton(R.string.ujet_common_yes, ::onEscalationConfirmed)
            .setNegativeButton(R.string.ujet_common_no, null)
            .create()
            .show()
    }

    private fun onEscalationConfirmed(dialog: DialogInterface, which: Int) {
        chatPresenter?.escalate()
    }

    override fun showEscalateButton(show: Boolean) {
        // Hidden as GONE, so the input row gives its space to the other views.
        escalateButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun clearDataSource() {
        val adapter = messageAdapter ?: return

        // The source's listener is removed before the source is dropped, and the reload then shows
        // an empty list.
        adapter.dataSource?.setListener(null)
        adapter.dataSource = null

        adapter.reload()
        adapter.notifyDataSetChanged()
    }

    override fun refreshMessages() {
        messageAdapter?.let {
            // reload reads again from the current data source before notifying. The notify also
            // runs the quick reply observer.
            it.reload()
            it.notifyDataSetChanged()
        }

        updateQuickReplies() // It is required to update quick reply buttons
    }

    /**
     * The listener is tied to this fragment's lifecycle. Codes 1 and 2 match the values passed to
     * AlertDialogFragment.createErrorDialogWithRequest in this class, and other codes are ignored.
     */
    fun registerAlertResultListener() {
        parentFragmentManager.setFragmentResultListener(
            "ChatFragment",
            this
        ) { requestKey, result ->
            if (requestKey != "ChatFragment") return@setFragmentResultListener
            // The request_code int in the result selects the presenter call.
            when (result.getInt("request_code")) {
                1 ->
                    chatPresenter?.onDeflectionAlertClosed()
                2 ->
                    chatPresenter?.onDeflectionRetryAlertClosed()
            }
        }
    }

    override fun showOverCapacityDeflection() {
        showOverCapacityAlert(getString(R.string.ujet_message_chat_deflection_overcapacity))
    }

    /**
     * With true, the alert uses request code 1. With false, the same over-capacity text is shown
     * with code 2, so closing it reports a retry alert instead.
     */
    override fun showDeflectionAlert(show: Boolean) {
        if (show) {
            showOverCapacityAlert(getString(R.string.ujet_message_chat_deflection_overcapacity))
        } else {
            val message = getString(R.string.ujet_message_chat_deflection_overcapacity)
            if (isAdded && !isStateSaved) {
                AlertDialogFragment.createErrorDialogWithRequest(message, "ChatFragment", 2)
                    .show(parentFragmentManager, "AlertDialogFragment")
            }
        }
    }

    @JvmField
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The presenter is made the service's view before participants, chat state and the
            // ongoing smart action are replayed to it.
            serviceBound = true

            // Attach the chat view to UjetChatService and pass the current chat state to it

            chatService = (service as? ServiceBinder)?.getService() as UjetChatService?
            val connectedService = chatService
            if (connectedService != null) {
                val chatView = chatListener ?: return
                connectedService.view = chatView
                chatView.onParticipantsUpdated(connectedService.participants)
                connectedService.chatController?.chat?.let { chat ->
                    connectedService.updateChatView(chat)
                    chatView.onChatUpdated(connectedService.pendingEvent, chat)
                }
                connectedService.localRepository.getOngoingSmartAction()?.let {
                    chatView.onSmartActionOngoing(it)
                }
                connectedService.notifier?.cancel(100001)
            }

            // Pick up pending operations

            if (pendingEscalationId != -1) {
                updateEscalation(pendingEscalationId)
                pendingEscalationId = -1
            }

            // Restore entered text

            var chatTextMessage = ""
            // The input text comes from the chat client, keyed by chatSid. It replaces the field
            // only when it is non-empty and differs from what is there, and setting it runs the
            // text watcher like a user edit.
            val restoredService = chatService
            val chatSid = restoredService?.messageProcessor?.chatSid
            if (chatSid != null) {
                val savedText = restoredService.twilioClient?.getInputText(chatSid)
                if (savedText != null) {
                    chatTextMessage = savedText
                }
            }
            if (chatTextMessage.isNotEmpty() &&
                chatTextMessage != messageEditText?.text.toString()
            ) {
                messageEditText?.setText(chatTextMessage)
            }

            Logger.debug("%s is connected with UjetChatService", this@ChatFragment.javaClass.simpleName)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // The connection was lost while the binding remains, so the fragment unbinds and tells
            // the presenter the service is unavailable.
            Logger.debug("%s is disconnected with UjetChatService", this@ChatFragment.javaClass.simpleName)
            unbindChatService()
            chatPresenter?.onServiceUnavailable()
        }
    }

    override fun setDataSource(dataSource: ChatDataSource) {
        val adapter = messageAdapter ?: return

        // The link goes both ways: the adapter reads from the source and the source notifies the
        // adapter. Reload and notify then refresh the list and, through the observer, the quick
        // replies.
        adapter.dataSource = dataSource
        dataSource.setListener(adapter)

        adapter.reload()
        adapter.notifyDataSetChanged()
    }

    override fun setHeaderMessage(content: String) {
        // Empty content hides the header as INVISIBLE, so it keeps its space. Other content is
        // rendered as HTML with flag 0, the legacy mode.
        if (content.isEmpty()) {
            agentHeaderView?.visibility = View.INVISIBLE
        } else {
            agentHeaderView?.visibility = View.VISIBLE
            agentHeaderView?.let {
                it.messageView.text = HtmlCompat.fromHtml(content, 0)
            }
        }
    }

    companion object {
        /**
         * The only message type typingHandler acts on. It is queued in afterTextChanged and
         * removed in onStop.
         */
        const val MSG_TYPING = 1
        /**
         * The delay in milliseconds before a queued typing preview is sent, which is also the
         * shortest gap between two previews.
         */
        private const val MILLISEC_UPDATE_DEFLECTION_TIME_EDITTEXT = 2000

        /**
         * The most lines the message field shows before it scrolls.
         */
        const val MAX_LINE = 4

        /**
         * Argument keys read in onCreate. The next two are keys in the chat preferences file.
         */
        private const val EXTRA_ERROR_TYPE = "error_type"
        private const val EXTRA_ERROR_MESSAGE = "error_message"
        private const val KEY_CHAT_STATUS_TEXT = "chat_status_text"
        private const val KEY_INPUT_TEXT = "input_text"
    }
}
