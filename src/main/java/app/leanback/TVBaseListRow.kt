/*
 * A leanback list row that also carries a row type, a presenter selector key, a row count, and an
 * optional presenter and custom object. Rows come either from the public constructor or from
 * Builder, whose build passes the builder to a private constructor. Both paths fall back to
 * rowType when the selector key is empty. The properties have private setters, so their values are
 * fixed once the row is made.
 */
package app.leanback

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

open class TVBaseListRow : ListRow {
    /**
     * Defaults to 1 and is set only through Builder.setNumRows.
     * TVBaseListRowPresenter.onBindRowViewHolder reads it to set the grid's row count.
     */
    var numRowsValue: Int = 1
        private set
    var rowType: String = ""
        private set
    var presenterSelectorKey: String = ""
        private set
    private var presenter: ClickablePresenter? = null
    private var customObj: Any? = null

    constructor(
        rowType: String,
        item: HeaderItem?,
        adapter: ObjectAdapter,
        selectorKey: String = ""
    ) : super(item, adapter) {
        this.rowType = rowType
        // For example, selectorKey "" with rowType "movie" gives the key "movie".
        this.presenterSelectorKey = selectorKey.ifEmpty { rowType }
    }

    /**
     * Passes builder.id to ListRow's id-taking constructor. Builder exposes no method that changes
     * id, so it stays -1.
     */
    private constructor(builder: TVBaseListRow.Builder) : super(builder.id, builder.headerItem, builder.adapter) {
        rowType = builder.rowType
        presenterSelectorKey = builder.presenterSelectorKey.ifEmpty {
            builder.rowType
        }
        presenter = builder.presenter
        numRowsValue = builder.numRows
        customObj = builder.customObj
    }

    fun getRowCount(): Int {
        return numRowsValue
    }

    override fun isRenderedAsRowView(): Boolean {
        return super.isRenderedAsRowView()
    }

    override fun toString(): String {
        return "TVBaseListRow(mNumRows=${this.numRowsValue}, rowType='$rowType', presenterSelectorKey='$presenterSelectorKey', presenter=${presenter}, customObj=${this.customObj})"
    }

    /**
     * The cast throws ClassCastException when the row was made with an adapter that is not an
     * ArrayObjectAdapter, which the public constructor allows.
     */
    val arrayObjectAdapter: ArrayObjectAdapter
        get() = adapter as ArrayObjectAdapter

    open class Builder(val presenter: ClickablePresenter) {
        var headerItem: HeaderItem? = null
            private set
        var customObj: Any? = null
            private set
        var id = -1L
            private set
        var rowType = ""
            private set
        /**
         * The default adapter renders every item with the builder's presenter, and no Builder
         * method replaces it.
         */
        var adapter: ArrayObjectAdapter = ArrayObjectAdapter(presenter)
            private set
        var numRows = 1
            private set
        var presenterSelectorKey = ""
            private set

        fun setHeaderItem(headerItem: HeaderItem?): Builder {
            this.headerItem = headerItem
            return this
        }

        fun setNumRows(numRows: Int): Builder {
            this.numRows = numRows
            return this
        }

        fun setRowType(rowType: String): Builder {
            this.rowType = rowType
            return this
        }

        fun setPresenterSelectorKey(presenterSelectorKey: String): Builder {
            this.presenterSelectorKey = presenterSelectorKey
            return this
        }

        fun build(): TVBaseListRow {
            return TVBaseListRow(this)
        }
    }
}
