package co.lorbemex.android

import android.app.Activity
import androidx.fragment.app.Fragment

/** The call screen that call presenters navigate from: its activity and fragment. */
class CallNavigator(val activity: Activity?, val fragment: Fragment)
