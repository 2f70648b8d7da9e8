/*
 * Turns a batch of banner items into a Leanback list row and drives a carousel over it.
 * createListRow fills the adapter and builds the header item from the first non-null item. The
 * grid's child-selection listener and item focus callbacks update the selected card and ask the
 * header presenter to show that card's banner. A main-thread Handler reposts autoRunRunnable so
 * the selection advances one card per interval while autoRun is on. The timer is paused while a
 * card has focus or the row is detached, and restarted on selection, focus loss or attach.
 */
package app.showcase.base

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ShadowOverlayContainer
import androidx.recyclerview.widget.RecyclerView
import app.leanback.TVBaseListRow
import app.leanback.TVBaseListRowPresenter
import app.showcase.card.ShowcaseCardView
import app.state.BatchState
import app.state.ShowcaseBannerItem
import app.ui.R
import kotlin.math.max

abstract class ShowcaseRowPresenter : TVBaseListRowPresenter {
    constructor(focusZoomFactor: Int) : super(focusZoomFactor)
    constructor() : super()

    /**
     * Auto run is off until setAutoRun(true); the interval is in milliseconds, and -1 disables
     * scheduling.
     */
    private var autoRun = false
    private var autoRunInterval = 5000L
    private var itemPresenter: ShowcaseItemPresenter = ShowcaseItemPresenter()
    /**
     * Replaced with a new adapter whenever createListRow gets a non-null presenter.
     */
    private var rowAdapter: ArrayObjectAdapter = ArrayObjectAdapter(itemPresenter)

    private var onShowcaseFocusedListener: ((View) -> Unit)? = null
    private var onItemClickListener: ((View) -> Unit)? = null

    private var selectedView: View? = null
    /**
     * Adapter position of the last selected banner, used by the auto-run step to pick the next
     * card.
     */
    private var selectedPosition = 0
    private var onPageChangedListener: ((View) -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Advances one card and wraps at the end: with 3 items and selectedPosition 2, newPosition is
     * 3, so it resets to 0. The page listener gets the target view only if its holder is already
     * laid out; otherwise the null holder throws and the exception is swallowed. The runnable then
     * reposts itself, so the loop continues until autoRun is false or the callbacks are removed.
     */
    private val autoRunRunnable = object : Runnable {
        override fun run() {
            if (!autoRun) return
            var newPosition = selectedPosition + 1
            if (newPosition >= rowAdapter.size()) {
                newPosition = 0
            }
            if (gridView2 != null) {
                gridView2!!.smoothScrollToPosition(newPosition)
            }

            try {
                val viewHolder = gridView2!!.findViewHolderForAdapterPosition(newPosition)
                onPageChangedListener?.invoke(viewHolder!!.itemView)
            } catch (e: Exception) {
                // ignore
            }

            scheduleAutoRun()
        }
    }

    /**
     * Set in initializeRowViewHolder; the bind and auto-run code expects it to be non-null by
     * then.
     */
    protected var gridView2: HorizontalGridView? = null

    private fun scheduleAutoRun() {
        // Removing first keeps at most one pending post, so repeated selections restart the
        // countdown instead of stacking timers.
        handler.removeCallbacks(autoRunRunnable)
        if (autoRunInterval == -1L) return
        handler.postDelayed(autoRunRunnable, autoRunInterval)
    }

    private val childSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            viewHolder: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, viewHolder, position, subposition)
            System.out.print(
                getLogTag() + " onChildViewHolderSelected position = " + position + ", subposition = " + subposition + ", child vh = " + viewHolder?.itemView.toString()
            )
            // Leanback may wrap the card in a ShadowOverlayContainer, so its first child is
            // unwrapped to reach the ShowcaseCardView.
            var view = viewHolder?.itemView

