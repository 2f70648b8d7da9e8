/*
 * Shows an icon and a text label on the bg_transparent_panel_grey background. Both are first taken
 * from the ChIcon styled attributes and can be changed later through setArrow and setText.
 */
package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.normedex.tyt.R
import app.databinding.IconTextBinding

class TvLayoutChLineupIndicator : ConstraintLayout {

    private var binding: IconTextBinding? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        var text = ""
        var icon = 0
        // Without attributes, or when one is unset, the label is empty and the icon resource id is
        // 0.
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.ChIcon)
            text = ta.getString(R.styleable.ChIcon_text) ?: ""
            icon = ta.getResourceId(R.styleable.ChIcon_icon, 0)
            // The TypedArray is recycled as soon as both values are read.
            ta.recycle()
        }

        binding = DataBindingUtil.inflate<IconTextBinding>(LayoutInflater.from(context), R.layout.tv_layout_ch_lineup_indicator, this, true)
        binding!!.labelText.text = text
        binding!!.iconImage.setImageResource(icon)

        setBackgroundResource(R.drawable.bg_transparent_panel_grey)
    }

    fun setArrow(arrow: ArrowDirection) {
        binding!!.iconImage.setImageResource(arrow.iconRes)
    }

    fun setText(text: String) {
        binding!!.labelText.text = text
    }

    /**
     * Each direction carries its own drawable, so setArrow only has to apply iconRes.
     */
    sealed class ArrowDirection(val iconRes: Int) {
        object ArrowLeft : ArrowDirection(R.drawable.ic_arrow_left_select)
        object ArrowRight : ArrowDirection(R.drawable.ic_arrow_right_select)
    }
}
