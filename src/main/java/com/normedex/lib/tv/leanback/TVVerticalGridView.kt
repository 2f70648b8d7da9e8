package com.normedex.lib.tv.leanback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.VerticalGridView

/**
 * The library's vertical grid: leanback's VerticalGridView, made from code or from a layout.
 * With round robin on, LEFT at a row's first column goes to the previous item (the end of the row
 * above) and RIGHT at a row's last column goes to the next item (the start of the row below).
 */
open class TVVerticalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {
    private var columns = 1
    private var leftRoundRobin = false
    private var rightRoundRobin = false

    override fun setNumColumns(numColumns: Int) {
        super.setNumColumns(numColumns)
        columns = numColumns
    }

    fun setEnableLeftRoundRobin(enable: Boolean) {
        leftRoundRobin = enable
    }

    fun setEnableRightRoundRobin(enable: Boolean) {
        rightRoundRobin = enable
    }

    /**
     * Whether the selection is on the grid's border in that direction (LEFT: the first column,
     * RIGHT: the last column or item, UP: the first row, DOWN: the last row), so a move that way
     * leaves the grid unless round robin takes it.
     */
    fun isFocusAtBorder(direction: Int): Boolean {
        val position = selectedPosition
        val count = adapter?.itemCount ?: 0
        return when (direction) {
            View.FOCUS_LEFT -> position % columns == 0
            View.FOCUS_RIGHT -> position % columns == columns - 1 || position >= count - 1
            View.FOCUS_UP -> position < columns
            else -> position >= count - (count - 1) % columns - 1
        }
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val item = focused?.let { findContainingItemView(it) }
        val position = item?.let { getChildAdapterPosition(it) } ?: NO_POSITION
        val count = adapter?.itemCount ?: 0
        if (position != NO_POSITION) {
            if (direction == FOCUS_LEFT && leftRoundRobin && position % columns == 0 && position > 0) {
                selectedPosition = position - 1
                return focused
            }
            if (direction == FOCUS_RIGHT && rightRoundRobin && position % columns == columns - 1 && position < count - 1) {
                selectedPosition = position + 1
                return focused
            }
        }
        return super.focusSearch(focused, direction)
    }
}
