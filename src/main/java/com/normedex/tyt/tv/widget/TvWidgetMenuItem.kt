/*
 * Horizontal, focusable menu entry whose icon and label live in ViewStubs that are inflated only
 * on first use. Icons come from a resource or a URL loaded through DefaultImageLoader. Gaining
 * focus installs a selector background the first time. setTextVisible animates showing or hiding
 * the label with a LayoutTransition.
 */
package com.normedex.tyt.tv.widget

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import app.databinding.StubContainerBinding
import image.loader.DefaultImageLoader
import image.loader.ImageRequest
import app.util.FocusHelper

class TvWidgetMenuItem : LinearLayout {
    companion object {
        private const val TAG = "TvWidgetMenuItem"
    }

    /**
     * One loader per item, used only by setIconURL.
     */
    private var imageLoader = DefaultImageLoader()
    private var iconView: ImageView? = null
    private var textView: TextView? = null
    private val binding: StubContainerBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr) {
        orientation = HORIZONTAL
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.tv_widget_menu_item, this, true)
        FocusHelper.INSTANCE.setFocusableAndTouch(this)
    }

    /**
     * The first call inflates the stub and caches the view, and later calls return the cache.
     * Inflation or cast errors are swallowed, so the result stays null and callers skip their
     * update through ?..
     */
    private fun getIconView(): ImageView? {
        if (iconView == null) {
            try {
                iconView = binding.stubHeader?.viewStub?.inflate() as ImageView?
            } catch (ignored: Exception) {
            }
        }
        return iconView
    }

    private fun getTextView(): TextView? {
        if (textView == null) {
            try {
                // Text colour is applied once, right after inflation.
                textView = binding.stubFooter?.viewStub?.inflate() as TextView?
                textView?.setTextColor(ContextCompat.getColorStateList(context, R.color.white))
            } catch (ignored: Exception) {
            }
        }
        return textView
    }

    fun reset() {

    }

    /**
     * Can inflate the label stub as a side effect; a missing label counts as not visible.
     */
    fun isTextVisible() = getTextView()?.isVisible == true

    override fun onFocusChanged(gainFocus: Boolean,
                                direction: Int,
                                previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        Log.i(TAG, "onFocusChanged gainFocus = $gainFocus, background = ${binding.contentLayout.background}")
        if (gainFocus) {
            // The background is installed lazily on the first focus gain and is never removed when
            // focus is lost.
            if (binding.contentLayout.background == null) {
                binding.contentLayout.background = ContextCompat.getDrawable(context, R.drawable.selector_side_menu)
            }
        }
    }

    fun setIconResource(i: Int) {
        getIconView()?.setImageResource(i)
    }

    fun setIconURL(url: String) {
        // If there is no icon view, no image request is made.
        val view = getIconView() ?: return
        imageLoader.load(ImageRequest.Builder(url, view).build())
    }

    fun setText(s: String) {
        getTextView()?.text = s
    }

    fun setTextVisible(visible: Boolean) {
        // The transition is created once, on the first call, with 200 ms duration, so this and
        // later visibility changes of the label animate.
        if (layoutTransition == null) {
            val transition = LayoutTransition()
            transition.setDuration(200L)
            layoutTransition = transition
        }
        getTextView()?.isVisible = visible
    }
}
