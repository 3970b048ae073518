/*
 * Serves as the entry screen that turns a launch intent into call state and then lets a presenter
 * decide which screen follows. handleIntent reads either a deep link with call_id and nonce or a
 * pstn_call_id extra into the fields, and onCreate stores a session when a nonce is present.
 * onCreate then builds ActivityPresenterImpl from those values and starts a VoipAvailability
 * probe, while onNewIntent repeats the parsing for an instance that is already running. As the
 * UjetView, the activity takes presenter calls that swap tagged fragments or hand off to another
 * activity or service, and onDestroy releases what the probe holds.
 */
package co.lorbemex.android.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.lorbemex.android.ActivityPresenter
import co.lorbemex.android.ActivityPresenterImpl
import co.lorbemex.android.AppConfig
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.CallCreateType
import co.lorbemex.android.ChannelType
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.Logger
import co.lorbemex.android.LoadingStateFragment
import co.lorbemex.android.NavigationHelper
import co.lorbemex.android.OnConnectedAction
import co.lorbemex.android.OnDisconnectedAction
import co.lorbemex.android.PrefetchTask
import co.lorbemex.android.R
import co.lorbemex.android.ResponseCallbackHolder
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.ServiceUtils
import co.lorbemex.android.SessionHelper
import co.lorbemex.android.UjetView
import co.lorbemex.android.UserDataStore
import co.lorbemex.android.WebViewUtils
import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity
import co.lorbemex.android.app.call.incall.UjetCallActivity
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.call.scheduled.call.UjetScheduledCallActivity
import co.lorbemex.android.app.channel.ChannelFragment
import co.lorbemex.android.app.chat.UjetChatActivity
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs
import co.lorbemex.android.clean.presentation.entry.EntryFragment
import co.lorbemex.android.clean.presentation.menu.MenuFragment
import co.lorbemex.android.clean.presentation.psa.PsaFragment
import co.lorbemex.android.clean.presentation.webpage.WebPageFragment
import co.lorbemex.android.clean.util.VoipAvailability
import co.lorbemex.android.clean.util.VoipOwner
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService
import co.lorbemex.android.service.UjetInAppIvrCallService
import java.util.Locale

open class UjetActivity : BaseActivity2(), UjetView {
    @JvmField
    var presenter: ActivityPresenter? = null
    @JvmField
    var sessionManager: UserDataStore? = null
    @JvmField
    var nonce: String? = null
    @JvmField
    var callId: Int? = null
    @JvmField
    var isDeepLink: Boolean? = null
    /**
     * Unlike the fields cleared at the top of handleIntent, ivrMode is never reset there, so it
     * keeps the value of the last intent that carried the extra.
     */
    @JvmField
    var ivrMode: Boolean? = null
    @JvmField
    var newCommState: Boolean? = null
    @JvmField
    var voipAvailability: VoipAvailability? = null

