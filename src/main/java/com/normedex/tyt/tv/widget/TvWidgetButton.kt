package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Button
import androidx.core.content.ContextCompat
import com.normedex.tyt.R

/**
 * Focusable text button of the TV screens, with an optional icon at its start. The focused and selected states
 * change its background.
 */
class TvWidgetButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    Button(context, attrs, defStyleAttr) {

    init {
        setBackgroundResource(R.drawable.button_background)
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size20))
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * 0 removes the icon.
     */
    fun setLeftIconResId(resId: Int) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
    }

    /**
     * An episode not yet uploaded shows its date under its text.
     */
    fun setUploadDate2(isUploaded: Boolean, date: String?) {
        if (!isUploaded && !date.isNullOrEmpty()) text = "$text\n$date"
    }

    /**
     * The button styles the presenters create; they share one look.
     */
    enum class ButtonType {
        ButtonStyle1, ButtonStyle2, ButtonStyle5, ButtonStyle6;

        fun create(context: Context): TvWidgetButton = TvWidgetButton(context)
    }
}
