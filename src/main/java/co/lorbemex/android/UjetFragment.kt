package co.lorbemex.android

import androidx.fragment.app.Fragment

/** The base of the SDK's screens hosted in its activities: the SDK style. */
abstract class UjetFragment : Fragment() {
    fun ujetStyle(): UjetStyle = UjetStyle(requireContext())
}
