/*
 * Horizontal pill that shows an icon next to text, built from the toaster_base layout. Title, icon
 * and background are read from XML attributes, and the setters can change the icon and text later.
 */
package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.normedex.tyt.R
import res.Styleables

class TvWidgetTipsIcon : LinearLayout {
    /**
     * Assigned by findViewById in the constructor, so the setters must not run before construction
     * finishes.
     */
    private lateinit var textView: TextView
    private lateinit var iconView: ImageView

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr) {
        var title = ""
        var icon = 0
        var background = 0

        // Without a context or attrs, the defaults stay: an empty title and resource id 0. For the
        // background, 0 means none is set.
        if (context != null && attrs != null) {
            context.obtainStyledAttributes(attrs, Styleables.TvWidgetTipsIcon).run {
                title = getString(2) ?: ""
                icon = getResourceId(1, 0)
                background = getResourceId(0, 0)
                recycle()
            }
        }

        orientation = HORIZONTAL
        View.inflate(context, R.layout.toaster_base, this)
        textView = findViewById(R.id.text)
        iconView = findViewById(R.id.icon)
        textView.text = title
        iconView.setImageResource(icon)
        setBackgroundResource(background)
        // The same quarter_padding offset is used on all four sides.
        setPadding(resources.getDimensionPixelOffset(R.dimen.quarter_padding),
            resources.getDimensionPixelOffset(R.dimen.quarter_padding),
            resources.getDimensionPixelOffset(R.dimen.quarter_padding),
            resources.getDimensionPixelOffset(R.dimen.quarter_padding))
    }

    fun setIconResource(i: Int) {
        iconView.setImageResource(i)
    }

    fun setText(s: String) {
        textView.text = s
    }
}
