package co.lorbemex.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep

/** The wait while a channel's menus (`channel_type`) are fetched; its presenter ends it with the answer. */
class LoadingStateFragment @Keep constructor() : UjetFragment() {
    @JvmField
    var presenter: BasePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = LoadingStatePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ujet_fragment_message, container, false)
        ThemeUtils.applyBackground(ujetStyle(), view)
        val titleView = view.findViewById<TextView>(R.id.title_view)
        ThemeUtils.applyTextStyle(ujetStyle(), titleView)
        titleView.setText(R.string.ujet_common_loading)
        return view
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
    }
}

/** Ends the loading screen once the menus have come: the screen below it shows them. */
class LoadingStatePresenter(private val fragment: LoadingStateFragment) : BasePresenter {
    override fun start() {
    }

    fun onResponse(response: GetMenus.Response) {
        if (!fragment.isAdded || fragment.isStateSaved) return
        val manager = fragment.parentFragmentManager
        if (manager.backStackEntryCount > 0) {
            manager.popBackStack()
        } else {
            manager.beginTransaction().remove(fragment).commit()
        }
    }
}