    companion object {
        /**
         * Stands for a missing or unparsable call id; handleIntent accepts only ids greater than
         * this.
         */
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun startIvrMode(context: Context, ivrMode: Boolean) {
            val intent = Intent(context, UjetActivity::class.java)
            intent.putExtra("ivr_mode", ivrMode)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithNewCommState(context: Context, newCommState: Boolean) {
            val intent = Intent(context, UjetActivity::class.java)
            intent.putExtra("new_comm_state", newCommState)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }
    }

    /**
     * Returns true only when the intent yields a usable call id: either a deep link with a
     * positive call_id and a nonce, or a positive pstn_call_id extra. For example, call_id=42 with
     * nonce=x sets callId 42, nonce x and isDeepLink true, whereas call_id=abc fails to parse,
     * stays 0, and the extras are tried next.
     */
    fun handleIntent(intent: Intent?): Boolean {
        // These are cleared first so values from an earlier intent never carry into this one, even
        // when a null intent returns false right away.
        nonce = null
        callId = null
        isDeepLink = null
        newCommState = null

        if (intent == null) {
            return false
        }

        if (intent.hasExtra("ivr_mode")) {
            ivrMode = intent.getBooleanExtra("ivr_mode", false)
        }

        if (intent.hasExtra("new_comm_state")) {
            newCommState = intent.getBooleanExtra("new_comm_state", false)
        }

        // If there is a deep link, then handle it
        val uri = intent.data
        var handled = false

        if (uri != null) {
            // This is set as soon as any data URI exists, so it stays true when the link lacks
            // valid parameters and no pstn id follows, even though the method then returns false.
            isDeepLink = true
            val queryNonce = uri.getQueryParameter("nonce")
            var queryCallId = DEFAULT_VALUE
            try {
                // A missing call_id becomes DEFAULT_VALUE through the elvis operator, and a
                // non-numeric one throws, which is caught and leaves the same default.
                queryCallId = uri.getQueryParameter("call_id")?.toInt() ?: DEFAULT_VALUE
            } catch (e: NumberFormatException) {
                // Ignore
            }

            if (queryCallId > 0 && queryNonce != null) {
                callId = queryCallId
                nonce = queryNonce
                handled = true
            }
        }

        // Otherwise take the PSTN call id from the extras
        if (!handled) {
            val bundle = intent.extras
            // getInt yields DEFAULT_VALUE when the key is absent; a positive id is accepted
            // without any nonce, so nonce stays null on this path.
            val pstnCallId = bundle?.getInt("pstn_call_id", DEFAULT_VALUE) ?: DEFAULT_VALUE
            if (bundle != null && pstnCallId > 0) {
                callId = pstnCallId
                isDeepLink = false
                handled = true
            }
            if (!handled) {
                return false
            }
        }

        return true
    }

    /**
     * The order matters here: the layout and toolbar are set up first, then the intent is parsed,
     * and only then is the presenter built from the parsed fields.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            R.layout.ujet_activity_main
        )

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(ServiceProvider.provideUjetStyle(this).colorPrimary())
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.title = getString(R.string.ujet_greeting_navigation_title)
                .uppercase(Locale.getDefault())
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        window.statusBarColor = ServiceProvider.provideUjetStyle(this).colorPrimaryDark()
        sessionManager = ServiceProvider.provideUserDataStore(this)

        // Parsing must come before the presenter is built, because callId, isDeepLink, ivrMode and
        // newCommState are passed to its constructor.
        val validIntent = handleIntent(intent)
        // Only a deep link sets a nonce, so a pstn_call_id launch skips storing a session here.
        if (validIntent && callId != null && nonce != null) {
            // startSession is wrapped in beginSession and endSession, the same sequence
            // onNewIntent uses.
            sessionManager!!.beginSession()
            sessionManager!!.startSession(callId!!, nonce!!)
            sessionManager!!.endSession()
        }

        presenter = ActivityPresenterImpl(
            this, UjetInternal.getUjetRequestListener(),
            LocalRepository.getInstance(this, AppConfig.instance),
            AppConfig.instance,
            SessionHelper(ServiceProvider.provideUjetContext(this)),
            NavigationHelper(ServiceProvider.provideUjetContext(this)),
            ServiceProvider.providePhoneNumberRepository(this),
            callId,
            isDeepLink,
            ivrMode,
            newCommState
        )

        // These are reached through the type rather than this instance, and they are reset on each
        // creation so values left by an earlier instance do not carry over.
        WebViewUtils.loaded = false
        ResponseCallbackHolder.callback = null

        voipAvailability = VoipAvailability(
            this,
            ServiceProvider.provideApiManager(this),
            ServiceProvider.provideExecutor()
        )
        voipAvailability?.let {
            // The range 0..2 is inclusive, so three PrefetchTask instances are queued on the
            // executor.
            it.executor?.let { ex ->
                for (i in 0..2) ex.execute(PrefetchTask(it))
            }

            val owner = VoipOwner(it)
            // Whether Wi-Fi reports connected at creation time picks the web view load action:
            // OnConnectedAction if it does, OnDisconnectedAction otherwise, with both sharing the
            // same VoipOwner.
            it.activity?.apply {
                (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?)?.let { manager ->
                    if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!!.isConnected) {
                        it.loadWebView(OnConnectedAction(it, owner))
                    } else {
                        it.loadWebView(OnDisconnectedAction(it, owner))
                    }
                }
            }
        }
    }

    /**
     * Clears every reference the VoipAvailability holds to this activity, its client, executor,
     * web view and listener, then drops the probe itself before the base class runs.
     */
    public override fun onDestroy() {
        voipAvailability?.let {
            it.activity = null
            it.client = null
            it.executor = null
            it.webView?.let { wv ->
                if (wv.parent is ViewGroup) {
                    // The web view is removed from its parent before destroy is called, so it is
                    // no longer in the view hierarchy when it is torn down.
                    val parent = wv.parent as ViewGroup
                    parent.removeView(wv)
                }
                wv.destroy()
            }
            it.webView = null
            it.listener = null
            voipAvailability = null
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * Back presses with repeatCount 0 are routed by which tagged fragment is present, checked in
     * this order: the loading state finishes the activity, the email and PSA fragments handle back
     * themselves, and anything else goes to handleBack. Held-down repeats and all other keys reach
     * the default handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.repeatCount == 0) {
            // This tag must match the one passed to navigateTo in showLoadingState.
            val loadingStateFragment = supportFragmentManager.findFragmentByTag("LoadingStateFragment")

            if (loadingStateFragment != null) {
                finish()
                return true
            }

            val emailFragment = supportFragmentManager.findFragmentByTag("EmailFragment")
            if (emailFragment != null) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    (emailFragment as EmailFragment).presenter?.handleBack()
                }
                return true
            }

            // This tag must match the one used in showPsa.
            val psaFragment = supportFragmentManager.findFragmentByTag("PSA Fragment")
            if (psaFragment != null) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    (psaFragment as PsaFragment).onExitRequested(false)
                }

