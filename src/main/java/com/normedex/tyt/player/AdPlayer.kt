/*
 * A LiTVPlayer with an extra context-only constructor. Its constructor body runs after the
 * parent's, so the log tag set here replaces the parent's.
 */
package com.normedex.tyt.player

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdPlayer: LiTVPlayer {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        setLogcatTag("TYT_ADPlayer")
    }

    override fun getView(): View = this

    companion object
}
