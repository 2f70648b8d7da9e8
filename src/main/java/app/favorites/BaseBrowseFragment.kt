package app.favorites

import android.view.View
import app.switcher.TvBaseFragment

/**
 * Base of the media center's grid pages. A page tells where its focus is (first row, first column,
 * category row), and that decides when the tab pager may take the focus back to the tabs.
 */
open class BaseBrowseFragment : TvBaseFragment() {

    open fun isFirstRowFocused(): Boolean = false

    open fun hasFirstColumnFocus(): Boolean = false

    open fun isCategoryFocused(): Boolean = false

    // From the first row (or the category row) the tab pager may move focus up to the tabs.
    override fun isSelectable() = isFirstRowFocused() || isCategoryFocused()

    override fun isDispatchKeyEnabled() = isSelectable()

    override fun isFocusLocked() = hasFirstColumnFocus()


    // The focused card is the view focus comes back to; null when the grid has no items.
    fun onItemViewFocused(view: View?) {
        setLastFocusedView(view)
    }

    // After the grid rebinds, focus goes back to the last focused card if it was inside the grid.
    fun restoreFocus(grid: View) {
        if (grid.hasFocus()) {
            lastFocusView?.requestFocus()
        }
    }
}
