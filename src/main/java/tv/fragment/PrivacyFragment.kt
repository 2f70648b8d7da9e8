package tv.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import app.databinding.PrivacyBinding
import app.switcher.TvBaseFragment
import com.normedex.lib.api.ILiTVConfig
import component.GeneratedComponentProvider

class PrivacyFragment : TvBaseFragment() {
    /**
     * lateinit, so reading it before the injection call in onAttach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: ILiTVConfig
    private var binding: PrivacyBinding? = null

    override fun keepsTopBar(): Boolean {
        return true
    }

    /**
     * The casts throw ClassCastException if the application is not a GeneratedComponentProvider or
     * its component is not a SettingPagesEntryPoint.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ((requireActivity().application as GeneratedComponentProvider).generatedComponent() as SettingPagesEntryPoint)
            .injectPrivacyFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PrivacyBinding.inflatePrivacy(inflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewWidthAndHeightFitToScreen(view)

        val settings = binding!!.webView.settings
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.javaScriptEnabled = false

        // Keeps link navigation inside this WebView rather than handing it to a browser app.
        binding!!.webView.webViewClient = WebViewClient()
        binding!!.webView.loadUrl("https://content.example/tos/privacy-tv.html")

        binding!!.scrollView!!.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                this.onScrollFocusChanged(v, hasFocus)
            }
    }

    /**
     * Returns the scroll view to offset 0 and reports the request as handled.
     */
    override fun scrollToTop(): Boolean {
        binding!!.scrollView!!.scrollY = 0
        return true
    }

    private fun onScrollFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            setLastFocusedView(binding!!.scrollView)
        }
    }
}
