/*
 * Concrete showcase row presenter that supplies BannerHeaderPresenterImpl as its row header
 * presenter. It also adjusts the grid after the base bind: it turns on focus highlighting without
 * zoom and overrides the base top margin.
 */
package app.showcase.tv

import android.widget.LinearLayout
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.RowPresenter
import app.R
import app.showcase.base.ShowcaseRowPresenter
import com.normedex.lib.utils.Log

class BannerRowPresenter : app.showcase.base.ShowcaseRowPresenter {
    constructor(focusZoomFactor: Int) : super(focusZoomFactor)
    constructor() : super()

    override fun getPresenterSelectorKey(): RowHeaderPresenter {
        // A new header presenter instance is created on each call.
        return BannerHeaderPresenterImpl()
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        Log.e(ShowcaseRowPresenter.getLogTag(), " onBindRowViewHolder item = $item")
        val itemBridgeAdapter = if (gridView2 != null) gridView2!!.adapter else null
        if (itemBridgeAdapter != null && itemBridgeAdapter is ItemBridgeAdapter) {
            Log.e(ShowcaseRowPresenter.getLogTag(), " onBindRowViewHolder itemBridgeAdapter = $itemBridgeAdapter")
            // Zoom factor 0 in the Leanback helper means no zoom, and false turns off the dimmer,
            // so focused cards are not enlarged or dimmed.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(itemBridgeAdapter, 0, false)
            Log.c(ShowcaseRowPresenter.getLogTag(), "itemBridgeAdapter.wrapper = " + itemBridgeAdapter.wrapper)
        }
        // This runs after the base class has set a positive top margin for the same row type, and
        // replaces it with the negated value so the grid moves up by that amount. It also sets a
        // fixed 10 px left margin.
        if (item is ShowcaseListRow && vh != null) {
            val view = vh.view ?: return
            val resources = view.resources ?: return
            if (item.rowType == "row_type_show_case_port") {
                val layoutParams = gridView2!!.layoutParams as LinearLayout.LayoutParams
                val offsets = resources.getDimensionPixelOffset(R.dimen.showcasePortTopMargin)
                layoutParams.topMargin = -offsets.toInt()
                layoutParams.leftMargin = 10
                gridView2!!.layoutParams = layoutParams
            } else {
                val layoutParams = gridView2!!.layoutParams as LinearLayout.LayoutParams
                val offsets = resources.getDimensionPixelOffset(R.dimen.showcaseLandTopMargin)
                layoutParams.topMargin = -offsets.toInt()
                layoutParams.leftMargin = 10
                gridView2!!.layoutParams = layoutParams
            }
        }
    }
}
