/*
 * Builds and renders one leanback row per filter category, each a FilterGridView titled with the
 * category name and filled with FilterItemPresenter buttons. createRow gives every row its own
 * item presenter and adapter. Clicks go to onItemClicked, which moves that presenter's
 * selectedPosition, rebinds the whole adapter so each button refreshes its state, and records the
 * choice. selectedByCondition maps each categoryCondition to its chosen ExtentionDTO. It is filled
 * both on bind, through the item presenter callback, and on click.
 */
package app.filter3

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import app.leanback.TVBaseListRow
import app.leanback.TVBaseListRowPresenter
import com.normedex.lib.api.filter.obj.ExtentionDTO
import com.normedex.lib.api.filter.obj.FilterCategoryDTO
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.widget.FilterGridView

class FilterListRowPresenter : TVBaseListRowPresenter() {

    /**
     * Keyed by categoryCondition, so categories that share a condition overwrite one another and
     * the last write wins.
     */
    val selectedByCondition = mutableMapOf<Any?, ExtentionDTO>()

    private fun onBindSelectedPosition(extentionDTO: ExtentionDTO) {
        selectedByCondition[extentionDTO.categoryCondition] = extentionDTO
        Log.i("FilterListRow", " onBind extentionDTO = ${extentionDTO.categoryCondition}, $selectedByCondition")
    }

    /**
     * A click on the already selected item returns early, so clickCallback fires only on a change.
     * Example: selectedPosition 0 and a click on index 2 set selectedPosition to 2, rebind every
     * item, replace the map entry and invoke clickCallback.
     */
    private fun onItemClicked(view: View?, presenter: FilterItemPresenter, adapter: ArrayObjectAdapter, clickCallback: ((View) -> Unit)?) {
        if (view == null) {
            return
        }
        val clickItem = view.getTag()
        val item = if (clickItem is ExtentionDTO) clickItem else null
        if (item != null) {
            if (item.index == presenter.selectedPosition) {
                return
            }

            presenter.selectedPosition = item.index
            // The full range is notified because both the old and the new selected buttons need
            // rebinding.
            adapter.notifyArrayItemRangeChanged(0, adapter.size())
            selectedByCondition[item.categoryCondition] = item

            clickCallback?.invoke(view)
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        // Rows are built with a null HeaderItem, and this setting hides the header view instead of
        // leaving empty space.
        headerPresenter.setNullItemVisibilityGone(true)
        Log.e("FilterListRow", " createRowViewHolder ")
        val rowView = FilterGridView(parent.context)
        return FilterRowViewHolder(rowView, this)
    }

    override fun initializeRowViewHolder(vh: RowPresenter.ViewHolder?) {
        super.initializeRowViewHolder(vh)
        Log.e("FilterListRow", " initializeRowViewHolder $vh, contentRow = $gridView")
        gridView?.setClipChildren(true)
        gridView?.setClipToPadding(true)
    }

    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(viewHolder, item)
        Log.e("FilterListRow", " onBindRowViewHolder $viewHolder, item = $item")

        if (viewHolder == null) {
            return
        }

        if (item == null) {
            return
        }

        if (item is FilterCategoryRow && viewHolder is FilterRowViewHolder) {
            val filterVH = viewHolder as FilterListRowPresenter.FilterRowViewHolder
            // Sets only the left padding to 0 and keeps the other three sides.
            filterVH.rowView.gridView.let { it.setPadding(0, it.paddingTop, it.paddingRight, it.paddingBottom) }
            filterVH.bindCategory(item.category)
        }
    }

    override fun onRowViewExpanded(holder: RowPresenter.ViewHolder?, expanded: Boolean) {
        super.onRowViewExpanded(holder, expanded)
        Log.e("FilterListRow", " onRowViewExpanded $holder, expanded = $expanded")
    }

    override fun onRowViewSelected(holder: RowPresenter.ViewHolder?, selected: Boolean) {
        super.onRowViewSelected(holder, selected)
        Log.e("FilterListRow", " onRowViewSelected $holder, selected = $selected")
    }

    /**
     * Carries the category next to the adapter of its items so onBindRowViewHolder can set the row
     * title.
     */
    open class FilterCategoryRow(
        val category: FilterCategoryDTO,
        item: HeaderItem?,
        adapter: ArrayObjectAdapter,
        private val presenter2: FilterItemPresenter
    ) : TVBaseListRow("row_type_filter", item, adapter) {
    }

    class FilterRowViewHolder(
        val rowView: FilterGridView,
        presenter: FilterListRowPresenter
    ) : ListRowPresenter.ViewHolder(rowView, rowView.gridView, presenter) {

        /**
         * The outer row view clips, while the inner grid lets its buttons draw past their bounds
         * and its padding.
         */
        fun bindCategory(category: FilterCategoryDTO) {
            val parent = this.view as ViewGroup
            parent.setClipChildren(true)
            parent.clipToPadding = true

            val gridView = rowView.gridView
            gridView.horizontalSpacing = 5
            gridView.setClipChildren(false)
            gridView.clipToPadding = false
            rowView.setFilterTitle(category.name)
        }
    }

    /**
     * A separate FilterItemPresenter per row keeps selectedPosition per category.
     * initExtentionItems is called before extention is read, and focusCallback is passed straight
     * through.
     */
    fun createRow(category: FilterCategoryDTO,
                  focusCallback: ((View, Boolean) -> Unit)?,
                  clickCallback: ((View) -> Unit)?): FilterCategoryRow {
        val itemPresenter = FilterItemPresenter { extentionDTO ->
            onBindSelectedPosition(extentionDTO)
        }
        val adapter = ArrayObjectAdapter(itemPresenter)
        category.initExtentionItems()
        category.extention.forEach {
            adapter.add(it)
        }

        itemPresenter.focusAction = { view, hasFocus ->
            focusCallback?.invoke(view, hasFocus)
        }
        itemPresenter.clickAction = { view ->
            onItemClicked(view, itemPresenter, adapter, clickCallback)
        }
        return FilterCategoryRow(category, null , adapter, itemPresenter)
    }
}
