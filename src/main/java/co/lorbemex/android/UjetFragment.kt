package co.lorbemex.android

import androidx.fragment.app.Fragment

/** The base of the SDK's screens hosted in its activities: the SDK style. */
abstract class UjetFragment : Fragment() {
    fun ujetStyle(): UjetStyle = UjetStyle(requireContext())

    /** What the host set for this support session. */
    fun ujetContext(): UjetContext = ServiceProvider.provideUjetContext(requireContext())

    /** The backend client. */
    fun apiManager(): ApiManager = ServiceProvider.provideApiManager(requireContext())

    /** Back from this screen: the previous screen on the back stack. */
    open fun onBackPressed() {
        if (isAdded) parentFragmentManager.popBackStack()
    }
}
