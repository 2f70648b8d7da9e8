/*
 * Creates leanback row header views and binds them with a fixed label size and start padding.
 * onCreateViewHolder sets the initial padding from dimension resources. onBindViewHolder keeps the
 * last bound view and resizes its label. If a positive offset was set earlier through
 * setContentOffset, it also replaces the start padding with that offset plus an extra font
 * padding. resetPadding acts only on that last bound view.
 */
package app.leanback

import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.leanback.R
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.RowHeaderView
import res.Dimens
import res.ResourceIds

open class TvRowHeaderPresenter : RowHeaderPresenter() {

    private var headerView: View? = null
    /**
     * -1 means no offset has been set, and any value of zero or less leaves the padding from
     * creation unchanged at bind time.
     */
    private var contentOffset: Int = -1
    private var extraPadding: Int = 0

    protected val contentOffsetValue: Int
        get() = contentOffset

    /**
     * Every bind with a positive content offset overwrites this, so a value set here lasts only
     * until the next such bind.
     */
    protected var extraPaddingValue: Int
        get() = extraPadding
        set(padding) {
            extraPadding = padding
        }

    /**
     * Does nothing until a view has been bound; after that it zeroes all four paddings of the most
     * recently bound header only.
     */
    fun resetPadding() {
        if (headerView == null) {
            return

        }
        headerView?.setPadding(0, 0, 0, 0)
    }

    fun setContentOffset(offset: Int) {
        contentOffset = offset
    }

    override fun onBindViewHolder(holder: Presenter.ViewHolder?, item: Any?) {
        super.onBindViewHolder(holder, item)
        Log.i("TVRowHeaderPresenter", "onBindViewHolder ${holder?.view.toString()}")

        // Only the latest bound view is kept, so headers bound earlier are not tracked.
        headerView = holder?.view

        // findViewById matches the view itself, because onCreateViewHolder gives it this id. The
        // lambda parameter shadows the field here.
        headerView?.findViewById<RowHeaderView>(ResourceIds.rowHeaderId)?.let { headerView ->
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerView.resources.getDimension(Dimens.row_label_text_size))
            if (contentOffset > 0) {
                extraPadding = headerView.resources.getDimensionPixelOffset(Dimens.row_header_padding_extra_font)

                try {
                    // If the layout params are not MarginLayoutParams, the cast throws and the
                    // catch skips both the margin reset and the new padding.
                    val mlp = headerView.layoutParams as MarginLayoutParams
                    mlp.marginStart = 0
                    // Example: an offset of 48 and an extra of 8 give a start padding of 56, which
                    // replaces the padding set at creation.
                    headerView.setPadding(contentOffset + extraPadding,
                            headerView.paddingTop,
                            headerView.paddingRight,
                            headerView.paddingBottom)
                } catch (e: Exception) {}
            }

            val paddingStart = headerView.paddingStart

            val marginStart = if (headerView.layoutParams is MarginLayoutParams) {
                (headerView.layoutParams as MarginLayoutParams).marginStart
            } else {
                0
            }

            Log.i("TVRowHeaderPresenter", "onBindViewHolder rowHeaderView = $headerView, rowHeaderView.paddingStart = $paddingStart, rowHeaderView.marginStart = $marginStart")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {

        // The superclass holder is created and then discarded; the returned holder wraps a new
        // RowHeaderView instead.
        super.onCreateViewHolder(parent)

        val headerView = RowHeaderView(parent.context).apply {
            id = ResourceIds.rowHeaderId
            setTextAppearance(R.style.TextAppearance_Leanback_Row_Header)
        }

        val holder = RowHeaderPresenter.ViewHolder(headerView)

        // Start padding is the start-padding and start-margin dimensions added together, and
        // bottom padding comes from row_header_end_padding.
        headerView.setPadding(
                headerView.resources.getDimensionPixelOffset(Dimens.row_header_start_padding) + headerView.resources.getDimensionPixelOffset(Dimens.row_header_start_margin),
                headerView.paddingTop,
                headerView.paddingRight,
                headerView.resources.getDimensionPixelOffset(Dimens.row_header_end_padding)
        )
        // Each new header starts at select level 0.
        setSelectLevel(holder, 0.0f)

        return holder
    }

    override fun onUnbindViewHolder(holder: Presenter.ViewHolder?) {
        super.onUnbindViewHolder(holder)
    }
}
