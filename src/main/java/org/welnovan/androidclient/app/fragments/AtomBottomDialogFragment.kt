/*
 * Shows a dialog whose title, message and up to two action buttons come from string arguments set
 * by newInstance. onViewCreated reads those arguments, hides each action button whose text is
 * null, and forwards clicks and dismissal to the host activity if it implements
 * AtomBottomDialogListener. Views are looked up through findCachedView, which memoizes
 * findViewById results per id until onDestroyView clears them.
 */
package org.welnovan.androidclient.app.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import c.f.b.d.e.a_2
import c.f.b.d.e.b
import java.util.HashMap
import org.welnovan.androidclient.app.R

class AtomBottomDialogFragment : b() {
    /**
     * Maps view ids to found views; created lazily on first lookup and emptied when the view is
     * destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Null when the host activity does not implement the interface, in which case clicks and
     * dismissal notify no one.
     */
    private var listener: AtomBottomDialogListener? = null

    interface AtomBottomDialogListener {
        fun onPrimaryButtonClick()
        fun onSecondaryButtonClick()
        fun onDismissBottomDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return a_2(requireContext(), R.style.TransparentBottomSheet_NoScrim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.atom_bottom_dialog_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the old view hierarchy so a later onViewCreated looks views up
        // afresh.
        clearViewCache()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissBottomDialog()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.listener = lifecycleActivity as? AtomBottomDialogListener

        (findCachedView(R.id.title) as TextView).text = arguments?.getString("title")
        (findCachedView(R.id.description) as TextView).text = arguments?.getString("message")

        // A null primaryActionText, or missing arguments, takes the run branch; e.g. newInstance
        // with primaryButtonText null gives a GONE primary button.
        arguments?.getString("primaryActionText")?.let { primaryActionText ->
            (findCachedView(R.id.primaryActionButton) as Button).apply {
                visibility = View.VISIBLE
                text = primaryActionText
                setOnClickListener {
                    listener?.onPrimaryButtonClick()
                }
            }
        } ?: run {
            (findCachedView(R.id.primaryActionButton) as Button).visibility = View.GONE
        }

        arguments?.getString("secondaryActionText")?.let { secondaryActionText ->
            (findCachedView(R.id.secondaryActionButton) as Button).apply {
                visibility = View.VISIBLE
                text = secondaryActionText
                setOnClickListener {
                    listener?.onSecondaryButtonClick()
                }
            }
        } ?: run {
            (findCachedView(R.id.secondaryActionButton) as Button).visibility = View.GONE
        }

        (findCachedView(R.id.closeButton) as ImageView).apply {
            setOnClickListener {
                // dismiss() leads to onDismiss, which tells the listener.
                dismiss()
            }
        }

        (findCachedView(R.id.primaryActionButton) as Button).apply {
            setOnClickListener {
                listener?.onPrimaryButtonClick()
            }
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var cachedView = viewCache!![id]
        // A null entry counts as missing, so an id whose lookup returned null is searched again on
        // the next call.
        if (cachedView == null) {
            // if its not provided in the cache, get the View and put it in the Cache.
            val rootView = getView() ?: return null
            cachedView = rootView.findViewById(id)
            viewCache!![id] = cachedView
        }

        return cachedView
    }

    companion object {
        fun newInstance(
            title: String?,
            message: String?,
            primaryButtonText: String?,
            secondaryButtonText: String?
        ): b = AtomBottomDialogFragment()
            .apply {
                // Keys must match those read in onViewCreated; a null button text is stored and
                // later hides that button.
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("message", message)
                    putString("primaryActionText", primaryButtonText)
                    putString("secondaryActionText", secondaryButtonText)
                }
            }
    }
}
