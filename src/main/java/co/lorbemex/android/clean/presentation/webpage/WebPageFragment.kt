/*
 * Shows a bare WebView that loads the stored company's FAQ URL when the faq_type argument is true;
 * otherwise, or when there is no company or no URL, the view stays blank. getFragmentTag builds a
 * tag for each index, such as WebPageFragment_2 for index 2.
 */
package co.lorbemex.android.clean.presentation.webpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import co.lorbemex.android.AppConfig
import co.lorbemex.android.UjetFragment
import co.lorbemex.android.data.LocalRepository
import java.util.Locale

/** A web page inside the support home: with `faq_type`, the company's FAQ page from its settings. */
class WebPageFragment @Keep constructor() : UjetFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        // Setting a WebViewClient keeps link navigation inside this view instead of passing it to
        // another app.
        webView.webViewClient = WebViewClient()
        val url = if (arguments?.getBoolean("faq_type", false) == true) {
            LocalRepository.getInstance(requireContext(), AppConfig.instance).company?.getFaqUrl()
        } else {
            null
        }
        if (url != null) webView.loadUrl(url)
        return webView
    }

    companion object {
        @JvmStatic
        fun getFragmentTag(index: Int): String = String.format(Locale.ENGLISH, "WebPageFragment_%d", index)
    }
}
