/*
 * Presents each Option as a TvWidgetButton inside a filter row. On every bind it writes the label
 * and Option into the button, reattaches click and focus listeners that forward to the inherited
 * clickAction and focusAction, and then calls itemBindListener so the owning row can apply its
 * selection state. Listeners are set again on each bind because view holders are recycled between
 * items.
 */
package app.filter4

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.filter.model.Option
import app.leanback.ClickablePresenter
import app.util.FocusHelper
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.widget.TvWidgetButton

class VodFilterPanelPresenter : ClickablePresenter() {

    private var focusListener: View.OnFocusChangeListener? = null

    override fun createViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return FilterButtonViewHolder(TvWidgetButton.ButtonType.ButtonStyle2.create(parent.context))
    }

    private var itemBindListener: Function2<Any, Any, Unit>? = null

    /**
     * The listener gets the item first and the view holder second; FilterListRowPresenter casts
     * them to Option and FilterButtonViewHolder.
     */
    fun setItemBindListener(listener: Function2<Any, Any, Unit>?) {
        itemBindListener = listener
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        Log.e(
            "VodFilterPanelRowItemPresenter",
            "onBindViewHolder($viewHolder), item = $item"
        )

        viewHolder ?: return
        item ?: return
        // Items that are not Option, or holders of another type, are skipped with no binding and
        // no callback.
        if (item !is Option) return
        if (viewHolder !is FilterButtonViewHolder) return

        viewHolder.bind(item)

        if (focusListener == null) {
            focusListener = viewHolder.view.onFocusChangeListener
        }

        viewHolder.bindClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null view is dropped before it reaches clickAction.
                v ?: return
                clickAction?.invoke(v)
            }
        })

        viewHolder.bindFocusListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                v ?: return
                focusAction?.invoke(v, hasFocus)
            }
        })
        // Runs last, after the tag and text are set, so the listener sees the fully bound button.
        itemBindListener?.invoke(item, viewHolder)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {

    }

    class FilterButtonViewHolder(private val button: TvWidgetButton) : Presenter.ViewHolder(button) {

        init {
            // Applied once per holder at creation, not on each bind.
            FocusHelper.INSTANCE.setFocusableAndTouch(button)
        }

        private var item: Option? = null

        fun bindClickListener(listener: View.OnClickListener?) {
            button.setOnClickListener(listener)
        }

        fun bindFocusListener(listener: View.OnFocusChangeListener?) {
            button.onFocusChangeListener = listener
        }

        fun bind(item: Option) {
            button.text = item.label
            // The tag carries the Option so clickAction can recover it from the clicked view.
            button.tag = item
            this.item = item
        }
    }

    companion object
}
