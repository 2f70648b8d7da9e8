/*
 * Presents a series row in a leanback list as a TvSeriesRowView. createSeriesRow stores the click
 * and focus listeners on the presenter and returns a SeriesRow that carries the selector key.
 * Binding a SeriesRow pushes the stored selected content id, series section and listeners into its
 * view holder, but only after setSeriesSection has been called. The bound view is kept so that
 * later setSelectedContentId calls reach it directly.
 */
package quadefen

import android.util.TypedValue
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowHeaderView
import androidx.leanback.widget.RowPresenter
import app.leanback.TVBaseListRow
import app.leanback.TVBaseListRowPresenter
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TvSeriesRowView
import tyt.model.TytSection
import tvcard.adapter.TvCardDataAdapter

class QuadeFenListRowPresenter(
        numRows: Int,
        private val cardAdapter: TvCardDataAdapter
) : TVBaseListRowPresenter(numRows) {

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        // Headers whose item is null are set to GONE rather than left blank.
        headerPresenter.setNullItemVisibilityGone(true)
        // Every new row view gets the constructor's TvCardDataAdapter, not the ArrayObjectAdapter
        // passed to createSeriesRow.
        val seriesView = TvSeriesRowView(parent.context).apply {
            setTvWidgetCardViewDataAdapter(cardAdapter)
        }
        return SeriesRowViewHolder(seriesView, this)
    }

    /**
     * The presenter holds one set of listeners, so each call replaces the listeners used by every
     * row bound afterwards.
     */
    fun createSeriesRow(presenterSelectorKey: String,
                        title: String,
                        cardAdapter: ArrayObjectAdapter,
                        itemClickListener: ((Any?, Any?) -> Unit)?,
                        itemFocusListener: ((Any?, Any?) -> Unit)?): SeriesRow {
        this.itemClickListener = itemClickListener
        this.itemFocusListener = itemFocusListener
        this.rowAdapter = cardAdapter

        return SeriesRow(presenterSelectorKey, HeaderItem(title), cardAdapter)
    }

    /**
     * Stays empty until setSelectedContentId is called, and the stored value is applied again on
     * every bind.
     */
    private var selectedContentId: String = ""
    private var itemClickListener: ((Any?, Any?) -> Unit)? = null
    private var itemFocusListener: ((Any?, Any?) -> Unit)? = null
    private var rowAdapter: ArrayObjectAdapter = ArrayObjectAdapter()

    private var seriesSection: TytSection? = null
    /**
     * Assigned during binding, so it is null before the first SeriesRow bind that has a section.
     * Until then setSelectedContentId only stores the id.
     */
    private var seriesView: TvSeriesRowView? = null

    fun setSelectedContentId(contentId: String) {
        Log.i("TvQuadeFenListRowPresenter", "setSelectedContentId = $contentId, seriesView = $seriesView")
        // The id is stored first so that a later bind applies it even if no view exists yet.
        selectedContentId = contentId
        seriesView?.setSelectedContentId(contentId)
    }

    fun setSeriesSection(section: TytSection) {
        seriesSection = section
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        Log.b("TvQuadeFenListRowPresenter", "onBindRowViewHolder item = $item")
        Log.b("TvQuadeFenListRowPresenter", "onBindRowViewHolder holder = $holder")

        // Other row types get only the superclass binding.
        if (item is SeriesRow) {
            (holder as? SeriesRowViewHolder)?.let { seriesViewHolder ->
                Log.c("TvQuadeFenListRowPresenter", "onBindRowViewHolder $seriesSection")

                // The header is resized on every SeriesRow bind, even when no section has been
                // set.
                val rowHeaderView: RowHeaderView? = seriesViewHolder.headerViewHolder.view?.findViewById(R.id.row_header)
                rowHeaderView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeaderView.resources.getDimension(R.dimen.row_label_text_size))

                Log.c("TvQuadeFenListRowPresenter", "onBindRowViewHolder rowHeaderView = $rowHeaderView")

                // Without a section, the listeners and selection are not pushed, so a row bound
                // before setSeriesSection lacks them until it is bound again.
                seriesSection?.let { seriesSection ->
                    seriesView = seriesViewHolder.seriesView
                    Log.c("TvQuadeFenListRowPresenter", "onBindRowViewHolder selectedContentId = $selectedContentId, $seriesSection")
                    seriesViewHolder.setSelectedContentId(selectedContentId)
                    seriesViewHolder.setSeriesSection(seriesSection)
                    seriesViewHolder.setItemClickListener(itemClickListener)
                    seriesViewHolder.setItemFocusListener(itemFocusListener)

                    seriesView?.setSelectedContentId(selectedContentId)
                }
            }
        }
    }

    /**
     * The series view serves as both the row view and the source of the grid, and each setter
     * forwards to it.
     */
    class SeriesRowViewHolder(
            val seriesView: TvSeriesRowView,
            presenter: ListRowPresenter
    ) : ListRowPresenter.ViewHolder(
            seriesView,
            seriesView.getGrid(),
            presenter
    ) {
        fun setItemClickListener(listener: ((Any?, Any?) -> Unit)?) {
            seriesView.setOnItemClickListener(listener)
        }

        fun setItemFocusListener(listener: ((Any?, Any?) -> Unit)?) {
            seriesView.setOnItemFocusListener(listener)
        }

        fun setSelectedContentId(contentId: String) {
            seriesView.setSelectedContentId(contentId)
        }

        fun setSeriesSection(seriesSection: TytSection) {
            seriesView.tytSeriesSection = seriesSection
        }
    }

    /**
     * Only its type matters here: onBindRowViewHolder applies the series settings only to items of
     * this class.
     */
    class SeriesRow(
            presenterSelectorKey: String,
            headerItem: HeaderItem,
            adapter: ArrayObjectAdapter
    ) : TVBaseListRow(presenterSelectorKey, headerItem, adapter)
}
