/*
 * Keeps a flat item list and a cursor over it, and shows the list one fixed-size page at a time
 * through slot views that the host supplies. An absolute index maps to a page by integer division
 * and to a slot by remainder, so every listener and view-provider call works in slot offsets.
 * next, previous, scrollToPosition, selectMatching and setData move the cursor and signal the host
 * through the refresh or selection listener. refreshView renders one slot and, apart from setData
 * and clear, is the only writer of currentPageId, so the page counted as shown lags the cursor
 * until it runs. Subclasses fill a slot in bindView and may clear one in onUnbindView.
 */
package app.paging

import android.util.Log
import android.view.View

abstract class PageViewModel {

    /**
     * Lets next and previous wrap between the ends of the list, but only when the items span more
     * than one page.
     */
    private var cyclic = true
    private var itemsPerPage = 10
    /**
     * Page most recently rendered by refreshView; compared with the cursor's page to decide
     * whether the page must be redrawn.
     */
    private var currentPageId = 0
    /**
     * Absolute position of the selected item in items, not a slot offset.
     */
    private var currentIndex = 0
    private var items: ArrayList<Any?> = ArrayList()
    /**
     * Receives the selected slot offset and a flag when page content must be rebuilt; setData
     * passes false and page changes from next and previous pass true.
     */
    private var refreshListener: ((Int, Boolean) -> Unit)? = null
    /**
     * Receives a slot offset when the selection moves or must be re-announced.
     */
    private var selectionListener: ((Int) -> Unit)? = null
    /**
     * Maps a slot offset to its View, or null, so the model reaches views without holding them.
     */
    private var viewProvider: ((Int) -> View?)? = null

    fun setItemsPerPage(count: Int) {
        itemsPerPage = count
        Log.e("PageViewModel","fixItemCountPerPage = $count")
    }

    private fun pageStartIndex(pageId: Int, perPage: Int): Int {
        return pageId * perPage
    }

    /**
     * With 10 per page, index 23 is on page 2 at slot 3, and page 2 starts at index 20.
     */
    private fun toPageId(index: Int, perPage: Int): Int {
        return index / perPage
    }

    private fun offsetInPage(index: Int, perPage: Int): Int {
        return index % perPage
    }

    fun getCurrentOffset(): Int {
        return offsetInPage(currentIndex, itemsPerPage)
    }

    /**
     * Returns a view only when the item sits on currentPageId, the page last rendered; otherwise
     * null, since no slot shows that item.
     */
    fun findView(data: Any?, f: ((Any?) -> Boolean)? = null): View? {
        val index = indexOf(data, f)
        return if (index == -1 || toPageId(index, itemsPerPage) != currentPageId) {
            null
        } else {
            val offsetIndex = offsetInPage(index, itemsPerPage)
            viewProvider?.invoke(offsetIndex)
        }
    }

