package co.lorbemex.android

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import co.lorbemex.android.app.chat.ChatFragment
import co.lorbemex.android.app.request.photo.selected.PhotoSelectedDialogFragment
import co.lorbemex.android.app.request.screenshot.confirm.ScreenshotConfirmDialogFragment
import co.lorbemex.android.app.request.screenshot.preview.ScreenshotPreviewDialogFragment
import co.lorbemex.android.app.request.text.TextRequestDialogFragment

/**
 * Moves between the SDK's screens inside its activities' `fragment_container`: an activity sets its
 * root screen (`navigateTo`), a screen opens the next one on the back stack (`addFragment` keeps
 * the current view below, `replaceFragment` takes its place), and dialog screens are shown as
 * dialogs. Nothing is committed once the activity has saved its state.
 */
object FragmentNavigator {

    @JvmStatic
    fun canCommitFragments(activity: FragmentActivity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed &&
            !activity.supportFragmentManager.isStateSaved

    /** The activity's root screen: the back stack is cleared and the container holds [fragment]. */
    @JvmStatic
    fun navigateTo(activity: FragmentActivity, fragment: Fragment, tag: String) {
        if (!canCommitFragments(activity)) return
        val manager = activity.supportFragmentManager
        if (manager.backStackEntryCount > 0) {
            manager.popBackStack(manager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        manager.beginTransaction().replace(R.id.fragment_container, fragment, tag).commit()
    }

    @JvmStatic
    fun addFragment(from: Fragment, fragment: Fragment, tag: String) = push(from, fragment, tag, false)

    @JvmStatic
    fun replaceFragment(from: Fragment, fragment: Fragment, tag: String) = push(from, fragment, tag, true)

    private fun push(from: Fragment, fragment: Fragment, tag: String, replace: Boolean) {
        if (!from.isAdded || !canCommitFragments(from.activity)) return
        val manager = from.parentFragmentManager
        if (fragment is DialogFragment) {
            fragment.show(manager, tag)
            return
        }
        val transaction = manager.beginTransaction()
        if (replace) {
            transaction.replace(R.id.fragment_container, fragment, tag)
        } else {
            transaction.add(R.id.fragment_container, fragment, tag)
        }
        transaction.addToBackStack(tag).commit()
    }

    @JvmStatic
    fun isDialog(fragment: Fragment?): Boolean = fragment is DialogFragment

    @JvmStatic
    fun hasDialogShown(from: Fragment): Boolean =
        from.isAdded && from.parentFragmentManager.fragments.any { isDialog(it) && it.isAdded }

    /** Whether [fragment] is the screen on top of its container. */
    @JvmStatic
    fun isCurrentFragment(fragment: Fragment): Boolean {
        if (!fragment.isAdded) return false
        val top = fragment.parentFragmentManager.findFragmentById(R.id.fragment_container)
        return top === fragment
    }

    @JvmStatic
    fun isEmpty(activity: FragmentActivity): Boolean =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container) == null

    /** Opens the screen of an agent's smart action request over [from]. */
    @JvmStatic
    fun showSmartAction(from: Fragment, type: SmartActionType) {
        val dialog: DialogFragment = when (type) {
            SmartActionType.PHOTO, SmartActionType.PHOTO_SELECTED -> PhotoSelectedDialogFragment()
            SmartActionType.SCREENSHOT, SmartActionType.SCREENSHOT_CONFIRM -> ScreenshotConfirmDialogFragment()
            SmartActionType.SCREENSHOT_PREVIEW -> ScreenshotPreviewDialogFragment()
            SmartActionType.TEXT -> TextRequestDialogFragment().also {
                it.arguments = Bundle().apply { putBoolean("TextRequestDialogFragmentKey", from is ChatFragment) }
            }
            else -> return
        }
        addFragment(from, dialog, type.value)
    }
}
