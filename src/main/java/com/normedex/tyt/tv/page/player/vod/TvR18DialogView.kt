/*
 * Presents a yes/no dialog whose two buttons report true or false to one registered listener. It
 * can switch into a warning state, and it moves focus to the negative button whenever it becomes
 * visible.
 */
package com.normedex.tyt.tv.page.player.vod

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.normedex.tyt.R
import databinding.TvappUiR18DialogBinding

@Suppress("MemberVisibilityCanBePrivate")
class TvR18DialogView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: TvappUiR18DialogBinding

    /**
     * Holds only one listener, replaced by each call to setOnR18BtnClickListener; until one is
     * set, button taps do nothing.
     */
    private var r18ClickListener: ((Boolean) -> Unit)? = null

    init {

        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.tv_layout_r18_dialog,
                this,
                true
        )

        binding.positiveButton.setOnClickListener {
            r18ClickListener?.invoke(true)
        }
        binding.negativeButton.setOnClickListener {
            r18ClickListener?.invoke(false)
        }
    }

    /**
     * GONE removes the content from layout entirely; nothing here switches it back.
     */
    fun showWarning() {
        binding.warningView.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
    }

    fun setOnR18BtnClickListener(l: (Boolean) -> Unit) {
        r18ClickListener = l
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // Deferred with post so focus is requested after the visibility change is applied,
            // making the negative button the default choice.
            post {
                binding.negativeButton.requestFocus()
            }
        }
    }
}