            if (view != null && view is ShadowOverlayContainer) {
                view = view.getChildAt(0)

                selectBanner(view, position)
            } else {
                selectBanner(view, position)
            }

        }
    }

    private fun selectBanner(
        view: View?,
        index: Int
    ) {

        view ?: return
        when (view) {
            is ShowcaseCardView -> {
                // Only cards tagged with a ShowcaseBannerItem count as banners; any other view or
                // tag is ignored.
                val tag = view.tag ?: return
                if (tag is ShowcaseBannerItem) {
                    // Restarting the timer gives a manually selected card a full interval before
                    // auto run moves on.
                    scheduleAutoRun()
                    val position = index
                    selectedPosition = position
                    // Only one card stays in the selected state: the previous one is cleared
                    // before the new one is marked.
                    selectedView?.isSelected = false
                    selectedView = view
                    view.isSelected = true
                    onShowcaseFocusedListener?.invoke(view)

                    //load banner image
                    try {
                        // The cast fails if the header presenter is not a BannerHeaderPresenter,
                        // and the banner is then silently not shown.
                        val presenter = headerPresenter as BannerHeaderPresenter
                        presenter.bindBannerItem(tag)
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * By default presenter is the current itemPresenter, so each call builds a fresh adapter.
     * Passing null reuses the previous adapter, and the clear below empties any row already built
     * from it.
     */
    fun createListRow(title: String, data: BatchState<ShowcaseBannerItem, *>, focusListener: ((View, Boolean) -> Unit)? = null, clickListener: ((View) -> Unit)? = null, presenter: ShowcaseItemPresenter? = itemPresenter): TVBaseListRow {
        presenter?.let {
            itemPresenter = it
            rowAdapter = ArrayObjectAdapter(itemPresenter)
        }
        rowAdapter.clear()

        itemPresenter.setOnItemFocusChangedListener { view, hasFocus ->
            onFocusChanged(focusListener, this@ShowcaseRowPresenter, view, hasFocus)
        }
        itemPresenter.setOnItemClickListener { view ->
            onShowcaseClick(clickListener, view)
        }

        var bannerItem: BannerHeaderItem? = null
        // The header item is built only from the first non-null item, but every non-null item is
        // added to the adapter.
        data.items.filterNotNull().forEachIndexed { i, item ->
            if (bannerItem == null) {
                System.out.print(getLogTag() + " showcase banner data = " + item)
                bannerItem = BannerHeaderItem(0, item.title, item.imageUrl, item)
            }
            rowAdapter.add(item)
        }
        // When data.maxRetries is 4 the row is landscape; any other value gives the portrait type
        // that onBindRowViewHolder checks.
        val rowType = if (data.maxRetries == 4) "row_type_show_case_land" else "row_type_show_case_port"
        val row = ShowcaseListRow(rowType, bannerItem, rowAdapter, title)

        return row
    }

    open class ShowcaseListRow(rowType: String, headerItem: BannerHeaderItem?, adapter: ArrayObjectAdapter, title: String)
        : TVBaseListRow(rowType, headerItem, adapter, title)

    /**
     * Focus on a card pauses auto run so the carousel does not move under the user. When focus
     * leaves, the last selected card keeps its selected look and the timer resumes.
     */
    private fun onFocusChanged(listener: ((View, Boolean) -> Unit)?, presenter: ShowcaseRowPresenter, view: View, hasFocus: Boolean) {
        listener?.invoke(view, hasFocus)
        if (hasFocus) {
            presenter.selectedView?.isSelected = false
            presenter.selectedView = view
            view.isSelected = true
            presenter.handler.removeCallbacks(presenter.autoRunRunnable)
        } else {
            presenter.selectedView?.isSelected = true
            presenter.scheduleAutoRun()
        }
    }

    private fun onShowcaseClick(listener: ((View) -> Unit)?, view: View) {
        listener?.invoke(view)
    }

    /**
     * Clears item and header callbacks and pending posts; handler messages posted with this
     * presenter as token are removed as well.
     */
    fun release() {
        itemPresenter.setOnItemClickListener(null)
        itemPresenter.setOnItemFocusChangedListener(null)
        handler.removeCallbacks(autoRunRunnable)
        handler.removeCallbacksAndMessages(this)
        try {
            (headerPresenter as BannerHeaderPresenter).setClickListener(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isAutoRun() = autoRun

    /**
     * Turning it off stops the loop at once; turning it on schedules the first step one interval
     * from now.
     */
    fun setAutoRun(enabled: Boolean) {
        autoRun = enabled
        println(LOG_TAG + " setAutoRun " + enabled)
        handler.removeCallbacks(autoRunRunnable)
        if (enabled) {
            scheduleAutoRun()
        }
    }

    // -1 disables auto run, otherwise the interval is at least 3 seconds
    fun setAutoRunInterval(seconds: Int) {
        if (seconds == -1) {
            autoRunInterval = -1
        } else {
            // Values below 3 are raised to 3: 2 gives 3000 ms and 10 gives 10000 ms.
            autoRunInterval = max(seconds, 3) * 1000L
        }
    }

    fun setOnPageChangedListener(onPageChangedListener: ((View) -> Unit)?) {
        this.onPageChangedListener = onPageChangedListener
    }

    fun setOnShowcaseFocusedListener(listener: ((View) -> Unit)?) {
        onShowcaseFocusedListener = listener
    }

    open fun setOnItemClickListener(listener: ((View) -> Unit)?) {
        onItemClickListener = listener
    }

    open fun getAutoRunInterval(): Int {
        // A disabled interval of -1 ms becomes 0 here because integer division truncates -1/1000
        // to 0.
        return autoRunInterval.toInt() / 1000
    }

    /**
     * Left empty, so requests to show or hide the row header have no effect.
     */
    override fun setRowHeaderVisible(visible: Boolean) {

    }

    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder?) {
        super.initializeRowViewHolder(holder)
        val listRowPresenterVH = holder as ListRowPresenter.ViewHolder
        listRowPresenterVH.view.setPadding(0, 0, 0, 0)
        gridView2 = listRowPresenterVH.gridView
        rowHeight = gridView2!!.resources.getDimensionPixelOffset(R.dimen.rowHeight)

        // Removing before adding keeps the listener registered once when the same grid is
        // initialized again.
        gridView2!!.removeOnChildViewHolderSelectedListener(childSelectedListener)
        gridView2!!.addOnChildViewHolderSelectedListener(childSelectedListener)

        // Header banner clicks are routed to the listener set through setOnItemClickListener.
        try {
            (headerPresenter as BannerHeaderPresenter).setClickListener(this@ShowcaseRowPresenter::onItemClick)
        } catch (e: Exception) {
            e.printStackTrace()
            android.util.Log.e(LOG_TAG, "onShowcaseItemClick exception " + e.message)
        }
    }

    private fun onItemClick(view: View) {
        onItemClickListener?.invoke(view)
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        if (item is ShowcaseListRow && vh != null) {
            val view = vh.view ?: return
            val resources = view.resources ?: return
            // Portrait and landscape rows get different top margins on the grid, taken from the
            // matching dimension resource.
            if (item.rowType == "row_type_show_case_port") {
                val layoutParams = gridView2!!.layoutParams as LinearLayout.LayoutParams
                val offsets = resources.getDimensionPixelOffset(R.dimen.showcasePortTopMargin)
                layoutParams.topMargin = offsets.toInt()
                gridView2!!.layoutParams = layoutParams
            } else {
                val layoutParams = gridView2!!.layoutParams as LinearLayout.LayoutParams
                val offsets = resources.getDimensionPixelOffset(R.dimen.showcaseLandTopMargin)
                layoutParams.topMargin = offsets.toInt()
                gridView2!!.layoutParams = layoutParams
            }
        }
    }

    override fun onRowViewAttachedToWindow(holder: RowPresenter.ViewHolder?) {
        super.onRowViewAttachedToWindow(holder)
        println(LOG_TAG + " onRowViewAttachedToWindow " + holder)
        // Attaching starts the countdown even if auto run is off, but the runnable returns at once
        // and does not repost when autoRun is false.
        scheduleAutoRun()
    }

    override fun onRowViewDetachedFromWindow(holder: RowPresenter.ViewHolder?) {
        super.onRowViewDetachedFromWindow(holder)
        println(LOG_TAG + " onRowViewDetachedFromWindow " + holder)
        handler.removeCallbacks(autoRunRunnable)
    }

    companion object {
        private val LOG_TAG = ShowcaseRowPresenter::class.simpleName
        fun getLogTag(): String {
            // simpleName is nullable, so an empty string is returned instead of null.
            return LOG_TAG.orEmpty()
        }
    }

}