                return true
            }

            handleBack()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onSupportNavigateUp(): Boolean {
        handleBack()
        return true
    }

    /**
     * A fragment is popped only while more than one entry is on the back stack, so with one or
     * zero entries the activity finishes instead; for example, with 2 entries one is popped and
     * the next press finishes.
     */
    fun handleBack() {
        val fm = supportFragmentManager
        if (fm == null) {
            finish()
            return
        }
        if (fm.backStackEntryCount > 1) {
            fm.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * Re-parses the new intent and pushes the call parameters into the existing presenter. If the
     * UI is still active and the IVR service is not running, it goes on directly to the permission
     * check and the IVR start.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val validIntent = handleIntent(intent)
        if (validIntent) {
            if (callId != null && nonce != null) {
                sessionManager!!.beginSession()
                sessionManager!!.startSession(callId!!, nonce!!)
                sessionManager!!.endSession()
                val activityPresenter = presenter as ActivityPresenterImpl
                activityPresenter.setCallParams(callId, isDeepLink)
                if (activityPresenter.view.isActiveUi() && !activityPresenter.view.isIvrServiceRunning()) {
                    activityPresenter.view.checkPhonePermissionAndStartIvr()
                }
            } else if (callId != null && isDeepLink != null) {
                val activityPresenter = presenter as ActivityPresenterImpl
                activityPresenter.setCallParams(callId, isDeepLink)
                if (activityPresenter.view.isActiveUi() && !activityPresenter.view.isIvrServiceRunning()) {
                    activityPresenter.view.checkPhonePermissionAndStartIvr()
                }
            }
        }
        // This is applied even when the intent was otherwise invalid, because handleIntent reads
        // new_comm_state before it can return false.
        newCommState?.let {
            (presenter as ActivityPresenterImpl).newCommStateOverride = it
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Request code 1 matches the one passed in checkPhonePermissionAndStartIvr. A grant reruns
        // that method, which then skips the request; a denial leaves the activity as it is.
        when (requestCode) {
            // Phone state permission request
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPhonePermissionAndStartIvr()
                }
            }
        }
    }

    override fun checkPhonePermissionAndStartIvr() {
        // On API 31 and later READ_PHONE_STATE must already be granted; if not, the request is
        // made and the method returns, to be resumed from onRequestPermissionsResult. Earlier
        // versions go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val callPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED

            if (!callPermissionGranted) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.READ_PHONE_STATE),
                    1
                )
                return
            }
        }
        // A call id from a link or the phone network is handed to the companion service to follow.
        callId?.let {
            // The args are stored in the repository before the service is started; a null
            // isDeepLink counts as false.
            ServiceProvider.provideInAppIvrCallRepository(this).args = InAppIvrCallArgs(it, isDeepLink == true)
            ContextCompat.startForegroundService(this, Intent(this, UjetInAppIvrCallService::class.java))
        }
        // The IVR screen opens and this activity finishes even when callId is null and no service
        // was started.
        UjetInAppIvrActivity.start(this)
        finish()
    }

    /**
     * LoadingStateFragment reads these arguments back under the same keys, and onKeyDown looks the
     * fragment up by this tag.
     */
    override fun showLoadingState(channelType: ChannelType, fetchMenuDetails: Boolean) {
        val fragment = LoadingStateFragment()
        val args = Bundle()
        args.putString("channel_type", channelType.name)
        args.putBoolean("fetch_menu_details", fetchMenuDetails)
        fragment.arguments = args
        FragmentNavigator.navigateTo(this, fragment, "LoadingStateFragment")
    }

    override fun showEntry() {
        FragmentNavigator.navigateTo(this, EntryFragment(), "EntryFragment")
    }

    /**
     * The root menu always uses menu_id 0 and the tag that MenuFragment derives for id 0.
     */
    override fun showMenu(faqStatus: Boolean, fetchAudibleMessages: Boolean) {
        val menuFragment = MenuFragment()
        val args = Bundle()
        args.putInt("menu_id", 0)
        args.putBoolean("faq_status", faqStatus)
        args.putBoolean("fetch_audible_messages", fetchAudibleMessages)
        menuFragment.arguments = args
        FragmentNavigator.navigateTo(this, menuFragment, MenuFragment.getFragmentTag(0))
    }

    override fun showPhoneNumberInput(callCreateType: CallCreateType) {
        FragmentNavigator.navigateTo(this, PhoneNumberInputFragment.create(callCreateType, null, null), "PhoneNumberInputFragment")
    }

    override fun showChannel(fetchMenuDetails: Boolean) {
        val fragment = ChannelFragment()
        val args = Bundle()
        args.putBoolean("fetch_menu_details", fetchMenuDetails)
        fragment.arguments = args
        FragmentNavigator.navigateTo(this, fragment, "ChannelFragment")
    }

    override fun showWebPage() {
        FragmentNavigator.navigateTo(this, WebPageFragment(), WebPageFragment.getFragmentTag(0))
    }

    /**
     * Whenever the base class accepts a title, the bar ends up showing the uppercase greeting
     * rather than the title passed in.
     */
    override fun setActionBarTitle(title: String?): Boolean {
        val result = super.setActionBarTitle(title)
        if (result) {
            supportActionBar?.title = getString(R.string.ujet_greeting_navigation_title)
                .uppercase(Locale.getDefault())
        }
        return result
    }

    /**
     * This is true only for an empty back stack, whereas handleBack already finishes the activity
     * at one entry.
     */
    override fun isOnRootScreen(): Boolean = supportFragmentManager.backStackEntryCount == 0

    override fun isEmpty(): Boolean = FragmentNavigator.isEmpty(this)

    /**
     * start runs on every resume, including a return from another screen, not only after onCreate.
     */
    public override fun onResume() {
        super.onResume()
        (presenter as ActivityPresenterImpl).start()
    }

    /**
     * The activity finishes in every case. The chat screen opens only while UjetChatService runs;
     * otherwise an error is logged and nothing replaces this activity.
     */
    override fun openChat() {
        finish()
        if (!ServiceUtils.isServiceRunning(this, UjetChatService::class.java)) {
            Logger.error("Try to start chat activity without chat service")
            return
        }
        val i = Intent(this, UjetChatActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(i)
    }

    override fun isChatServiceRunning(): Boolean {
        return ServiceUtils.isServiceRunning(this, UjetChatService::class.java)
    }

    override fun isCallServiceRunning(): Boolean {
        return ServiceUtils.isServiceRunning(this, UjetCallService::class.java)
    }

    override fun isIvrServiceRunning(): Boolean = ServiceUtils.isServiceRunning(this, UjetInAppIvrCallService::class.java)

    override fun onReset() {

    }

    /**
     * onNewIntent uses this to avoid starting IVR from an activity that is finishing or destroyed.
     */
    override fun isActiveUi(): Boolean = !isFinishing && !isDestroyed

    override fun showPsa() {
        FragmentNavigator.navigateTo(this, PsaFragment(), "PSA Fragment")
    }

    override fun showError(code: Int, message: String?) {
        // The message is shown to the user, or the error code when there is no message.
        Toast.makeText(this, message ?: code.toString(), Toast.LENGTH_LONG).show()
    }

    /**
     * Only the foreground service is started here, with the id under call_id; no screen is
     * launched to replace this activity.
     */
    override fun startCallService(callId: Int) {
        finish()
        val i = Intent(this, UjetCallService::class.java)
        i.putExtra("call_id", callId)
        ContextCompat.startForegroundService(this, i)
    }

    override fun openCallScreen() {
        finish()
        val i = Intent(this, UjetCallActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(i)
    }

    override fun openScheduledCall() {
        finish()
        val i = Intent(this, UjetScheduledCallActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // The extras of the activity's current intent are forwarded as one nested bundle under
        // ujet_activity_extras, and only when they exist.
        if (intent.extras != null) {
            i.putExtra("ujet_activity_extras", intent.extras)
        }
        startActivity(i)
    }

    override fun openCsat() {
        finish()
        val i = Intent(this, UjetCsatActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // This uses the same nested forwarding of extras as openScheduledCall.
        if (intent.extras != null) {
            i.putExtra("ujet_activity_extras", intent.extras)
        }
        startActivity(i)
    }

    override fun stopIvrCallService() {
        // Stops the service that checkPhonePermissionAndStartIvr starts for the call id.
        stopService(Intent(this, UjetInAppIvrCallService::class.java))
    }
}
