/*
 * Wraps a TVVerticalGridView in a ConstraintLayout and draws a custom scroll thumb, an ImageView
 * pinned to the top-right corner. setData fills the adapter and measures the height of row 0, at
 * once or after a later global layout, and then updateScrollBarHeight sizes the thumb from that
 * height, the item count and gridHeight. Every onScrolled event calls updateScrollBarPosition,
 * which moves the thumb with translationY to match the selected position and switches the grid's
 * window alignment near the bottom. While gridHeight or itemHeight is still 0, canShowScrollBar
 * removes the thumb and clears the grid padding. setItemPresenter has to run before setData,
 * because it replaces the adapter and is the only place the grid is given one.
 */
package com.normedex.lib.tv.leanback

import res.Dimens
import res.Drawables
import res.Styleables
import app.leanback.ClickablePresenter
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * 帶有自定義的 ScrollBar 的 TVVerticalGridView
 */
class TVVerticalGridViewScrollBar : ConstraintLayout {

    /**
     * Created on first access; the same instance is removed and re-added each time its size is
     * recalculated.
     */
    private val scrollBar: ImageView by lazy {
        createScrollBarView()
    }

    /**
     * Replaced by setItemPresenter; every item count used for the thumb is read from whichever
     * adapter is current.
     */
    private lateinit var adapter: ArrayObjectAdapter
    private lateinit var bridgeAdapter: ItemBridgeAdapter
    private lateinit var gridView: TVVerticalGridView
    private var scrollBarEnabled = true

    /**
     * Stays 0 until the grid has been laid out; it is filled in by the global layout listener
     * below and by onLayout.
     */
    private var gridHeight = 0 //gridview 的高度
    /**
     * Taken from the height of the row 0 view only, so the thumb math treats every row as this
     * tall.
     */
    private var itemHeight = 0 // 每一個 item 的高度

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    /**
     * scrollBarEnabled comes from the styled attribute and defaults to true when the attribute or
     * the whole AttributeSet is absent.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        adapter = ArrayObjectAdapter()
        bridgeAdapter = ItemBridgeAdapter(adapter)

        if (attrs != null) {
            val a: TypedArray =
                context.obtainStyledAttributes(attrs, Styleables.TVVerticalGridViewScrollBar)
            scrollBarEnabled = a.getBoolean(Styleables.scrollBarEnabled, true)
            a.recycle()
        }

        //新建 GridView 组件，并且给出合适的 LayoutParams
        val gridViewLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )

        // Added first, so the thumb, which is added later, is drawn above the grid.
        gridView = TVVerticalGridView(context)
        addView(gridView, gridViewLayoutParams)

        gridView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Log.i("TVVGridViewScrollBar", "onScrolled ${recyclerView.scrollY}, hei = ${recyclerView.height}, " +
                            "grid selectedPosition = ${gridView.selectedPosition}")
                updateScrollBarPosition()
            }
        })
        // The grid is normally not laid out yet inside the constructor, so the listener polls each
        // layout pass until the height is positive and then unregisters itself.
        gridHeight = gridView.height
        Log.i("TVVGridViewScrollBar", "constructor gridHeight = $gridHeight")
        if(gridHeight == 0) {
            gridView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    gridHeight = gridView.height
                    if(gridHeight > 0) {
                        Log.e("TVVGridViewScrollBar", "onLayoutCompleted gridHeight = $gridHeight")
                        gridView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    /**
     * Duplicating the parent state lets a state-list drawable on the thumb follow the focused or
     * pressed state of this layout.
     */
    private fun createScrollBarView(): ImageView {
        val scrollBarImageView = ImageView(context).also {
            it.setBackgroundResource(Drawables.scrollBarThumb)
            it.isDuplicateParentStateEnabled = true
        }
        return scrollBarImageView
    }

    /**
     * 根据 ItemHeight 和 GridHeight 设置合适的 ScrollBarView 的高度
     */
    private fun updateScrollBarHeight(
        itemHeight: Int
    ) {
        //如果无法滚动，直接返回
        if (!canShowScrollBar()) {
            return
        }

        //所有 Item 加起来的总高度
        val totalItemHeight = adapter.size() * itemHeight

        //如果内容无需滚动，也无需设置 ScrollBar
        if (totalItemHeight < gridHeight) {
            // A total exactly equal to gridHeight still counts as scrollable and keeps the thumb.
            removeView(scrollBar)
            return
        }

        //设置方式: 根据 item 的 总长 和 UI 上 grid 的高度 换算
        val scrollRatio = (itemHeight.toFloat()) / totalItemHeight
        val scrollBarHeightCalculated =
            (gridHeight * scrollRatio).toInt()

        //如果比所设置的最小高度都要小，就使用最小高度
        val minHeightScrollBar = resources.getDimensionPixelOffset(Dimens.scrollBarMinHeight)
        val finalScrollBarHeight = if (scrollBarHeightCalculated < minHeightScrollBar) minHeightScrollBar
        else scrollBarHeightCalculated
        val scrollBarLayoutParams = ConstraintLayout.LayoutParams(
            resources.getDimensionPixelOffset(Dimens.scrollBarWidth),
            finalScrollBarHeight
        ).apply {
            // Only the top-right anchor is set here; the vertical position is applied later
            // through translationY.
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            rightMargin = resources.getDimensionPixelSize(Dimens.scrollBarMarginRight)
        }

        //先移除，在加上新版本的
        removeView(scrollBar)
        // Removing first lets the new LayoutParams take effect; removing a view that is not a
        // child does nothing.
        addView(scrollBar, scrollBarLayoutParams)
    }

