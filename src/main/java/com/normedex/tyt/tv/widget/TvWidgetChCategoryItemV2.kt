package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.normedex.tyt.R
import databinding.TvWidgetChCategoryItemV2Binding
import app.util.FocusHelper

/**
 * A category row of the lineup's category panel: its name, drawn focused, selected (the playing
 * category) or plain.
 */
class TvWidgetChCategoryItemV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = DataBindingUtil.inflate<TvWidgetChCategoryItemV2Binding>(LayoutInflater.from(context), R.layout.tv_widget_ch_category_item_v2, this, true)

    init {
        FocusHelper.INSTANCE.setFocusableAndTouch(this)
    }

    fun setText(text: String) {
        binding.nameText.text = text
    }
}
