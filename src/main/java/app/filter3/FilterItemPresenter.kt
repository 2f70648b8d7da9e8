/*
 * Shows each filter option as a TV button in a leanback row and marks as selected the button whose
 * item index equals selectedPosition. onBindViewHolder binds the caption and tag, then refreshes
 * the selected state. It also sends clicks and focus changes to the inherited clickAction and
 * focusAction and reports the matching item through the constructor callback. The row presenter
 * reads the item back from the button tag when a click arrives, so bind must run before clicks are
 * handled.
 */
package app.filter3

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.leanback.ClickablePresenter
import app.util.FocusHelper
import com.normedex.lib.api.filter.obj.ExtentionDTO
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.widget.TvWidgetButton

/**
 * selectionCallback runs on every bind of the item whose index matches selectedPosition, so it can
 * fire many times for the same item as rows are rebound.
 */
class FilterItemPresenter(private var selectionCallback: ((ExtentionDTO) -> Unit)? = null) : ClickablePresenter() {

    /**
     * Compared with ExtentionDTO.index, not with adapter position; the default 0 selects the item
     * whose index is 0 until a click changes it.
     */
    var selectedPosition: Int = 0

    private var focusChangeListener2: View.OnFocusChangeListener? = null

    class FilterButtonViewHolder(private val button: TvWidgetButton) : Presenter.ViewHolder(button) {

        /**
         * Stays null until bind; updateSelected treats an unbound holder as unselected.
         */
        private var boundItem: ExtentionDTO? = null
        init {
            FocusHelper.INSTANCE.setFocusableAndTouch(button)
        }

        fun bind(item: ExtentionDTO) {
            button.setText(item.caption)
            // The tag carries the item so click handlers can recover it from the clicked view
            // alone.
            button.setTag(item)
            boundItem = item
        }

        fun setClickListener(listener: View.OnClickListener?) {
            button.setOnClickListener(listener)
        }

        fun setFocusChangeListener(listener: View.OnFocusChangeListener?) {
            button.setOnFocusChangeListener(listener)
        }

        /**
         * Selection is set both ways on every call, so a reused holder never keeps an old state.
         * For example, selectedPosition 2 selects the item with index 2 and clears the one with
         * index 3.
         */
        fun updateSelected(selectedPosition: Int) {
            val boundItem = this.boundItem
            if (boundItem == null) {
                button.setSelected(false)
            } else {
                Log.i("VodFilterItemPresenter" , "setRowItemSelectPosition $selectedPosition")
                button.setSelected(selectedPosition == boundItem.index)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val button = TvWidgetButton.ButtonType.ButtonStyle2.create(parent.getContext())
        return FilterButtonViewHolder(button)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        if (viewHolder == null) {
            return
        }

        if (item == null) {
            return
        }

        if (item is ExtentionDTO && viewHolder is FilterButtonViewHolder) {
            val filterViewHolder = viewHolder
            filterViewHolder.bind(item)
            Log.i("VodFilterItemPresenter", "onBindViewHolder2 , selectedPosition = $selectedPosition, item.index = ${item.index}")
            filterViewHolder.updateSelected(selectedPosition)

            if (focusChangeListener2 == null) {
                focusChangeListener2 = filterViewHolder.view.onFocusChangeListener
            }

            // The listeners read clickAction and focusAction when the event fires, not at bind, so
            // values assigned after binding still apply.
            filterViewHolder.setClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (view == null) {
                        return
                    }
                    clickAction?.invoke(view)
                }
            })
            filterViewHolder.setFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (view == null) {
                        return
                    }
                    focusAction?.invoke(view, hasFocus)
                }
            })

            // Reports the selected item on each bind so the owner learns the initial choice
            // without a click.
            if (selectedPosition == item.index) {
                selectionCallback?.invoke(item)
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }
}