    /**
     * Two passes: equality over the whole list first, then the predicate, so an equal item wins
     * even if the predicate matches an earlier one; -1 when neither matches or f is null.
     */
    fun indexOf(data: Any?, f: ((Any?) -> Boolean)? = null): Int {
        //check eq
        var index = -1

        for ((i,item) in items.withIndex()) {
            if (item == data) {
                index = i
                break
            }
        }

        //if no eq, use callback
        if (index == -1 && f != null) {
            for ((i,item) in items.withIndex()) {
                if (f(item)) {
                    index = i
                    break
                }
            }
        }

        return index
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    fun getItemCount(): Int {
        return items.size
    }

    /**
     * Rebinds one item in place if it lies on the cursor's page; unlike findView this compares
     * with the page of currentIndex rather than currentPageId, and it hands the argument data, not
     * the stored item, to bindView.
     */
    fun notifyItemChanged(data: Any?, f: ((Any?) -> Boolean)? = null) {
        val index = items.indexOf(data).let {
            if (it != -1)
                it
            else if (f != null)
                items.indexOfFirst { f(it) }
            else
                -1
        }
        if (index == -1) return

        val pageId = toPageId(index, itemsPerPage)
        val currentPageId = toPageId(currentIndex, itemsPerPage)
        if (pageId != currentPageId) return

        val offsetIndex = offsetInPage(index, itemsPerPage)
        if (offsetIndex < 0 || offsetIndex >= itemsPerPage) return

        val view = viewProvider?.invoke(offsetIndex)
        view?.let {
            bindView(it, data, index)
        }
    }

    /**
     * Advances the cursor and returns true only when it lands on another page, after isPageChanged
     * has fired the listeners. With 25 items and 10 per page, index 24 wraps to 0 and reports a
     * page change; with 8 items the cursor stays on 7.
     */
    fun next(): Boolean {
        var refresh = false
        when {
            currentIndex == items.size - 1 -> {
                currentIndex = if (cyclic && (itemsPerPage < items.size)) 0 else currentIndex
                refresh = isPageChanged()
            }

            currentIndex + 1 < items.size -> {
                currentIndex++
                refresh = isPageChanged()
            }
        }
        return refresh
    }

    /**
     * Mirror of next: at index 0 it wraps to the last item only when the items outnumber one page,
     * otherwise the cursor stays.
     */
    fun previous(): Boolean {
        var refresh = false
        when {
            currentIndex == 0 -> {
                currentIndex = if (cyclic && (itemsPerPage < items.size)) items.size - 1 else currentIndex
                refresh = isPageChanged()
            }

            currentIndex - 1 >= 0 -> {
                currentIndex--
                refresh = isPageChanged()
            }
        }
        return refresh
    }

    /**
     * Listeners and the view provider stay in place and are not notified.
     */
    fun clear() {
        items.clear()
        currentPageId = 0
        currentIndex = 0
    }

    /**
     * Fires refresh with true, then selection, for the cursor's slot when its page differs from
     * currentPageId; the new page is not stored here, so repeated calls before refreshView keep
     * returning true.
     */
    private fun isPageChanged(): Boolean {
        val newPageId = toPageId(currentIndex, itemsPerPage)
        var isPageChange = false
        Log.i("PageViewModel","isPageChanged : position = $currentIndex newPageId = $newPageId, nowPageId = $currentPageId , isPageChange = ${newPageId != currentPageId}")

        if (newPageId != currentPageId) {
            isPageChange = true

            refreshListener?.invoke(offsetInPage(currentIndex, itemsPerPage), true)
            selectionListener?.invoke(offsetInPage(currentIndex, itemsPerPage))

        }

        return isPageChange
    }

    abstract fun bindView(view: View?, data: Any?, index: Int)

    /**
     * Syncs currentPageId to the cursor, then maps slot uiIndex to an absolute index, e.g. page 2
     * slot 4 is index 24. An empty list hides the slot with GONE; a slot past the end of a short
     * last page becomes INVISIBLE and unfocusable, keeping its layout space.
     */
    fun refreshView(view: View, uiIndex: Int, indexOffset: Int) {
        if (items.isEmpty()) {
            Log.e("PageViewModel","onRefresh empty, $items")
            view.visibility = View.GONE
            return
        }

        currentPageId = toPageId(currentIndex, itemsPerPage)
        val pageStartId = pageStartIndex(currentPageId, itemsPerPage)
        val index = uiIndex + pageStartId

        if (index < items.size) {
            val result = items[index]

            view.isFocusable = true
            // The tag holds the bound item so updatePositionFromFocus can map a focused view back
            // to its index.
            view.tag = result
            view.visibility = View.VISIBLE

            Log.i("PageViewModel","onRefresh uiIndex = $uiIndex, nowPageId = $currentPageId, pageStartId = $pageStartId, result = $result, view = $view, view.visibility = ${view.visibility}")

            bindView(view, result, index)
        } else {
            Log.e("PageViewModel","onRefresh unBindView uiIndex = $uiIndex, nowPageId = $currentPageId, pageStartId = $pageStartId ")

            view.isFocusable = false
            view.visibility = View.INVISIBLE

            onUnbindView(view)
        }
    }

    open fun onUnbindView(view: View) {}

    fun setRefreshListener(f: ((Int, Boolean) -> Unit)?) {
        refreshListener = f
    }

    fun setSelectionListener(h: ((Int) -> Unit)?) {
        selectionListener = h
    }

    fun setViewProvider(g: ((Int) -> View?)?) {
        viewProvider = g
    }

    /**
     * Replays scrollToPosition for the current index; with force true it re-signals the selection
     * even when the page is unchanged.
     */
    fun reselect(force: Boolean) {
        scrollToPosition(currentIndex, force)
    }

    /**
     * Moves the cursor to i; if i's page differs from currentPageId the refresh listener gets the
     * caller's force flag, otherwise the selection listener is called only when force is true.
     */
    fun scrollToPosition(i: Int, force: Boolean = false) {
        this.currentIndex = i
        val loaded = toPageId(i, itemsPerPage) != currentPageId
        val offsetIndex = offsetInPage(i, itemsPerPage)

        if (loaded) {
            refreshListener?.invoke(offsetIndex, force)
        } else if (force) {
            selectionListener?.invoke(offsetIndex)
        }
    }

    /**
     * No match re-announces the current slot; a match on the shown page without shouldScroll only
     * moves the selection, and any other match asks for a refresh with true.
     */
    fun selectMatching(shouldScroll: Boolean,f: (Any?) -> Boolean) {
        val position = items.indexOfFirst { f(it) }

        if (position == -1) {
            selectionListener?.invoke(offsetInPage(currentIndex, itemsPerPage))
            return
        }

        currentIndex = position

        val loaded = toPageId(currentIndex, itemsPerPage) == currentPageId
        var changed = false

        if (loaded && !shouldScroll) {
            selectionListener?.invoke(offsetInPage(currentIndex, itemsPerPage))
        } else {
            changed = true
            refreshListener?.invoke(offsetInPage(currentIndex, itemsPerPage), changed)
        }
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the model, then resets
     * to the first item on page 0 and asks for a refresh at slot 0.
     */
    fun setData(list: List<Any?>) {
        items = ArrayList(list)
        currentIndex = 0
        currentPageId = 0
        Log.i("PageViewModel","setData $list, refreshListener = $refreshListener, itemCountPerPage = $itemsPerPage")
        refreshListener?.invoke(offsetInPage(currentIndex, itemsPerPage), false)
    }

    /** Takes position as the current item without moving focus or rebinding (a bound item marks itself current). */
    fun setPosition(position: Int) {
        currentIndex = position
    }

    /**
     * Recovers the cursor from a focused view's tag as set by refreshView; a tag not found in
     * items sets currentIndex to -1.
     */
    fun updatePositionFromFocus(view: View) {
        try {
            currentIndex = items.indexOf(view.tag)
            Log.i("PageViewModel","update position $currentIndex from focusSearch")
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }
}