    /**
     * 根据 ItemHeight 、GridHeight、 gridView 的 Item 个数、以及选中的 Item 的 Index 设置合适的 ScrollBar 位置
     */
    private fun updateScrollBarPosition() {
        //如果无法滚动，直接返回
        if (!canShowScrollBar()) {
            return
        }

        //所有 Item 加起来的总高度
        val totalItemHeight = adapter.size() * itemHeight

        //如果内容无需滚动，也无需设置 ScrollBar
        if (totalItemHeight < gridHeight) {
            removeView(scrollBar)
            return
        }

        //获取 ScrollBar 的高度
        val actualScrollBarHeight = scrollBar.height
        // The height is 0 right after the thumb is re-added and before it is measured; the next
        // scroll event tries again.
        if (actualScrollBarHeight == 0) {
            return
        }

        //目前选中了哪个 Item
        val selectedEpgIndex = gridView.selectedPosition
        //如果是第一个 Item 选中，ScrollBar 要回到顶端
        if (selectedEpgIndex == 0) {
            // Index 0 snaps the thumb to the top and leaves the grid alignment as it is.
            resetScrollBarToTop()
            return
        }

        //计算 scrollbar 高度 和 item 高度比例，取中间点
        val itemHeightScrollBarRatio = itemHeight / actualScrollBarHeight
        //计算 item 对于总滚动高度而言显示的高度
        val itemTopRatio = (selectedEpgIndex * itemHeight).toFloat() / totalItemHeight

        //在总体高度上，顶部偏移
        val offsetTopPix = (gridHeight * itemTopRatio).toInt()
        //偏移的距离是选中的 item 的顶部，还要加上 item 高度一半
        // 最后，再减去 scrollbar 高度的一半
        var targetScrollBarTop = offsetTopPix - (actualScrollBarHeight.toFloat()).let {
            (it - itemHeight) / 2.0f
        }.toInt()
        //如果超過了在底部的位置，就退回來
        if (targetScrollBarTop + actualScrollBarHeight >= gridHeight) {
            // The thumb would reach or pass the bottom edge, so it is clamped flush with the
            // bottom, and the grid switches to centered alignment for the last rows.
            targetScrollBarTop = gridHeight - actualScrollBarHeight
            alignGridCenter()
        } else {
            resetGridAlignment()
        }

        Log.w(
            "TVVGridViewScrollBar",
            "targetScrollBarTop = $targetScrollBarTop, itemTopRatio = $itemTopRatio, " +
                    "itemHeightScrollBarRatio = $itemHeightScrollBarRatio"
        )

        // Example: 20 items of 100px, grid 600, thumb 30, selected index 10: ratio 1000/2000 =
        // 0.5, offset 300, top = 300 − (30 − 100)/2 = 335; 335 + 30 < 600, so the alignment is
        // reset and the thumb moves down 335px.
        scrollBar.translationY = targetScrollBarTop.toFloat()
        requestLayout()
    }

    /**
     * 如果没有Item 需要滚动，不显示 ScrollBar，同时缩小 GridView 右边的 Padding
     */
    private fun canShowScrollBar(): Boolean {
        // Each false branch removes the thumb and zeroes every side of the grid padding; the true
        // path reserves right padding so that rows do not run under the thumb.
        if (!scrollBarEnabled) {
            removeView(scrollBar)
            gridView.setPadding(0, 0, 0, 0)
            return false
        }

        if (itemHeight == 0) {
            removeView(scrollBar)
            gridView.setPadding(0, 0, 0, 0)
            return false
        }

        if (gridHeight <= 0) {
            removeView(scrollBar)
            gridView.setPadding(0, 0, 0, 0)
            return false
        }
        if (adapter.size() <= 0) {
            removeView(scrollBar)
            gridView.setPadding(0, 0, 0, 0)
            return false
        }

        //如果需要 ScrollBar，那么右侧需要一些内边距
        gridView.setPadding(
            0,
            0,
            resources.getDimensionPixelOffset(Dimens.scrollBarPaddingRight),
            0
        )
        return true
    }

