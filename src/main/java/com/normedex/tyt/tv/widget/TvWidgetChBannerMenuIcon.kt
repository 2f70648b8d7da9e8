package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.normedex.tyt.R
import databinding.TvWidgetChBannerMenuIconBinding

/**
 * One entry of the channel banner's menu row: an icon over its label, with the focused look of
 * tv_widget_ch_banner_menu_icon.
 */
class TvWidgetChBannerMenuIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: TvWidgetChBannerMenuIconBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tv_widget_ch_banner_menu_icon, this, true)
}
