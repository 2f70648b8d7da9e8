/*
 * Builds one leanback row per FilterOption, showing each Option as a button and tracking the
 * chosen Option per attributeName in selectedFilters, a map shared by every row this presenter
 * creates. createFilterRow fills an adapter, makes the first option the default, and wires three
 * callbacks on the item presenter: bind marks the button whose label matches the current choice,
 * focus is forwarded to the caller, and click records a new choice and asks every item to rebind.
 * createRowViewHolder and onBindRowViewHolder supply a FilterGridView per row, set its title, and
 * strip horizontal padding.
 */
package app.filter4

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import app.filter.model.FilterOption
import app.filter.model.Option
import app.leanback.TVBaseListRow
import app.leanback.TVBaseListRowPresenter
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.widget.FilterGridView

class FilterListRowPresenter : TVBaseListRowPresenter() {

    /**
     * Keyed by FilterOption.attributeName, so two filters with the same attributeName share one
     * entry and the later createFilterRow call resets it to its own first option.
     */
    val selectedFilters = HashMap<String, Option>()

    fun createFilterRow(
        filter: FilterOption,
        onFocusChange: Function2<View, Boolean, Unit>?,
        onItemClick: Function2<FilterOption, Option, Unit>?
    ): FilterListRow? {
        // Returns null when the filter has no options list; an empty list still yields a row, but
        // nothing is put into selectedFilters for it.
        return filter.options?.let { options ->
            val listPresenter = VodFilterPanelPresenter()
            val listAdapter = ArrayObjectAdapter(listPresenter)
            options.forEach { listAdapter.add(it) }
            if (options.isNotEmpty()) {
                selectedFilters[filter.attributeName] = options[0]
            }
            // Selection is matched by label, not identity, so two options with equal labels are
            // both shown selected.
            listPresenter.setItemBindListener { itemData, viewHolder ->
                itemData as Option
                viewHolder as VodFilterPanelPresenter.FilterButtonViewHolder

                val currentLabel = selectedFilters.get(filter.attributeName)?.label
                // Example: with options "All" and "Drama" and "Drama" chosen, binding "All" gives
                // false and binding "Drama" gives true.
                val isSelected = currentLabel == itemData.label
                Log.e(
                    "FilterListRow",
                    "onBindListener attributeName = ${filter.attributeName}" +
                            ", currentLabel = ${selectedFilters[filter.attributeName]?.label}" +
                            ", onBinding label = ${itemData.label}" +
                            " isSelected = $isSelected"
                )
                viewHolder.view.isSelected = isSelected
            }
            // A null onFocusChange leaves focus events ignored.
            listPresenter.focusAction = { focusView, focused ->
                onFocusChange?.invoke(focusView, focused)
            }
            listPresenter.clickAction = { clickView ->
                Log.e("FilterListRow", "onItemClickListener ${clickView.tag}")
                clickView.tag?.let { tag ->
                    if (tag is Option) {
                        val currentLabel = selectedFilters.get(filter.attributeName)?.label
                        // Clicking the option that is already chosen does nothing, so onItemClick
                        // fires only on a real change.
                        if (currentLabel != tag.label) {
                            // Marks every item changed so each button rebinds and the bind
                            // listener recomputes isSelected against the new map entry.
                            listAdapter.notifyItemRangeChanged(0, listAdapter.size())
                            selectedFilters[filter.attributeName] = tag
                            onItemClick?.invoke(filter, tag)
                        }
                    }
                }
            }
            FilterListRow(filter, null, listAdapter, listPresenter)
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        // Hides the row header area when a row has no HeaderItem, which is how createFilterRow
        // builds rows.
        headerPresenter.setNullItemVisibilityGone(true)
        Log.e("FilterListRow", " createRowViewHolder ")
        val rowView = FilterGridView(parent.context)
        rowView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return FilterRowViewHolder(rowView, this)
    }

    override fun initializeRowViewHolder(vh: RowPresenter.ViewHolder?) {
        super.initializeRowViewHolder(vh)
        Log.e("FilterListRow", " initializeRowViewHolder $vh, contentRow = ${gridView}")
        // Keeps children drawn inside the grid bounds and padding.
        gridView?.clipChildren = true
        gridView?.clipToPadding = true
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        vh ?: return
        item ?: return
        if (item is FilterListRow && vh is FilterRowViewHolder) {
            // Zeroes left and right padding while keeping top and bottom.
            vh.rowView.gridView.let { grid ->
                grid.setPadding(
                    0,
                    grid.paddingTop,
                    0,
                    grid.paddingBottom
                )
            }
            // The title comes from the filter label, not from a HeaderItem.
            vh.rowView.setFilterTitle(item.filter.label)
        }
    }

    /**
     * Row model that keeps the FilterOption so onBindRowViewHolder can read its label.
     */
    class FilterListRow(
        val filter: FilterOption,
        item: HeaderItem?,
        adapter: ArrayObjectAdapter,
        private val itemPresenter: VodFilterPanelPresenter
    ) : TVBaseListRow("row_type_filter", item, adapter) {
    }

    /**
     * Hands the FilterGridView inner grid to leanback as the row content view, and keeps the outer
     * view for setting the title.
     */
    class FilterRowViewHolder(
        val rowView: FilterGridView,
        presenter: FilterListRowPresenter
    ) : ListRowPresenter.ViewHolder(rowView, rowView.gridView, presenter) {

    }

    companion object
}