    /**
     * The first setData call reaches this before the thumb has LayoutParams, so the cast throws
     * and the exception is only logged.
     */
    private fun resetScrollBarToTop() {
        try {
            (scrollBar.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topMargin = 0
                Log.e("TVVGridViewScrollBar", "scrollBarResetToTop targetScrollBarTop = 0")
                scrollBar.layoutParams = it
            }
            scrollBar.translationY = 0f
            requestLayout()
        } catch (exc: Exception) {
            exc.printStackTrace()
            Log.e("TVVGridViewScrollBar", "scrollBarResetToTop exception ${exc.message}")
        }
    }

    /**
     * A percent of -1 switches off percentage alignment, so the absolute offset of half the grid
     * height is used; the dimension resource is used only while the height is unknown.
     */
    fun alignGridCenter() {
        Log.w("TVVGridViewScrollBar", "setEpgLineup setGridAlignmentCenter")
        gridView.windowAlignmentOffset =
                if (gridHeight > 0) {
                    gridHeight / 2
                } else {
                    resources.getDimensionPixelOffset(Dimens.gridCenterOffset)
                }
        gridView.windowAlignmentOffsetPercent = -1f
        gridView.windowAlignment = BaseGridView.WINDOW_ALIGN_BOTH_EDGE
    }

    /**
     * All offsets are zeroed and edge alignment is turned off.
     */
    fun resetGridAlignment() {
        gridView.itemAlignmentOffset = 0
        gridView.itemAlignmentOffsetPercent = 0f
        gridView.windowAlignmentOffset = 0
        gridView.windowAlignmentOffsetPercent = 0f
        gridView.windowAlignment = BaseGridView.WINDOW_ALIGN_NO_EDGE
    }

    /**
     * Only the adapter is emptied; itemHeight and the thumb keep their current values.
     */
    fun clearData() {
        adapter.clear()
    }

    fun indexOfData(
        data: Any
    ) = adapter.indexOf(data)

    fun getScrollBarEnabled() = scrollBarEnabled

    fun scrollToGridPosition(
        position: Int
    ) {
        gridView.scrollToPosition(position)
    }

    fun getDataCount() = adapter.size()

    fun getSelectedPosition() = gridView.selectedPosition

    /**
     * Exceptions from the superclass layout are swallowed; a new grid height is stored but does
     * not resize the thumb until the next setData.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        try {
            super.onLayout(changed, l, t, r, b)
            if (changed) {
                val tempHeight = gridView.height
                if (tempHeight != gridHeight) {
                    gridHeight = tempHeight
                    Log.e("TVVGridViewScrollBar", "onLayout changed = $tempHeight")
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * The items are inserted at index 0, ahead of any existing items, rather than replacing them.
     */
    fun setData(
        data : List<Any>
    ) {
        resetScrollBarToTop()
        removeView(scrollBar)

        adapter.addAll(0, data)

        //确定 item 的高度
        itemHeight = gridView.findViewHolderForAdapterPosition(0)?.itemView?.height ?: 0
        Log.i("TVVGridViewScrollBar","mItemHeight = $itemHeight")
        // The row 0 view is usually not bound yet right after addAll; the listener on this layout
        // keeps running until row 0 reports a positive height, and only then sizes the thumb.
        if (itemHeight <= 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    itemHeight = gridView.findViewHolderForAdapterPosition(0)?.itemView?.height ?: 0
                    Log.e("TVVGridViewScrollBar", "onGlobalLayout mItemHeight = $itemHeight")
                    if(itemHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        updateScrollBarHeight(itemHeight)
                    }
                }
            })
        } else {
            updateScrollBarHeight(itemHeight)
        }
    }

    /**
     * The new adapter starts empty, so any earlier data is dropped; the focus highlight uses no
     * zoom and no dimmer.
     */
    fun setItemPresenter(
        presenter: ClickablePresenter
    ) {
        adapter = ArrayObjectAdapter(presenter)
        bridgeAdapter = ItemBridgeAdapter(adapter)
        gridView.adapter = bridgeAdapter
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter,
            FocusHighlight.ZOOM_FACTOR_NONE, false)
    }

    /**
     * Turning it back on restores the padding but does not re-add the thumb; only
     * updateScrollBarHeight, reached through setData, adds it.
     */
    fun setScrollBarEnable(
        enable: Boolean
    ) {
        scrollBarEnabled = enable
        canShowScrollBar()
    }

    fun setSelectedPosition(
        position: Int
    ) {
        gridView.selectedPosition = position
    }
}
