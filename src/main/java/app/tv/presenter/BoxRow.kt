/*
 * Keeps one leanback row of square cards and manages where it sits in an outer adapter. The row is
 * created on first use with this class's card options and two private listeners. Those listeners
 * pass non-null views on to whatever callbacks setItems stored last.
 */
package app.tv.presenter

import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import app.content.ButtonData
import app.leanback.TVBaseListRow
import app.tv.presenter2.CardItemPresenter
import com.normedex.tyt.tv.widget.TvCardView

class BoxRow {
    companion object {
        private const val ROW_TYPE_BOX = "row_type_box"
    }

    var presenter: ChannelRowPresenter = ChannelRowPresenter(0)
        private set
    private var options = CardItemPresenter.Builder().setCardType(TvCardView.CardType.SquareCardType).build()
    private val row: TVBaseListRow by lazy {
        presenter.createRow(options, "", ROW_TYPE_BOX, 1, null, ::onItemFocusListener, ::onItemClickListener, null)
    }
    val rowType: String
        get() = ROW_TYPE_BOX
    private fun onItemClickListener(item: View?) {
        item?:return
        clickListener?.invoke(item)
    }

    private fun onItemFocusListener(position: View?, hasFocus: Boolean) {
        position?:return
        focusListener?.invoke(position,hasFocus)
    }

    /**
     * Appends the row unless it is already last. With the row at index 0 of three, 0 != 2, so it
     * moves to index 2. A row missing from a non-empty adapter is simply added, and an empty
     * adapter is left alone because -1 == -1.
     */
    fun moveRowToEnd(adapter: ArrayObjectAdapter) {
        val moveToEnd = (adapter.indexOf(row) != adapter.size() - 1)
        if (moveToEnd) {
            adapter.remove(row)
            adapter.add(row)
        }
    }

    fun removeRow(adapter: ArrayObjectAdapter) {
        adapter.remove(row)
    }

    private var focusListener: ((View, Boolean) -> Unit)? = null
    private var clickListener: ((View) -> Unit)? = null
    fun setItems(
        list: List<Any?>,
        focusListener: ((View, Boolean) -> Unit)?,
        clickListener: ((View) -> Unit)?
    ) {
        // Binds only SquareCardType cards that carry ButtonData; the tag lets the click and focus
        // callbacks read the item back from the view.
        options.setOnBoundListener { type, item, view ->
            // 这里把data 绑定到view
            if (type == TvCardView.CardType.SquareCardType && item is ButtonData) {
                (view as TvCardView).setImageResource(item.iconResId)
                view.setTitleHighlight(item.title)
                view.tag = item
            }
        }
        row.arrayObjectAdapter.clear()
        row.arrayObjectAdapter.addAll(0, list)

        this.focusListener = focusListener
        this.clickListener = clickListener
    }
}
