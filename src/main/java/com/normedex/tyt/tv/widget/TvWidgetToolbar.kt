/*
 * Toolbar that inflates tv_widget_player_toolbar with a TimeBaseBinding and writes the two text
 * fields. It also drives the embedded timeUi: each title change reports gained window focus to it,
 * and stopAnimation stops it.
 */
package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.normedex.tyt.R
import app.databinding.TimeBaseBinding

class TvWidgetToolbar : ConstraintLayout {
    companion object {
    }

    /**
     * The property initializer runs during construction after the super call, so context is
     * already available when inflating into this view.
     */
    private val binding = DataBindingUtil.inflate<TimeBaseBinding>(LayoutInflater.from(context), R.layout.tv_widget_player_toolbar, this, true)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr)

    fun setSubTitle(s: String) {
        binding.titleText.text = s
    }

    fun setTitle(s: String) {
        binding.subtitleText.text = s
        // Each call also tells timeUi that window focus has been gained.
        binding.timeUi.onWindowFocusChanged(true)
    }

    fun stopAnimation() {
        binding.timeUi.stop()
    }
}
