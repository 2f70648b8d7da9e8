package tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import app.databinding.CopyrightBinding
import app.switcher.TvBaseFragment

class CopyrightFragment : TvBaseFragment() {
    override fun keepsTopBar(): Boolean {
        return true
    }

    private var binding: CopyrightBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CopyrightBinding.inflateCopyright(inflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewWidthAndHeightFitToScreen(view)

        val settings = binding!!.webView.settings
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.javaScriptEnabled = false

        // With a WebViewClient set, link navigation stays inside this WebView instead of going to
        // a browser app.
        binding!!.webView.webViewClient = WebViewClient()
        binding!!.webView.loadUrl("https://content.example/tos/copyright-tv.html")

        binding!!.scrollView!!.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                this.onScrollFocusChanged(
                    v,
                    hasFocus
                )
            }
    }

    /**
     * Jumps back to offset 0 and reports the request as handled.
     */
    override fun scrollToTop(): Boolean {
        binding!!.scrollView!!.scrollY = 0
        return true
    }

    /**
     * Records the scroll view as the last focused view only when it gains focus.
     */
    private fun onScrollFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            setLastFocusedView(binding!!.scrollView)
        }
    }
}
