/*
 * A ListRowPresenter for TV rows that installs a TvRowHeaderPresenter for each row and applies
 * start padding, header offset, spacing and dimming to each row's TVHorizontalGridView. It also
 * keeps the grid of the row most recently initialized or bound. createRowViewHolder sets the
 * header presenter before super builds the holder, so initializeRowViewHolder can configure it.
 * setHeaderNumRows and setHorizontalSpacing2 have to run before rows are created, because their
 * values are read only in initializeRowViewHolder. onBindRowViewHolder sizes the grid from the
 * TVBaseListRow's row count, and onUnbindRowViewHolder releases and resets the grid before the
 * base class unbinds.
 */
package app.leanback

import android.os.Trace
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.RowPresenter
import com.normedex.lib.tv.leanback.TVHorizontalGridView

open class TVBaseListRowPresenter : ListRowPresenter {
    constructor() : super() {
    }

    constructor(focusZoomFactor: Int) : super(focusZoomFactor) {
    }

    /**
     * Holds the view of the last row initialized, and is replaced each time a new row is set up.
     */
    private var rowView: View? = null
    protected var gridView: TVHorizontalGridView? = null
    private var dimmed = false
    /**
     * The value -1 means unset; this field and headerNumRows and horizontalSpacing take effect
     * only when greater than zero.
     */
    private var startPadding = -1
    private var headerNumRows = -1
    private var horizontalSpacing = -1

    /**
     * Returns the grid of the last row initialized or bound, or null after an unbind.
     */
    fun getNumRows(): TVHorizontalGridView? {
        return this.gridView
    }

    /**
     * Reads startPadding, which only setHeaderNumRows sets.
     */
    protected val numRowsValue: Int
        get() = startPadding

    /**
     * 設定列視圖是否可見。
     * @param visible true: 顯示; false: 不顯示.
     */
    open fun setRowHeaderVisible(visible: Boolean) {
        // This affects only the last row view captured in initializeRowViewHolder, and does
        // nothing before any row exists.
        rowView?.visibility = if (visible) View.VISIBLE else View.GONE
        headerPresenter?.let { presenter ->
            if (presenter is TvRowHeaderPresenter) {
                presenter.resetPadding()
            }
        }
    }

    /**
     * Override this to supply another header presenter. createRowViewHolder calls it once for each
     * row holder.
     */
    open fun getPresenterSelectorKey(): RowHeaderPresenter {
        return TvRowHeaderPresenter()
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        // Assigned before super so that the new holder's header uses it, which means every row
        // creation makes a fresh header presenter.
        headerPresenter = getPresenterSelectorKey()
        return super.createRowViewHolder(parent)
    }

    override fun dispatchItemSelectedListener(holder: RowPresenter.ViewHolder?, selected: Boolean) {
        super.dispatchItemSelectedListener(holder, selected)
    }

    fun setHeaderNumRows(rows: Int) {
        headerNumRows = rows
        // One value drives both the grid's start padding and the header's content offset: rows =
        // 48 pads the grid start by 48 pixels and offsets the header by 48.
        startPadding = rows
    }

    fun setHorizontalSpacing2(horizontalSpacing: Int) {
        this.horizontalSpacing = horizontalSpacing
    }

