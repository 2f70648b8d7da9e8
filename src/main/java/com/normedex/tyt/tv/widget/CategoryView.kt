package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.normedex.tyt.R
import app.util.FocusHelper

/**
 * A category row of the v1 channel lineup's category panel: the category's name.
 */
class CategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val textView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.tv_widget_ch_category_item, this, true)
        textView = findViewById(R.id.text_view)
        FocusHelper.INSTANCE.setFocusableAndTouch(this)
    }

    fun setText(text: String?) {
        textView.text = text
    }
}
