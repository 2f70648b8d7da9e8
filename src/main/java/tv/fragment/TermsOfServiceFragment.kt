/*
 * Shows the terms of service in a WebView inside a scroll view and adds a hidden key gesture that
 * opens the debug settings screen. onAttach injects config, and onCreateView and onViewCreated
 * build and load the page. onKeyDown watches right-key presses while the scroll view has focus. A
 * main-thread Handler and resetRunnable share lastBackPressTime with onKeyDown. Each qualifying
 * press cancels the pending reset and posts it again, so a run survives only while presses keep
 * arriving.
 */
package tv.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import app.databinding.WebViewScrollBinding
import app.debug.DebugMode
import app.switcher.TvBaseFragment
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import com.normedex.tyt.debug.DebugConfigActivity
import component.GeneratedComponentProvider

class TermsOfServiceFragment : TvBaseFragment() {
    lateinit var config: ILiTVConfig
    private var binding: WebViewScrollBinding? = null

    override fun keepsTopBar(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ((requireActivity().application as GeneratedComponentProvider).generatedComponent() as SettingPagesEntryPoint)
            .injectTermsOfServiceFragment(this)
    }

    /**
     * Time in ms of the first press in the current right-key run, or -1 when no run is in
     * progress.
     */
    private var lastBackPressTime = -1L
    private val handler = Handler(Looper.getMainLooper())
    private val resetRunnable = Runnable { resetBackPressTime() }

    private fun resetBackPressTime() {
        lastBackPressTime = -1L
    }

    /**
     * Every key still reaches super.onKeyDown unless the debug screen opens through the DebugMode
     * branch, which returns true.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            handler.removeCallbacks(resetRunnable)

            // Keeping right pressed on the text for five seconds opens the debug settings
            if (binding!!.scrollView.hasFocus()) {
                // When debug mode is already on, a single right press opens the screen at once.
                if (DebugMode.isEnabled){
                    lastBackPressTime = -1L
                    DebugConfigActivity.start(requireActivity())
                    return true
                } else if (lastBackPressTime <= 0) {
                    lastBackPressTime = System.currentTimeMillis()
                    handler.postDelayed(resetRunnable, 1000)
                } else if (System.currentTimeMillis() - lastBackPressTime < 5000) {
                    handler.postDelayed(resetRunnable, 1000)
                } else {
                    lastBackPressTime = -1L
                    DebugConfigActivity.start(requireActivity())
                }
            } else {
                // A right press with focus elsewhere breaks any run in progress.
                lastBackPressTime = -1L
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebViewScrollBinding.inflateWebView(inflater)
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
        binding!!.webView.loadUrl("https://content.example/tos/tos-tv.html")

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
            Log.i("TvFragmentTermOfService", "tvFragmentSettingTermOfServiceScrollView focused")
            setLastFocusedView(binding!!.scrollView)
        }
    }
}
