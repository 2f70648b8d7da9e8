package com.normedex.lib.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import app.paging.PageViewModel

/**
 * The library's paged column: a vertical LinearLayout whose children are the item slots of one
 * page (the layout declares them, or the caller adds them). A PageViewModel given to setModel
 * binds its current page into the slots; UP on the first slot and DOWN on the last turn the page.
 */
open class TvLiTVProudPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private var model: PageViewModel? = null

    /** The slot that last held focus inside this view. */
    var lastFocusView: View? = null
        private set

    init {
        orientation = VERTICAL
    }

    fun setModel(model: PageViewModel) {
        this.model = model
        model.setViewProvider { getChildAt(it) }
        model.setRefreshListener { offset, select ->
            refreshSlots(model)
            if (select) getChildAt(offset)?.requestFocus()
        }
        model.setSelectionListener { getChildAt(it)?.requestFocus() }
    }

    private fun refreshSlots(model: PageViewModel) {
        if (childCount > 0) model.setItemsPerPage(childCount)
        for (i in 0 until childCount) model.refreshView(getChildAt(i), i, i)
    }

    /** Empties the model and hides every slot. */
    fun resetData() {
        val model = model ?: return
        model.clear()
        refreshSlots(model)
    }

    /** Forgets the last focused slot and its selected mark. */
    fun resetFocus() {
        lastFocusView?.isSelected = false
        lastFocusView = null
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        lastFocusView = child
        if (child != null) model?.updatePositionFromFocus(child)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val model = model
        val focused = focusedChild
        if (model != null && focused != null && event.action == KeyEvent.ACTION_DOWN) {
            val index = indexOfChild(focused)
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> if (index == childCount - 1 || getChildAt(index + 1)?.visibility != VISIBLE) {
                    model.next()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> if (index == 0) {
                    model.previous()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
