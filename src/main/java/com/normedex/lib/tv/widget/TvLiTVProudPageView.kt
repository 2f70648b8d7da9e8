package com.normedex.lib.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The library's page-dots column: a vertical LinearLayout whose children the caller adds
 * (one per page or item) and restyles.
 */
open class TvLiTVProudPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    init {
        orientation = VERTICAL
    }
}
