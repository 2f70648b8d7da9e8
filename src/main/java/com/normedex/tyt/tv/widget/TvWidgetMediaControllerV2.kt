/*
 * Player control bar that shows a seek bar, start and end text, and a horizontal grid of preview
 * thumbnails for HLS segments. setPreviewThumbnailUtils installs an HlsThumbnailLoader into a
 * fresh presenter and adapter chain, then fills the grid with the loader's segments, either at
 * once or when its result listener reports. updateSeekPreview moves the bar on a per-mille scale
 * and scrolls the grid to the segment for the current time. The presenter loads each cell's bitmap
 * in a coroutine and cancels that work when the cell is unbound. All thumbnail work is skipped
 * below API O_MR1.
 */
package com.normedex.tyt.tv.widget

import android.content.Context
import android.os.Build
import android.os.Build.VERSION_CODES
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.annotation.AnyRes
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import app.clock.ClockTimeUpdater
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import app.databinding.PlayerControlsBaseBinding
import app.hls.HlsThumbnailLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.leanback.ClickablePresenter
import kotlin.math.ceil

class TvWidgetMediaControllerV2 : ConstraintLayout {
    companion object

    private val binding: PlayerControlsBaseBinding
    /**
     * Used to move loader result callbacks onto the main thread before they touch the adapters.
     */
    private var scope: CoroutineScope = MainScope()
    /**
     * These three are always replaced together by resetPresenter: the row adapter is built on the
     * presenter, and the bridge adapter is built on the row adapter.
     */
    private var presenter = PreviewThumbnailPresenter()
    private var rowAdapter = ArrayObjectAdapter(presenter)
    private var bridgeAdapter = ItemBridgeAdapter(rowAdapter)
    private var paddingLeft = 0F
    private var paddingRight = 0F
    /**
     * Read in the constructor, before layout, so it can be 0; getSeekbarWidth re-reads it until it
     * is positive.
     */
    private var seekbarWidth = 0F
    private var maxProgress = 0F
    private var thumbnailWidth = 0F
    private val floatingTimeWidth by lazy { resources.getDimension(R.dimen.player_show_thumbnail_seek_time_min_width) }
    /**
     * Assigned in the constructor; it receives the window focus changes this view gets.
     */
    private lateinit var focusHandler: ClockTimeUpdater

    /**
     * Each cell is a BitmapImageView. Its bitmap is loaded asynchronously, and the Job is kept in
     * the view tag so unbinding can cancel it and clear the image before the view is reused.
     */
    class PreviewThumbnailPresenter : ClickablePresenter() {
        companion object

        /**
         * Main dispatcher, so setImageBitmap runs on the UI thread after loadCachedBitmap returns.
         */
        private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
        /**
         * Set by setPreviewThumbnailUtils; while it is null, binds show no image.
         */
        var previewThumbnailUtils: HlsThumbnailLoader? = null

        override fun createViewHolder(parent: ViewGroup): ViewHolder {
            Log.b("PreviewThumbnailItemPresenter","onCreateViewHolder2")
            val view = BitmapImageView(parent.context)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
            val view = viewHolder?.view
            Log.b("PreviewThumbnailItemPresenter", "onBindViewHolder, viewHolder = $viewHolder, item = $item, view = $view")
            if (viewHolder == null || item == null) return
            val view_ = viewHolder.view
            val previewThumbnailUtils1 = previewThumbnailUtils
            Log.e(
                "PreviewThumbnailItemPresenter",
                "onBindViewHolder view $view_, item = $item, previewThumbnailUtils = $previewThumbnailUtils1")
            if (view_ !is BitmapImageView || Build.VERSION.SDK_INT < VERSION_CODES.O_MR1) return
            // Local copy, so the launched coroutine keeps this loader even if the field changes
            // later.
            val previewThumbnailUtils = previewThumbnailUtils ?: return
            if (item is HlsThumbnailLoader.HlsTsData) {
                val job = scope.launch {
                    val bitmap = previewThumbnailUtils.loadCachedBitmap(item.index, item.url)
                    view_.setImageBitmap(bitmap)
                }
                // Read back in onUnbindViewHolder to cancel a load that has not finished.
                view_.tag = job
            }
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
            if (viewHolder == null) return
            val view = viewHolder.view
            if (view is BitmapImageView) {
                // The tag may be null or not a Job if the bind returned early; in that case only
                // the image is cleared.
                view.tag.let {
                    if (it is Job) {
                        it.cancel()
                    }
                }
                view.clearImage()
            }
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.tv_widget_player_media_controller_v2, this, true)
        focusHandler = ClockTimeUpdater(binding.durationText)

        // Calculates the dimension we need by ourselves.
        paddingLeft = binding.progressSeek.paddingLeft.toFloat()
        paddingRight = binding.progressSeek.paddingRight.toFloat()
        maxProgress = binding.progressSeek.max.toFloat()
        seekbarWidth = binding.progressSeek.width.toFloat()
        thumbnailWidth = resources.getDimension(R.dimen.player_show_thumbnail_file_width)

        // Zoom index 0 with no dimmer on focused cells; the grid starts with the initial, empty
        // adapter chain.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, 0, false)
        binding.channelGrid.adapter = bridgeAdapter
    }

    /**
     * Returns the cached width, or re-reads it from the view when it is still 0 because layout has
     * not run yet.
     */
    private fun getSeekbarWidth(): Float {
        if (seekbarWidth > 0) return seekbarWidth
        seekbarWidth = binding.progressSeek.width.toFloat()
        return seekbarWidth
    }

