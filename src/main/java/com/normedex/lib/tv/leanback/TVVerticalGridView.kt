package com.normedex.lib.tv.leanback

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.VerticalGridView

/**
 * The library's vertical grid: leanback's VerticalGridView, made from code or from a layout.
 */
open class TVVerticalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle)
