/*
 * Grid row presenter that removes horizontal spacing and sets the row height from the
 * tv_grid_row_height dimension. When UseCaseModule reports isTyt, setup stops there. Otherwise the
 * grid is given a fixed window alignment, so focused items line up at an offset from the top edge.
 */
package app.tv.presenter2

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.RowPresenter
import com.normedex.tyt.R
import app.leanback.TVBaseListRowPresenter
import app.provider.UseCaseModule

/**
 * The constructor argument is passed straight to the base presenter.
 */
class TvGridRowPresenter(gravity: Int) : TVBaseListRowPresenter(gravity) {

    companion object {}

    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder?) {
        super.initializeRowViewHolder(holder)
        // Items in the row sit next to each other with no horizontal gap.
        gridView?.horizontalSpacing = 0
        if (null != holder) {
            gridView?.let {
                val dimension = holder.view.resources.getDimensionPixelSize(R.dimen.tv_grid_row_height)
                it.setRowHeight(dimension)
            }
        }
        // Returns before the alignment setup, so those grids keep the base presenter's alignment.
        if (UseCaseModule.instance.isTyt) {
            return
        }
        gridView?.apply {
            // Items align at their own top edge, with both a zero offset and a zero percent.
            setItemAlignmentOffset(0)
            setItemAlignmentOffsetPercent(0f)
            // Uses dp_55 when numRowsValue is zero or negative.
            val windowAlignOffset = if (numRowsValue > 0) {
                numRowsValue
            } else {
                this.resources.getDimensionPixelSize(R.dimen.dp_55)
            }
            // The offset is taken in pixels from the window start, because the percent is set to 0
            // just below.
            windowAlignmentOffset = windowAlignOffset
            setItemAlignmentOffsetWithPadding(true)
            windowAlignmentOffsetPercent = 0f
            // With no-edge alignment, the focused item stays at the offset even near the start or
            // end of the list.
            windowAlignment = BaseGridView.WINDOW_ALIGN_NO_EDGE
        }
    }
}
