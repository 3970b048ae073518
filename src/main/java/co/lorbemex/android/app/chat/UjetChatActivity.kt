/*
 * Hosts the chat screen as a single ChatFragment tagged "ChatFragment" under a toolbar and status
 * bar themed from the style. handleErrorIntent turns launch intent extras into errorMessage and
 * errorType, which are passed to the fragment as arguments. onCreate adds the fragment only if
 * none exists, while onNewIntent always swaps in a fresh one with the latest error state. start
 * launches only when UjetChatService is running.
 */
package co.lorbemex.android.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import co.lorbemex.android.R
import co.lorbemex.android.BaseActivity2
import co.lorbemex.android.Logger
import co.lorbemex.android.ServiceProvider
import co.lorbemex.android.ServiceUtils
import co.lorbemex.android.WebViewUtils
import co.lorbemex.android.service.UjetChatService

import java.util.Locale

class UjetChatActivity : BaseActivity2() {

  /**
   * If a later intent has no error_code these keep their previous values, and onNewIntent passes
   * them on again.
   */
  private var errorMessage: String? = null
  private var errorType: Boolean = false

  override fun ensureWebViewEnabled() {
    if (WebViewUtils.isWebViewDisabled(applicationContext)) {
      Logger.warn("Web view is disabled")
      WebViewUtils.handleWebViewDisabled(applicationContext)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.ujet_activity_chat)

    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    toolbar.setBackgroundColor(ServiceProvider.provideUjetStyle(this).colorPrimary())
    setSupportActionBar(toolbar)

    supportActionBar?.run {
      setTitle(getString(R.string.ujet_chat_title).uppercase(Locale.ROOT))
      setDisplayHomeAsUpEnabled(true)
    }

    window.statusBarColor = ServiceProvider.provideUjetStyle(this).colorPrimaryDark()

    handleErrorIntent(intent)

    // On recreation the fragment manager has already restored the tagged fragment, so adding
    // another would stack a duplicate.
    if (supportFragmentManager.findFragmentByTag("ChatFragment") == null) {
      val chatFragment = ChatFragment()
      val args = Bundle()
      args.putString("error_message", errorMessage)
      args.putBoolean("error_type", errorType)
      chatFragment.arguments = args

      supportFragmentManager
        .beginTransaction()
        .setCustomAnimations(R.anim.ujet_anim_slide_in_right, R.anim.ujet_anim_slide_out_left)
        .add(R.id.fragment_container, chatFragment, "ChatFragment")
        .commit()
    }
  }

  /**
   * A 409 with message "X" gives errorType true and errorMessage "X". A 409 with an empty message,
   * or any other code such as 500 (or 0 when unreadable), gives errorType false and the generic
   * connect-failure text.
   */
  private fun handleErrorIntent(intent: Intent?) {
    if (intent != null && intent.hasExtra("error_code")) {
      val errorCode = intent.getIntExtra("error_code", 0)
      var errMessage: String? = null;
      if (intent.hasExtra("error_message")) {
        errMessage = intent.getStringExtra("error_message");
      }
      if (errorCode == 409 && errMessage != null && !errMessage.isEmpty()) {
        errorType = true
        errorMessage = errMessage;
      } else {
        errorType = false
        errorMessage = getString(R.string.ujet_error_chat_connect_fail_android)
      }
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)

    Logger.info("Started the chat activity with new intent")
    handleErrorIntent(intent)

    // A new fragment is built every time so it receives the arguments for the new intent.
    val chatFragment = ChatFragment()
    val args = Bundle()
    args.putString("error_message", errorMessage)
    args.putBoolean("error_type", errorType)

    supportFragmentManager
      .beginTransaction()
      .setCustomAnimations(R.anim.ujet_anim_slide_in_right, R.anim.ujet_anim_slide_out_left)
      .also {
        // Removing the old fragment in the same transaction as the add means the container never
        // briefly holds both.
        val oldFragment = supportFragmentManager.findFragmentByTag("ChatFragment")
        if (oldFragment != null) {
          it.remove(oldFragment)
        }
        chatFragment.arguments = args
      }
      .add(R.id.fragment_container, chatFragment, "ChatFragment")
      .commit()
  }

  override fun onSupportNavigateUp(): Boolean {
    // Up pops one entry while more than one is stacked, otherwise it closes the activity.
    if (supportFragmentManager.backStackEntryCount > 1) {
      supportFragmentManager.popBackStack()
    } else {
      finish()
    }
    return true
  }

  companion object Launcher {
    fun start(context: Context) {
      // Without a running chat service the launch is skipped and only logged.
      if (!ServiceUtils.isServiceRunning(context, UjetChatService::class.java)) {
        Logger.warn("Try to start chat activity without chat service")
        return
      }

      val intent = Intent(context, UjetChatActivity::class.java).apply {
        // NEW_TASK allows starting from a non-activity context, and REORDER_TO_FRONT brings an
        // existing instance forward instead of creating another.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
      }
      context.startActivity(intent)
    }
  }
}
