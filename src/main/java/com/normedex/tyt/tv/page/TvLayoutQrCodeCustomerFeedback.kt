/*
 * A full-screen overlay that shows a QR code image and a close button. The constructor inflates
 * the layout, sets the background color and draws a square QR bitmap sized from a dimension
 * resource. Focus is held on the close button: it is requested every time the view becomes
 * VISIBLE, and requested again after a post whenever the button loses focus while the overlay is
 * shown. Back hides the overlay, and the close button calls the listener registered through
 * setOnCloseClickListener.
 */
package com.normedex.tyt.tv.page

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import app.databinding.ButtonPanelBaseBinding
import app.normedex.QrCodeGenerator

class TvLayoutQrCodeCustomerFeedback : ConstraintLayout {
    private lateinit var binding: ButtonPanelBaseBinding

    /**
     * Only the attribute-set constructors exist, so the view is built from a layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tv_layout_customer_feedback_qr_code, this, true)

        binding.closeButton.setOnClickListener {
            closeClickListener?.invoke()
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_aaa000000))

        // Posting lets the current focus change finish before the close button takes focus back,
        // keeping focus inside the overlay while it is visible.
        binding.closeButton.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && visibility == View.VISIBLE) {
                restoreFocus()
            }
        }

        try {
            val qrSizeWith = resources.getDimensionPixelOffset(R.dimen.feedback_qrcode_width)
            // Both sizes come from the same width dimension, so the bitmap is square.
            val qrSizeHeight = resources.getDimensionPixelOffset(R.dimen.feedback_qrcode_width)
            val bitmap = QrCodeGenerator.generate("https://feedback.example/form", qrSizeWith, qrSizeHeight)
            // If generation returns null or throws, the image keeps whatever the layout gave it.
            if (bitmap != null) {
                Log.c("QrCodeFeedback", "generate qrcode success ($qrSizeWith x $qrSizeHeight)")
                binding.qrImage.setImageBitmap(bitmap)
            }
        } catch (ex: Exception) {
        }
    }

    fun restoreFocus() {
        post {
            binding.closeButton.requestFocus()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back hides the view and consumes the key; the close listener is not called on this path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            visibility = View.GONE
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private var closeClickListener: (() -> Unit)? = null

    fun setOnCloseClickListener(listener: (() -> Unit)?) {
        closeClickListener = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Every change to VISIBLE moves focus onto the close button, including repeat calls while
        // already visible.
        if (visibility == View.VISIBLE) {
            binding.closeButton.requestFocus()
        }
    }

    companion object
}