    /**
     * Links the current grid and topRowGrid in both directions: the current grid points up to
     * topRowGrid, and topRowGrid points down to the current grid. With no current grid, only the
     * downward link is set, and it is set to null.
     */
    open fun setNumRows(topRowGrid: TVHorizontalGridView?) {
        gridView?.let { rows ->
            rows.setUpRowGrid(topRowGrid)
        }
        topRowGrid?.setDownRowGrid(gridView)
    }

    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder?) {
        headerPresenter?.setNullItemVisibilityGone(true)
        Log.i(
            "TVBaseListRowPresenter",
            "initializeRowViewHolder selectEffectEnabled = ${selectEffectEnabled}, isUsingDefaultListSelectEffect = ${isUsingDefaultListSelectEffect()}, " +
                    " view = ${holder?.view}"
        )
        // These flags are set before super.initializeRowViewHolder so that the base class uses
        // them while it sets up the holder.
        shadowEnabled = SelectEffectConfig.isShadowEnabled()
        selectEffectEnabled = SelectEffectConfig.isSelectEffectEnabled()

        super.initializeRowViewHolder(holder)
        Trace.beginSection("initializeRowViewHolder, view = ${holder?.view}")
        // Throws when the holder is not a ListRowPresenter.ViewHolder. The grid cast below gives
        // null for a missing grid, but throws for a grid of another type.
        rowView = (holder as ListRowPresenter.ViewHolder).view
        Log.w("TVBaseListRowPresenter", "initializeRowViewHolder view = ${rowView}")
        gridView = holder.gridView as TVHorizontalGridView?
        gridView?.setInitialPrefetchItemCount(1)

        // Only the start edge changes; the other three paddings are copied from the grid.
        if (startPadding > 0) {
            gridView?.let { g ->
                g.setPadding(startPadding, g.paddingTop, g.paddingRight, g.paddingBottom)
            }
        }

        if (headerNumRows > 0) {
            headerPresenter?.let { presenter ->
                if (presenter is TvRowHeaderPresenter) {
                    presenter.setContentOffset(headerNumRows)
                }
            }
        }
        if (dimmed) {
            gridView?.setAlpha(0.5f)
        }
        if (horizontalSpacing > 0) {
            gridView?.setHorizontalSpacing(horizontalSpacing)
        }
        Trace.endSection()
    }

    override fun isUsingDefaultListSelectEffect(): Boolean {
        return SelectEffectConfig.isUsingDefaultListSelectEffect2()
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        // Takes the grid from the bound holder on every bind, also after an unbind has cleared it.
        val rowGridHolder = holder as ListRowPresenter.ViewHolder
        gridView = rowGridHolder.gridView as TVHorizontalGridView?
        if (item is TVBaseListRow) {
            // Rows that are not TVBaseListRow keep the grid's current row count.
            gridView?.setNumRows(item.numRowsValue)
        }
    }

    override fun onRowViewAttachedToWindow(holder: RowPresenter.ViewHolder?) {
        super.onRowViewAttachedToWindow(holder)
        Log.w("TVBaseListRowPresenter", "onRowViewAttachedToWindow vh.row = ${holder?.row}, vh.view = ${holder?.view}")
    }

    override fun onRowViewDetachedFromWindow(holder: RowPresenter.ViewHolder?) {
        super.onRowViewDetachedFromWindow(holder)
        Log.w("TVBaseListRowPresenter", "onRowViewDetachedFromWindow vh.row = ${holder?.row}, vh.view = ${holder?.view}")
    }

    override fun onRowViewSelected(viewHolder: RowPresenter.ViewHolder?, selected: Boolean) {
        super.onRowViewSelected(viewHolder, selected)
        Log.w(
            "TVBaseListRowPresenter",
            "onRowViewSelected holder.row = ${viewHolder?.row}, holder.view = ${viewHolder?.view}, selected = ${selected}"
        )
    }

    override fun onSelectLevelChanged(holder: RowPresenter.ViewHolder?) {
        super.onSelectLevelChanged(holder)
        Log.w("TVBaseListRowPresenter", "onSelectLevelChanged holder.row = ${holder?.row}, holder.view = ${holder?.view}")
    }

    override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder?) {
        // The holder's grid is released and reset before super unbinds, then the field is cleared so
        // the next bind picks up its holder's grid.
        val unboundGrid = (holder as? ListRowPresenter.ViewHolder)?.gridView as? TVHorizontalGridView
        unboundGrid?.release()
        unboundGrid?.reset()
        gridView = null
        super.onUnbindRowViewHolder(holder)
    }

    companion object {

    }

    /**
     * Flags shared by every presenter instance, read in initializeRowViewHolder and
     * isUsingDefaultListSelectEffect. They are private with no setter, so they stay false.
     */
    object SelectEffectConfig {
        private var shadowEnabled = false
        private var selectEffectEnabled = false
        private var usingDefaultListSelectEffect = false

        fun isUsingDefaultListSelectEffect2(): Boolean {
            return shadowEnabled
        }

        fun isSelectEffectEnabled(): Boolean {
            return usingDefaultListSelectEffect
        }

        fun isShadowEnabled(): Boolean {
            return selectEffectEnabled
        }
    }
}
