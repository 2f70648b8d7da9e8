/*
 * Horizontal row that pairs a title with a description. It takes their initial values from XML
 * attributes, and setTitle and setDesc overwrite them later. It uses the selector_info_row
 * background.
 */
package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.normedex.tyt.R
import databinding.SystemInfoTextRowBinding
import res.Styleables

class TvWidgetSystemInfoTextRow : LinearLayout {
    private val binding: SystemInfoTextRowBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr) {
        var title = ""
        var desc = ""
        // Attribute index 1 is read as the title and index 0 as the description; a missing value
        // becomes an empty string. The array is recycled after both reads.
        context.obtainStyledAttributes(attrs, Styleables.SystemInfoIntroRow).apply {
            title = getString(1) ?: ""
            desc = getString(0) ?: ""
        }.recycle()

        orientation = HORIZONTAL
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.tv_widget_system_info_text_row, this, true)
        binding.titleText.text = title
        binding.descText.text = desc
        setBackgroundResource(R.drawable.selector_info_row)
    }

    fun setDesc(s: String) {
        binding.descText.text = s
    }

    fun setTitle(s: String) {
        binding.titleText.text = s
    }
}