    /**
     * Once the bar has progress, a non-positive time is ignored so the bar does not jump back to
     * 0. Progress is per mille: time 30000 of duration 120000 gives ceil(250.0) = 250.
     */
    fun updateSeekPreview(time_cur: Long, duration: Long, isPlaying: Boolean) {
        if (binding.progressSeek.progress > 0 && time_cur <= 0L) return
        val progress: Int = ceil((time_cur.toDouble() / duration.toDouble() * 1000)).toInt()
        updatePreviewThumbnailByTime(time_cur, duration)
        binding.progressSeek.progress = progress
        // Replaces any earlier listener on each call.
        binding.progressSeek.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                onProgressApplied(progress)
            }

            override fun onStartTrackingTouch(arg0: android.widget.SeekBar?) {
            }

            override fun onStopTrackingTouch(arg0: android.widget.SeekBar?) {
            }
        })
    }

    val progress get() = binding.progressSeek.progress
    
    /**
     * Maps the position to a segment index and asks the loader to start loading there; without a
     * loader it returns quietly.
     */
    fun setPreviewPosition(position: Long) {
        if (Build.VERSION.SDK_INT < VERSION_CODES.O_MR1) return
        val timeIndex = presenter.previewThumbnailUtils?.toSegmentIndex(position) ?: return
        presenter.previewThumbnailUtils?.startLoading(timeIndex)
    }

    private fun onProgressApplied(progress: Int) {
    }

    /**
     * With no loader, the grid and poster are hidden. Otherwise they are shown and the grid is
     * scrolled to the segment for the time. Any exception is logged and not rethrown.
     */
    fun updatePreviewThumbnailByTime(time: Long, duration: Long) {
        if (Build.VERSION.SDK_INT < VERSION_CODES.O_MR1) return
        val previewThumbnailUtils = presenter.previewThumbnailUtils
        if (previewThumbnailUtils == null) {
            setPreviewThumbnailVisible(false)
            return
        }
        try {
            setPreviewThumbnailVisible(true)
            val segmentIndex = previewThumbnailUtils.toSegmentIndex(time)
            // Until a new loader's list is parsed its target duration is -1 and the index negative, which the
            // grid would keep and throw on at the layout after the list arrives.
            if (previewThumbnailUtils.isReady()) binding.channelGrid.scrollToPosition(segmentIndex)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c("TvWidgetMediaController","updatePreviewThumbnailByTime exception ${e.message}")
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        focusHandler.onWindowFocusChanged(hasWindowFocus)
    }

    fun setEndTime(text: String) {
        binding.titleText.text = text
    }

    fun setIconResource(@AnyRes id: Int) {
        binding.iconImage.setImageResource(id)
    }

    fun setLayoutParamsHeight(height: Int) {
        binding.controlsLayout.layoutParams.height = height
    }

    /**
     * Detaches the grid and builds a new presenter chain, so cells from a previous loader are not
     * bound with the new one. If the playlist is ready, the grid is filled at once; otherwise the
     * same fill happens in the listener callback, which is hopped onto the main scope.
     */
    @RequiresApi(VERSION_CODES.O_MR1)
    fun setPreviewThumbnailUtils(previewThumbnailUtils: HlsThumbnailLoader) {
        if (Build.VERSION.SDK_INT < VERSION_CODES.O_MR1) return
        binding.channelGrid.adapter = null
        resetPresenter()
        Log.c("TvWidgetMediaController", "setPreviewThumbnailUtils = $previewThumbnailUtils")
        presenter.previewThumbnailUtils = previewThumbnailUtils
        if (previewThumbnailUtils.isReady() == true) {
            rowAdapter.clear()
            val getTsDataList = previewThumbnailUtils.getSegments()
            Log.c("TvWidgetMediaController", "setPreviewThumbnailUtils getTsDataList.size = ${getTsDataList.size}")
            rowAdapter.addAll(0, getTsDataList)
            binding.channelGrid.adapter = bridgeAdapter
            previewThumbnailUtils.startLoading(index = 1)
        } else {
            previewThumbnailUtils.setResultListener { isSuccess ->
                scope.launch {
                    // Drops stale results: if loader B was installed after A and A reports later,
                    // A's callback returns here without touching B's grid.
                    if (presenter.previewThumbnailUtils !== previewThumbnailUtils) return@launch
                    if (isSuccess) {
                        rowAdapter.clear()
                        val getTsDataList = previewThumbnailUtils.getSegments()
                        Log.c("TvWidgetMediaController", "setPreviewThumbnailUtils getTsDataList.size = ${getTsDataList.size}")
                        rowAdapter.addAll(0, getTsDataList)
                        // The adapter is reattached only after the rows are filled, so the grid
                        // first binds against the complete list.
                        binding.channelGrid.adapter = bridgeAdapter
                        previewThumbnailUtils.startLoading(index = 1)
                    } else {
                        Log.c("TvWidgetMediaController", "setPreviewThumbnailUtils fail, ts not found")
                        // A failed playlist hides both the grid and the poster.
                        setPreviewThumbnailVisible(false)
                    }
                }
            }
        }
    }
    
    private fun resetPresenter() {
        presenter = PreviewThumbnailPresenter()
        rowAdapter = ArrayObjectAdapter(presenter)
        bridgeAdapter = ItemBridgeAdapter(rowAdapter)
    }
    
    /**
     * The thumbnail grid and the poster image are always shown or hidden together.
     */
    fun setPreviewThumbnailVisible(isVisible: Boolean) {
        binding.channelGrid.isVisible = isVisible
        binding.posterImage.isVisible = isVisible
    }

    /**
     * The same text goes to both timeText and subtitleText.
     */
    fun setStartTime(text: String) {
        binding.timeText.text = text
        binding.subtitleText.text = text
    }
}
