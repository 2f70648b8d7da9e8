package com.normedex.lib.tv.leanback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView

/**
 * The library's horizontal grid: leanback's HorizontalGridView that can be linked to the grids
 * of the rows above and below it (see TVBaseListRowPresenter.setNumRows), so that UP and DOWN
 * leaving this grid land on the linked grid's selected item.
 */
open class TVHorizontalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {
    private var upRowGrid: TVHorizontalGridView? = null
    private var downRowGrid: TVHorizontalGridView? = null

    fun setUpRowGrid(grid: TVHorizontalGridView?) {
        upRowGrid = grid
    }

    fun setDownRowGrid(grid: TVHorizontalGridView?) {
        downRowGrid = grid
    }

    /**
     * Unlinks this grid from its neighbours, both ways.
     */
    fun release() {
        upRowGrid?.takeIf { it.downRowGrid === this }?.downRowGrid = null
        downRowGrid?.takeIf { it.upRowGrid === this }?.upRowGrid = null
        upRowGrid = null
        downRowGrid = null
    }

    /**
     * Whether the selection is at the grid's end in that direction (LEFT: the first item, RIGHT:
     * the last), so a move that way leaves the grid; UP and DOWN always leave this one-row grid.
     */
    fun isFocusAtEdge(direction: Int): Boolean = when (direction) {
        View.FOCUS_LEFT -> selectedPosition <= 0
        View.FOCUS_RIGHT -> selectedPosition >= (adapter?.itemCount ?: 0) - 1
        else -> true
    }

    /**
     * Moves the selection back to the first item.
     */
    fun reset() {
        selectedPosition = 0
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val linked = when (direction) {
            View.FOCUS_UP -> upRowGrid
            View.FOCUS_DOWN -> downRowGrid
            else -> null
        }
        if (linked != null && linked.isShown) {
            return linked.findViewHolderForAdapterPosition(linked.selectedPosition)?.itemView ?: linked
        }
        return super.focusSearch(focused, direction)
    }
}
