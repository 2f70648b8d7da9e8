package com.normedex.lib.tv.leanback

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The library's pager for TV pages: a ViewPager made from a layout.
 */
open class LeanbackViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs)
