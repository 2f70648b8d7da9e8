package theme

import android.content.res.ColorStateList

/**
 * Card title colours that follow the card's focus (the titles duplicate the card's state):
 * white when focused, grey otherwise.
 */
object ColorPalette {
    private val FOCUSED = intArrayOf(android.R.attr.state_focused)

    fun titleColor(): ColorStateList =
        ColorStateList(arrayOf(FOCUSED, intArrayOf()), intArrayOf(0xFFFFFFFF.toInt(), 0xFFB0B0B0.toInt()))

    fun mediumTitleColor(): ColorStateList =
        ColorStateList(arrayOf(FOCUSED, intArrayOf()), intArrayOf(0xFFFFFFFF.toInt(), 0xFFF1F1F1.toInt()))
}
