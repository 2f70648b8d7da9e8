package com.normedex.lib.tv.leanback

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.viewpager.widget.ViewPager

/**
 * The library's pager for TV pages: a ViewPager made from a layout. Its pages change by the tab row, not by the
 * remote's arrows: a key the page does not take goes on to the activity and the page's own onKeyDown (the terms
 * page counts right presses on its text).
 */
open class LeanbackViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    override fun executeKeyEvent(event: KeyEvent): Boolean = false
}
