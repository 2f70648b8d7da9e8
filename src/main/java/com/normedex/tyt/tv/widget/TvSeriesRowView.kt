/*
 * Shows a TV series as three leanback horizontal grids bound from one TytSection: a season row
 * (gridThree), an episode row (gridOne) and a row of episode-range slices (gridTwo). Assigning
 * tytSeriesSection attaches the presenters' bind, click and focus callbacks, fills the season
 * adapter and loads one season through loadSeason. loadSeason swaps in a new episode adapter,
 * animates the episode row height and rebuilds the slices with setupSlices. The shared fields
 * selectedContentId, selectedSeason and lastSliceInfo decide which season, slice and episode show
 * as selected: bind callbacks read them, while setSelectedContentId and the focus and click
 * handlers write them. selectedContentId should be set before the section, since binding uses it
 * to pick the starting season and episode. Key and focus overrides move D-pad focus between the
 * rows and roll over to the neighbouring season at either end of the episode row.
 */
package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import app.util.AnimationHelper
import tvcard.adapter.TvCardDataAdapter
import app.tv.presenter2.CardItemPresenter
import com.normedex.lib.tv.leanback.TVHorizontalGridView
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import app.databinding.TripleGridBinding
import tyt.model.TytEpisode
import tyt.model.TytSeason
import tyt.model.TytSection
import app.tv.presenter.ButtonPresenter

class TvSeriesRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "TvListRowViewLiTVSeries"
    }

    /**
     * Label range of one slice, kept as strings because it comes straight from episodeNum or from
     * 1-based positions. equals and hashCode compare both ends, so two SliceInfo instances built
     * from the same episodes compare equal under the data-class equality used by indexOf and by
     * the lastSliceInfo checks.
     */
    class EpisodeRange(
        val startNum: String,
        val endNum: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is EpisodeRange) {
                return false
            }
            return startNum == other.startNum && endNum == other.endNum
        }

        /**
         * Combines both ends with the usual 31 multiplier, so equal ranges hash equally.
         */
        override fun hashCode(): Int = startNum.hashCode() * 31 + endNum.hashCode()
    }

    /**
     * One button in the slice row: the episodes it covers (at most one step's worth) and its
     * label. As a data class it compares by content, which lets loadSeason find lastSliceInfo
     * again in a freshly rebuilt adapter.
     */
    private data class SliceInfo(
        val episodeList: ArrayList<TytEpisode>,
        val intRange: EpisodeRange
    )

    /**
     * The setter requires a non-null section. It reads the section's flag as isVerticalContent,
     * treating null as false, and rebinds all three rows at once.
     */
    var tytSeriesSection: TytSection? = null
        set(seriesDTO) {
            field = seriesDTO
            isVerticalContent = seriesDTO!!.flag ?: false
            Log.e(
                TAG,
                "setSeriesDTO seriesDTO = $selectedContentId, isVerticalContent = $isVerticalContent"
            )
            bindSeriesSection(seriesDTO, isVerticalContent)
        }

    /**
     * Content id of the episode shown as selected. The empty default means none, and an empty id
     * never matches in setSelectedContentId's index search.
     */
    private var selectedContentId: String = ""

    private var onItemClickListener: ((View, Any) -> Unit)? = null
    private var onItemFocusListener: ((View?, Boolean) -> Unit)? = null
    private var binding: TripleGridBinding? = null
    /**
     * Last focused descendant, updated by requestChildFocus and by episode focus.
     * setLastedFocusViewSelected toggles its selected state.
     */
    private var lastedFocusView: View? = null
    private var isVerticalContent = false
    /**
     * Copy of section.template. "thumbnail" switches episodes to card presenters, and "l" widens
     * slices to 30 episodes and drops the slice row's top margin.
     */
    private var picsType = "default"
    /**
     * Season whose episodes are loaded. bindSeason compares it by seasonName, while the click and
     * focus handlers compare by equality.
     */
    private var selectedSeason: TytSeason? = null
    /**
     * Slice shown as selected. While it is null, bindSlice falls back to the slice that contains
     * selectedContentId.
     */
    private var lastSliceInfo: SliceInfo? = null
    /**
     * Fills card views for thumbnail episodes. While it is null, cards still get their selection
     * state and tag but no content from it.
     */
    private var cardViewDataAdapter: TvCardDataAdapter? = null

    /**
     * The presenters are created once and reused; bindSeriesSection attaches their callbacks again
     * each time a section is set.
     */
    private var seasonPresenter: ButtonPresenter = ButtonPresenter.Builder().setButtonType(
        TvWidgetButton.ButtonType.ButtonStyle1
    ).build()
    /**
     * The season and slice adapters live as long as the view and are only cleared and refilled.
     * That keeps the bridge adapters given to gridThree and gridTwo in initViews valid.
     */
    private var seasonDataAdapter = ArrayObjectAdapter(seasonPresenter)
    private var seasonBridgeAdapter = ItemBridgeAdapter(seasonDataAdapter)

    private var sliceItemPresenter: ButtonPresenter = ButtonPresenter.Builder().setButtonType(
        TvWidgetButton.ButtonType.ButtonStyle6
    ).build()
    private var episodeSliceAdapter = ArrayObjectAdapter(sliceItemPresenter)
    private var episodeSliceBridgeAdapter = ItemBridgeAdapter(episodeSliceAdapter)

    private var episodePresenter: ButtonPresenter = ButtonPresenter.Builder().setButtonType(
        TvWidgetButton.ButtonType.ButtonStyle2
    ).build()
    private var horizontalThumbnailPresenter: CardItemPresenter = CardItemPresenter.Builder().setCardType(
        TvCardView.CardType.MediumCardType
    ).build()
    private var verticalThumbnailPresenter: CardItemPresenter = CardItemPresenter.Builder().setCardType(
        TvCardView.CardType.LandscapeCardType
    ).build()
    /**
     * Replaced by a new adapter, with the presenter chosen by picsType, in both bindSeriesSection
     * and loadSeason. Code must therefore read this field afresh instead of holding an old
     * reference.
     */
    private var episodeDataAdapter = ArrayObjectAdapter(episodePresenter)

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflates with attachToRoot true, so the grids become children of this view. gridOne gets
        // its adapter later, when a section is bound.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tv_list_row_vod_series, this, true)

        binding?.apply {
            // Season buttons get a focus highlight with no zoom and no dimmer.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(
                seasonBridgeAdapter,
                FocusHighlight.ZOOM_FACTOR_NONE,
                false
            )
            gridThree.adapter = seasonBridgeAdapter
            gridThree.setRowHeight(resources.getDimensionPixelSize(R.dimen.mobile_track_height))

            FocusHighlightHelper.setupBrowseItemFocusHighlight(
                episodeSliceBridgeAdapter,
                FocusHighlight.ZOOM_FACTOR_NONE,
                false
            )

            gridTwo.adapter = episodeSliceBridgeAdapter
            gridTwo.setRowHeight(resources.getDimensionPixelSize(R.dimen.mobile_track_height))
        }

        // Stretches to the screen width only when layout params already exist at this point.
        layoutParams?.run { width = resources.displayMetrics.widthPixels }
        // Lets children draw past this view's bounds and its padding.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Cards carry their episode in the tag set during bind; a view with any other tag is ignored.
     */
    private fun onThumbnailCardClick(view: View) {
        val episode = view.tag as? TytEpisode ?: return
        onItemClickListener?.invoke(view, episode)
    }

    /**
     * Marks the card as selected when it holds the selected episode. For that card it also re-runs
     * setSelectedContentId with the same id, so the season, slice and episode rows follow the card
     * once it is bound.
     */
    private fun bindThumbnailCard(cardType: TvCardView.CardType, data: Any?, view: TvCardView) {
        if (data is TytEpisode) {
            view.isSelected = (selectedContentId == data.contentId)
            cardViewDataAdapter?.bindEpisode(cardType, data, view)
            view.tag = data
            if (selectedContentId == data.contentId) {
                setSelectedContentId(selectedContentId)
            }
        }
    }

    private fun onVerticalEpisodeClick(v: View) {
        val episode = v.tag as? TytEpisode ?: return
        onItemClickListener?.invoke(v, episode)
    }

    /**
     * Works like bindThumbnailCard, but for the vertical thumbnail presenter.
     */
    private fun bindVerticalEpisodeCard(cardType: TvCardView.CardType, data: Any?, view: TvCardView) {
        if (data is TytEpisode) {
            Log.e(
                TAG,
                "episodeVerticalCardItemPresenter.onBind, cardType = $cardType, data = $data"
            )
            view.isSelected = (selectedContentId == data.contentId)
            cardViewDataAdapter?.bindEpisode(cardType, data, view)
            view.tag = data
            if (selectedContentId == data.contentId) {
                setSelectedContentId(selectedContentId)
            }
        }
    }

    /**
     * Loads a season only when a different one is clicked, so clicking the current season again
     * keeps its slices and scroll.
     */
    private fun onSeasonItemClick(v: View) {
        val season = v.tag
        if (season is TytSeason && season != selectedSeason) {
            selectedSeason = season
            loadSeason(season)
        }
    }

    /**
     * Focusing a season button is enough to switch seasons. The check against selectedSeason
     * avoids a reload when focus comes back to the current one.
     */
    private fun onSeasonItemFocus(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val season = v.tag
            if (season is TytSeason && season != selectedSeason) {
                selectedSeason = season
                loadSeason(season)
            }
        }
    }

    private fun onEpisodeItemClick(v: View) {
        val itemObj = v.tag as? TytEpisode ?: return
        onItemClickListener?.invoke(v, itemObj)
    }

    /**
     * Clears slices and episodes first, so a season with null or no episodes leaves both rows
     * empty. Otherwise it picks a new episode adapter and a target row height, swaps the adapter
     * into gridOne, animates gridOne from its current height, rebuilds the slices, adds the
     * episodes and refreshes the slice and season rows.
     */
    private fun loadSeason(season: TytSeason) {
        episodeSliceAdapter.clear()
        episodeDataAdapter.clear()

        val episodeList = season.episodes ?: return
        if (episodeList.isEmpty()) {
            return
        }

        val lp = binding?.gridTwo?.layoutParams as ViewGroup.MarginLayoutParams?

        val uploadedHeight = if (isVerticalContent) {
            resources.getDimensionPixelSize(R.dimen.mobile_2n_content_h)
        } else {
            resources.getDimensionPixelSize(R.dimen.mobile_item_content_h)
        }

        val notUploadedHeight = if (isVerticalContent) {
            resources.getDimensionPixelSize(R.dimen.mobile_2n_content_nouploaded_h)
        } else {
            resources.getDimensionPixelSize(R.dimen.mobile_item_content_nouploaded_h)
        }

        var targetRowHeight = uploadedHeight
        val defHeight = notUploadedHeight
        if (!season.hasUploadedEpisode()) {
            targetRowHeight = defHeight
        }

        episodeDataAdapter = if (picsType == "thumbnail") {
            if (isVerticalContent) {
                ArrayObjectAdapter(verticalThumbnailPresenter)
            } else {
                ArrayObjectAdapter(horizontalThumbnailPresenter)
            }
        } else {
            // Button episodes ignore the heights above: they use mobile_track_height when nothing
            // is uploaded and tv_grid_default_h otherwise.
            targetRowHeight = if (!season.hasUploadedEpisode()) {
                resources.getDimensionPixelSize(R.dimen.mobile_track_height)
            } else {
                resources.getDimensionPixelSize(R.dimen.tv_grid_default_h)
            }

            ArrayObjectAdapter(episodePresenter)
        }

        // The animation starts from gridOne's measured height, which is 0 before the first layout
        // pass.
        val defaultRowHeight = binding!!.gridOne.height

        val itemBridgeAdapter = ItemBridgeAdapter(episodeDataAdapter)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            itemBridgeAdapter,
            FocusHighlight.ZOOM_FACTOR_NONE,
            false
        )
        Log.d(TAG, "refresh, picsType = $picsType")
        binding?.gridOne?.adapter = itemBridgeAdapter

        // Each animation frame sets gridOne's row height, ending at targetRowHeight.
        AnimationHelper.animateValue(defaultRowHeight, targetRowHeight) { animatedValue ->
            val targetRowHeight = animatedValue.animatedValue as Int
            Log.i(
                TAG,
                " targetRowHeight = $targetRowHeight"
            )
            binding?.gridOne?.setRowHeight(targetRowHeight)
        }

        // Slices are built before the episodes are added. setupSlices also resets lastSliceInfo to
        // the slice holding the selected episode, or to the first slice.
        setupSlices(episodeList)

        episodeDataAdapter.addAll(0, episodeList)

        // Both rows are rebound so their highlights reflect the new selectedSeason and
        // lastSliceInfo.
        binding?.gridTwo?.let {
            notifyRowChanged(it, episodeSliceAdapter)
        }

        binding?.gridThree?.let {
            notifyRowChanged(it, seasonDataAdapter)
        }

        // indexOf works on the rebuilt slices because SliceInfo compares by content. Any failure
        // while scrolling is printed and otherwise ignored.
        try {
            if (lastSliceInfo != null) {
                val index = episodeSliceAdapter.indexOf(lastSliceInfo)
                binding?.gridTwo?.scrollToPosition(index)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * A RecyclerView throws when notified while it is computing a layout. In that case the
     * full-range change is retried after 500 ms until layout has finished; a null view leads to an
     * immediate notify.
     */
    private fun notifyRowChanged(
        view: TVHorizontalGridView?,
        arrayObjectAdapter: ArrayObjectAdapter
    ) {
        if (view?.isComputingLayout == true) {
            view.postDelayed({ notifyRowChangedLater(view, arrayObjectAdapter) }, 500L)
        } else {
            arrayObjectAdapter.notifyArrayItemRangeChanged(0, arrayObjectAdapter.size())
        }
    }

    /**
     * Re-enters notifyRowChanged so the computing-layout check runs again.
     */
    private fun notifyRowChangedLater(
        view: TVHorizontalGridView?,
        arrayObjectAdapter: ArrayObjectAdapter
    ) {
        notifyRowChanged(view, arrayObjectAdapter)
    }

    /**
     * 計算step數目
     */
    private fun setupSlices(episodeList: List<TytEpisode>) {
        // Splits the list into consecutive slices of step episodes (10, or 30 when picsType is
        // "l") and appends them to episodeSliceAdapter without clearing it, so callers must clear
        // it first. For example, 25 episodes with step 10 give starts 0, 10 and 20, which become
        // slices of indexes 0-9, 10-19 and 20-24.
        val listCount = episodeList.size
        var step = 10

        if (picsType == "l") {
            step = 30
        }

        // The range includes listCount itself. When listCount is 0 or a multiple of step, that
        // last start lies past the list; the read throws, the catch logs it and no extra slice is
        // added.
        for (i in 0..listCount step step) {
            // Last index of the slice, clamped to the end of the list; for example, start 20 in 25
            // episodes gives min(29, 24) = 24.
            val endIndex = minOf(i + step - 1, episodeList.size - 1)
            try {
                Log.i(
                    TAG,
                    "setupSliceInfo startEpisodeNum($i) : ${episodeList[i].episodeNum} - endEpisodeNum($endIndex) : ${episodeList[endIndex].episodeNum}, ${episodeList[endIndex].episodeId}"
                )

                // A missing episode number counts as "0".
                val startEpisodeNum = episodeList[i].episodeNum ?: "0"
                val endEpisodeNum = episodeList[endIndex].episodeNum ?: "0"
                var intRange = EpisodeRange(startEpisodeNum, endEpisodeNum)

                Log.i(
                    TAG,
                    "setupSliceInfo startEpisodeNum($i) : ${episodeList[i].episodeNum} - endEpisodeNum($endIndex) : ${episodeList[endIndex].episodeNum}"
                )

                // When both ends lack a number, the label falls back to 1-based positions, so
                // start 10 and end 19 become "11" and "20". If only one end is missing, its "0"
                // stays in the label.
                if (intRange.startNum == "0" && intRange.endNum == "0") {
                    intRange = EpisodeRange("${i + 1}", "${endIndex + 1}")
                }

                val episodes = ArrayList<TytEpisode>()
                // Collects up to step episodes from i, stopping at the end of the list.
                for (j in i until i + step) {
                    Log.e(
                        TAG,
                        "setup sliceInfo i = $i, j = $j, step = $step"
                    )
                    if (j >= episodeList.size) {
                        break
                    }
                    episodes.add(episodeList[j])
                }

                Log.i(
                    TAG,
                    "setup sliceInfo intRange = $intRange, ${episodes.size}"
                )
                val sliceInfo = SliceInfo(episodes, intRange)

                // A slice holding selectedContentId becomes lastSliceInfo. The first slice is also
                // stored, so it remains when no slice holds the id. For example, with the selected
                // episode at index 16, the first pass stores slice 0-9 and the second pass
                // replaces it with 10-19.
                val contentIds = episodes.firstOrNull { selectedContentId == it.contentId }

                if (contentIds != null) {
                    lastSliceInfo = sliceInfo
                }
                episodeSliceAdapter.add(sliceInfo)

                if (i == 0) {
                    lastSliceInfo = sliceInfo
                }
            } catch (exception1: Exception) {
                Log.w(TAG, "setup sliceInfo exception ${exception1.message}")
            }
        }
    }

    private fun setupTestUploadDateDataDoNotUseThisInProductionCode(section: TytSection) {
        try {
            val seasons = section.seasons
            if (!seasons.isNullOrEmpty()) {
                val episodes = seasons[seasons.size - 1].episodes
                if (!episodes.isNullOrEmpty()) {
                    episodes[episodes.size - 1].isUploaded = false
                }
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Highlights one slice. When lastSliceInfo is null, that is the slice containing
     * selectedContentId; otherwise it is only the slice equal to lastSliceInfo. The highlighted
     * slice also becomes gridTwo's selected position, and every label reads "start - end", such as
     * "11 - 20".
     */
    private fun bindSlice(buttonType: TvWidgetButton.ButtonType, data: Any?, view: TvWidgetButton) {
        if (data is SliceInfo) {
            Log.e(
                TAG,
                "onBind SliceInfo selectedContentId : $selectedContentId, lastSliceInfo = $lastSliceInfo"
            )
            view.isSelected = false
            if (lastSliceInfo == null) {
                val contentId = data.episodeList.firstOrNull { selectedContentId == it.contentId }

                if (contentId != null) {
                    view.isSelected = true
                    selectSliceInGrid(data)
                }
            } else {
                val isLastSlice = data == lastSliceInfo
                view.isSelected = isLastSlice

                if (isLastSlice) {
                    selectSliceInGrid(data)
                }
            }
            view.text = "${data.intRange.startNum} - ${data.intRange.endNum}"
            view.tag = data
        }
    }

    private fun selectSliceInGrid(data: SliceInfo) {
        selectItemInGrid(data, episodeSliceAdapter, binding?.gridTwo)
    }

    private fun selectSeasonInGrid(season: TytSeason) {
        selectItemInGrid(season, seasonDataAdapter, binding?.gridThree)
    }

    private fun selectItemInGrid(
        item: Any,
        arrayObjectAdapter: ArrayObjectAdapter,
        grid: HorizontalGridView?
    ) {
        // Looks up the item's adapter position and selects it in the given grid; any failure is
        // swallowed.
        try {
            val indexOf = arrayObjectAdapter.indexOf(item)
            Log.e(
                TAG,
                "test setSelectedContentId, selectRowItem idx = $indexOf, data = $item, grid = $grid"
            )
            grid?.setSelectedPosition(indexOf)
        } catch (exception: Exception) {
        }
    }

    /**
     * 以狀態變色來看
     */
    private fun bindSeason(
        buttonType: TvWidgetButton.ButtonType,
        data: Any?,
        view: TvWidgetButton
    ) {
        // Before any season is chosen, the button holding selectedContentId is highlighted. After
        // that, the match is by seasonName and not by object.
        if (data is TytSeason) {
            view.isSelected = false

            if (selectedSeason == null) {
                val enpisodeData =
                    data.episodes?.firstOrNull { selectedContentId == it.contentId }
                if (enpisodeData != null) {
                    view.isSelected = true
                    selectSeasonInGrid(data)
                }
            } else {
                val isSelectedSeason = selectedSeason?.seasonName == data.seasonName
                view.isSelected = isSelectedSeason
                if (isSelectedSeason) {
                    selectSeasonInGrid(data)
                }
            }
            // A null season name shows as an empty label.
            view.text = data.seasonName.orEmpty()
            view.tag = data
        }
    }

    /**
     * indexOfEpisode returns a position in seasonDataAdapter, which leaves out empty seasons, so it
     * lines up with gridThree.
     */
    private fun selectEpisodeInGrid(episode: TytEpisode) {
        val indexOfEpisode = indexOfEpisode(episode)
        if (indexOfEpisode != -1) {
            binding?.gridThree?.setSelectedPosition(indexOfEpisode)
        }
    }

    /**
     * Clicking a slice makes it current and scrolls gridOne to the slice's first episode, matched
     * by contentId. The loop does not break, so with duplicate ids the last match wins. Every
     * slice holds at least one episode, so index 0 exists.
     */
    private fun onSliceItemClick(v: View) {
        val data = v.tag
        if (data is SliceInfo) {
            lastSliceInfo = data

            val contentId = data.episodeList[0].contentId

            for (i in 0 until episodeDataAdapter.size()) {
                val item = episodeDataAdapter.get(i)
                if (item is TytEpisode && item.contentId == contentId) {
                    binding?.gridOne?.scrollToPosition(i)
                }
            }
            // Rebinds every slice so bindSlice moves the highlight to lastSliceInfo.
            episodeSliceAdapter.notifyArrayItemRangeChanged(0, episodeSliceAdapter.size())
        }
    }

    /**
     * Searches section.seasons in order for one containing the episode's contentId and maps it to
     * its position in seasonDataAdapter. Returns -1 when no season holds the episode or no section
     * is set.
     */
    private fun indexOfEpisode(episode: TytEpisode): Int {
        val seriesDTO = tytSeriesSection

        seriesDTO?.seasons?.let { seasonList ->
            for (i in 0 until seasonList.size) {
                val found = seasonList[i].episodes?.firstOrNull { it.contentId == episode.contentId }
                if (found != null) {
                    return seasonDataAdapter.indexOf(seasonList[i])
                }
            }
        }

        return -1
    }

    /**
     * Losing focus is only forwarded to the listener. Gaining focus on an episode syncs the other
     * rows: gridThree moves to the episode's season, and the first slice containing it becomes
     * lastSliceInfo, is rebound and is selected in gridTwo. The view is then recorded as
     * lastedFocusView and the listener is told; a view with no episode tag is ignored.
     */
    private fun onEpisodeItemFocus(v: View?, hasFocus: Boolean) {
        Log.e(
            TAG,
            "onEpisodeItemFocus hasFocus = $hasFocus, v = $v, tag = ${v?.tag}"
        )
        if (!hasFocus) {
            onItemFocusListener?.invoke(v, hasFocus)
            return
        }

        val episode = v!!.tag as? TytEpisode
        if (episode != null) {
            selectEpisodeInGrid(episode)
            for (i in 0 until episodeSliceAdapter.size()) {
                val sliceInfo = episodeSliceAdapter.get(i) as SliceInfo
                val index = sliceInfo.episodeList.find { it.contentId == episode.contentId }

                // 有找到的話就繼續把grid加上選到的range
                if (index != null) {
                    lastSliceInfo = sliceInfo
                    binding?.gridTwo?.let {
                        notifyRowChanged(it, episodeSliceAdapter)
                    }

                    binding?.gridTwo?.setSelectedPosition(i)
                    break
                }
            }
            lastedFocusView = v
            onItemFocusListener?.invoke(v, hasFocus)
        }
    }

    /**
     * Focusing a slice acts like clicking it, but refreshes the row through notifyRowChanged.
     * Focusing the current slice again does nothing.
     */
    private fun onSliceItemFocusListener(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }

        val sliceInfo = v.tag as? SliceInfo
        if (sliceInfo == null) {
            Log.w(
                TAG,
                "onSliceItemFocus sliceInfo is null, ignore"
            )
            return
        }

        if (sliceInfo == lastSliceInfo) {
            Log.w(
                TAG,
                "onSliceItemFocus sliceInfo == lastSliceInfo, ignore"
            )
            return
        }

        Log.e(
            TAG,
            "onSliceItemFocus Focused sliceInfo = ${sliceInfo.intRange}, lastSliceInfo = ${lastSliceInfo?.intRange}"
        )

        lastSliceInfo = sliceInfo
        val contentId = sliceInfo.episodeList[0].contentId

        for (i in 0 until episodeDataAdapter.size()) {
            val item = episodeDataAdapter.get(i)
            if (item is TytEpisode && item.contentId == contentId) {
                binding?.gridOne?.scrollToPosition(i)
            }
        }

        binding?.gridTwo?.let { notifyRowChanged(it, episodeSliceAdapter) }
    }

    /**
     * Button episodes show episodeNum (empty when null) and the upload state through
     * setUploadDate2. The selected one re-runs setSelectedContentId, as the card binders do.
     */
    private fun bindEpisode(buttonType: TvWidgetButton.ButtonType, data: Any?, view: TvWidgetButton) {
        if (data is TytEpisode) {
            view.setText(data.episodeNum.orEmpty())
            view.setUploadDate2(data.isUploaded, data.originalDate)
            view.tag = data
            view.isSelected = (selectedContentId == data.contentId)
            Log.i(
                TAG,
                "onBind ~~~~~~ TytEpisode ${data.episodeName}, selectedContentId = $selectedContentId, bindContentId = ${data.contentId}"
            )

            if (selectedContentId == data.contentId) {
                setSelectedContentId(selectedContentId)
            }
        }
    }

    /**
     * Callbacks are attached before any adapter is filled, so binds, clicks and focus route into
     * this view. All three adapters are then cleared and the episode presenter is picked from the
     * template and orientation. gridThree is shown only when seasons are displayed, the slice
     * row's margin is set, and the non-empty seasons are loaded.
     */
    private fun bindSeriesSection(section: TytSection, isVerticalContent: Boolean) {

        with(seasonPresenter) {
            setBindListener { buttonType, data, view -> bindSeason(buttonType, data, view as TvWidgetButton) }
            clickAction = { view -> onSeasonItemClick(view) }
            focusAction = { view, hasFocus -> onSeasonItemFocus(view, hasFocus) }
        }

        with(sliceItemPresenter) {
            clickAction = { view -> onSliceItemClick(view) }
            focusAction = this@TvSeriesRowView::onSliceItemFocusListener
            setBindListener { buttonType, data, view -> bindSlice(buttonType, data, view as TvWidgetButton) }
        }

        with(horizontalThumbnailPresenter) {
            setOnBoundListener { cardType, data, view -> bindThumbnailCard(cardType, data, view as TvCardView) }
            clickAction = { view -> onThumbnailCardClick(view) }
            focusAction = this@TvSeriesRowView::onEpisodeItemFocus
        }
        with(verticalThumbnailPresenter) {
            setOnBoundListener { cardType, data, view -> bindVerticalEpisodeCard(cardType, data, view as TvCardView) }
            clickAction = { view -> onVerticalEpisodeClick(view) }
            focusAction = this@TvSeriesRowView::onEpisodeItemFocus
        }
        with(episodePresenter) {
            setBindListener { buttonType, data, view -> bindEpisode(buttonType, data, view as TvWidgetButton) }
            clickAction = { view -> onEpisodeItemClick(view) }
            focusAction = this@TvSeriesRowView::onEpisodeItemFocus
        }

        seasonDataAdapter.clear()
        episodeSliceAdapter.clear()
        episodeDataAdapter.clear()

        // A missing template counts as "default", which uses button episodes.
        picsType = section.template ?: "default"

        episodeDataAdapter = if (picsType == "thumbnail") {
            if (isVerticalContent) {
                Log.w(TAG, "detect isVerticalContent = true")
                ArrayObjectAdapter(verticalThumbnailPresenter)
            } else {
                ArrayObjectAdapter(horizontalThumbnailPresenter)
            }
        } else {
            ArrayObjectAdapter(episodePresenter)
        }
        val itemBridgeAdapter = ItemBridgeAdapter(episodeDataAdapter)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            itemBridgeAdapter,
            FocusHighlight.ZOOM_FACTOR_NONE,
            false
        )
        Log.d(TAG, "refresh, picsType = $picsType")
        binding?.gridOne?.adapter = itemBridgeAdapter

        // When hidden, the season row is still filled below, so seasonDataAdapter keeps positions
        // for setSelectedContentId and the key handling.
        if (section.isDisplaySeasons) {
            binding?.gridThree?.visibility = View.VISIBLE
            binding?.gridThree?.adapter = seasonBridgeAdapter
        } else {
            binding?.gridThree?.visibility = View.GONE
        }

        try {
            // gridTwo gets no top margin when it is hidden or picsType is "l", and
            // tv_row_view_desc otherwise. Its visibility here is as left by the layout or the
            // previous section, since it changes only later; layout-param errors are ignored.
            val lp = binding?.gridTwo?.layoutParams as ViewGroup.MarginLayoutParams?
            if (binding?.gridTwo?.visibility == View.VISIBLE) {
                if (binding?.gridTwo?.visibility == View.VISIBLE && picsType == "l") {
                    lp?.topMargin = 0
                } else {
                    lp?.topMargin = resources.getDimensionPixelSize(R.dimen.tv_row_view_desc)
                }
            } else {
                lp?.topMargin = 0
            }
        } catch (exception: Exception) {

        }

        section.seasons?.let { seasonList ->
            if (seasonList.isNotEmpty()) {
                // Seasons without episodes get no button, so gridThree positions can differ from
                // indexes in section.seasons. With seasons A (empty), B and C, the buttons are B
                // at 0 and C at 1.
                seasonList.forEach {
                    if (!it.episodes.isNullOrEmpty()) {
                        seasonDataAdapter.add(it)
                    }
                }

                // The starting season is the first one holding selectedContentId, or else the
                // first listed season. That season may be empty, in which case loadSeason leaves
                // the rows empty.
                val seasonObj =
                    seasonList.firstOrNull { season -> season.episodes?.any { selectedContentId == it.contentId } == true }
                val episodeObj =
                    seasonObj?.episodes?.firstOrNull { it.contentId == selectedContentId }

                selectedSeason = seasonObj ?: seasonList[0]
                val episodeList = selectedSeason?.episodes

                // indexOf returns -1 for a season without a button, so the scroll is clamped to 0.
                binding!!.gridThree.scrollToPosition(seasonDataAdapter.indexOf(selectedSeason).coerceAtLeast(0))
                selectedSeason?.let { loadSeason(it) }

                Log.w(
                    TAG,
                    "episodeSliceArrayObjectAdapter.size = ${episodeSliceAdapter.size()}"
                )

                // Scrolls to the selected episode in the adapter that loadSeason just installed.
                if (episodeObj != null) {
                    var index = episodeDataAdapter.indexOf(episodeObj)
                    if (index >= 0) {
                        binding?.gridOne?.scrollToPosition(index)
                    }
                }

                // Aligns the focused episode at a window offset of widget_r_margin from the start,
                // with no item offset.
                binding?.gridOne?.run {
                    itemAlignmentOffset = 0
                    itemAlignmentOffsetPercent = 0f
                    windowAlignmentOffset = resources.getDimensionPixelSize(R.dimen.widget_r_margin)
                    setItemAlignmentOffsetWithPadding(true)
                    windowAlignmentOffsetPercent = 0f
                    windowAlignment = BaseGridView.WINDOW_ALIGN_NO_EDGE
                }

                // Only sections of type "M" keep the slice row. For other types it is hidden here;
                // for "M" its visibility is left unchanged.
                if (section.type != "M") {
                    setEpisodeSliceRowVisible(false)
                }
            }
        }
    }

    /**
     * Exposes the episode row only, not the season or slice rows.
     */
    fun getGrid(): HorizontalGridView? {
        return binding?.gridOne
    }

    /**
     * GONE also frees the row's space and makes addFocusables, the key handling and
     * requestFocusOnCurrentItem skip it.
     */
    fun setEpisodeSliceRowVisible(show: Boolean) {
        binding?.gridTwo?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setOnItemClickListener(listener: ((View, Any) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setOnItemFocusListener(listener: ((View?, Boolean) -> Unit)?) {
        onItemFocusListener = listener
    }

    fun setTvWidgetCardViewDataAdapter(adapter: TvCardDataAdapter?) {
        cardViewDataAdapter = adapter
    }

    /**
     * Stores the new id and brings the rows in line with it. With more than one season button, it
     * switches to the season that contains the id and rebuilds episodes and slices in place. It
     * then rebinds the old and new episode items so only the new one shows selected, selects the
     * new one in gridOne and makes the slice containing it current. Bind callbacks also call it
     * with the current id.
     */
    fun setSelectedContentId(contentId: String) {
        Log.e(
            TAG,
            "setSelectedContentId selectedContentId = $contentId, episodeArrayObjectAdapter.size = ${episodeDataAdapter.size()}"
        )

        val oldContentId = selectedContentId
        selectedContentId = contentId

        // With one season button or none, there is no season to switch to.
        val seasonSize = seasonDataAdapter.size()
        if (seasonSize > 1) {
            for (i in 0 until seasonSize) {
                val seasonObj = seasonDataAdapter.get(i) as TytSeason
                seasonObj.episodes?.let { episodeList ->
                    if (episodeList.isNotEmpty()) {
                        val foundEpisode = episodeList.firstOrNull { contentId == it.contentId }

                        if (foundEpisode != null) {
                            if (selectedSeason != seasonObj) {
                                binding?.gridThree?.setSelectedPosition(i)
                                selectedSeason = seasonObj
                                seasonDataAdapter.notifyArrayItemRangeChanged(
                                    0,
                                    seasonDataAdapter.size()
                                )

                                // This rebuild keeps the current episode adapter and presenter and
                                // skips loadSeason's height animation.
                                episodeDataAdapter.clear()
                                episodeSliceAdapter.clear()
                                setupSlices(episodeList)
                                episodeDataAdapter.addAll(0, episodeList)
                            }
                        }
                    }
                }
            }
        }

        if (episodeDataAdapter.size() > 0) {
            try {
                var newEpisodeIdx = -1
                var oldEpisodeIdx = -1
                for (i in 0 until episodeDataAdapter.size()) {
                    val episode = episodeDataAdapter.get(i) as TytEpisode
                    // An empty id matches nothing, so clearing the selection only rebinds the old
                    // item.
                    if (oldContentId.isNotEmpty() && episode.contentId == oldContentId) {
                        oldEpisodeIdx = i
                    }

                    if (contentId.isNotEmpty() && episode.contentId == contentId) {
                        newEpisodeIdx = i
                    }
                }

                if (newEpisodeIdx >= 0) {
                    episodeDataAdapter.notifyArrayItemRangeChanged(newEpisodeIdx, 1)
                    binding?.gridOne?.setSelectedPosition(newEpisodeIdx)
                }

                if (oldEpisodeIdx >= 0) {
                    episodeDataAdapter.notifyArrayItemRangeChanged(oldEpisodeIdx, 1)
                }


                // The first slice holding the id becomes lastSliceInfo and is selected and
                // scrolled to in gridTwo. If no slice holds it, lastSliceInfo stays as it was.
                val size = episodeSliceAdapter.size()
                for (j in 0 until size) {
                    try {
                        val sliceObj = episodeSliceAdapter.get(j) as SliceInfo
                        val foundEpisode =
                            sliceObj.episodeList.firstOrNull { contentId == it.contentId }

                        if (foundEpisode != null) {
                            Log.w(
                                TAG,
                                "find sliceInfo by contentId success, selectedContentId = $contentId, sliceInfoIndex = $j, intRange ${sliceObj.intRange}"
                            )
                            lastSliceInfo = sliceObj
                            selectSliceInGrid(sliceObj)
                            binding?.gridTwo?.let { notifyRowChanged(it, episodeSliceAdapter) }
                            binding?.gridTwo?.scrollToPosition(j)
                            break
                        } else {
                            Log.e(
                                TAG,
                                "find sliceInfo by contentId fail, selectedContentId = $contentId, sliceInfoIndex = $j, intRange = ${sliceObj.intRange}"
                            )
                        }
                    } catch (exception2: Exception) {
                        Log.w(
                            TAG,
                            "find sliceInfo by contentId fail, exception ${exception2.message} "
                        )
                    }
                }
            } catch (exception1: Exception) {
            }
        }
    }

    fun setLastedFocusView(view: View?) {
        lastedFocusView = view
    }

    /**
     * Sets or clears the selected state of the last focused descendant, if one is recorded.
     */
    fun setLastedFocusViewSelected(selected: Boolean) {
        lastedFocusView?.isSelected = selected
    }

    /**
     * Re-runs the selection sync for the stored id; does nothing when no id is stored.
     */
    fun reapplySelectedContentId() {
        if (selectedContentId.isNotEmpty()) {
            setSelectedContentId(selectedContentId)
        }
    }

    /**
     * Focuses gridTwo's selected item while the slice row is visible, and gridOne's otherwise.
     * Nothing happens if that item's view is not laid out.
     */
    fun requestFocusOnCurrentItem() {
        if (binding?.gridTwo?.visibility == View.VISIBLE) {
            val viewHolder =
                binding?.gridTwo?.findViewHolderForAdapterPosition(binding?.gridTwo!!.getSelectedPosition())
            viewHolder?.itemView?.requestFocus()
        } else {
            val viewHolder =
                binding?.gridOne?.findViewHolderForAdapterPosition(binding?.gridOne!!.getSelectedPosition())
            viewHolder?.itemView?.requestFocus()
        }
    }

    /**
     * Readable direction names, used only in log output.
     */
    private fun focusDirectionName(direction: Int): String = when (direction) {
        View.FOCUS_UP -> "View.FOCUS_UP ($direction)"
        View.FOCUS_DOWN -> "View.FOCUS_DOWN ($direction)"
        View.FOCUS_LEFT -> "View.FOCUS_LEFT ($direction)"
        View.FOCUS_RIGHT -> "View.FOCUS_RIGHT ($direction)"
        else -> "Unknown $direction"
    }

    /**
     * While focus is inside this view, an empty candidate list gets gridOne, so the search stays
     * in the episode row; otherwise candidates are collected normally. From outside, FOCUS_UP
     * enters at the slice row (or the episode row when slices are hidden) and FOCUS_DOWN at the
     * season row (or the episode row). Either lands on the selected item, or on the grid itself if
     * that item is not laid out; other directions add nothing.
     */
    override fun addFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        val directionName = focusDirectionName(direction)

        if (hasFocus()) {
            Log.d(
                TAG,
                "addFocusables, $directionName, hasFocus() = ${this.hasFocus()}, views = $views"
            )
            if (views.isNullOrEmpty()) {
                binding?.gridOne?.let { views?.add(it) }
            } else {
                super.addFocusables(views, direction, focusableMode)
            }
            return
        }

        when (direction) {
            View.FOCUS_UP -> {
                if (binding?.gridTwo?.visibility == View.VISIBLE) {
                    binding?.gridTwo?.let {
                        views?.add(it.findViewHolderForAdapterPosition(it.selectedPosition)?.itemView ?: it)
                    }
                } else {
                    binding?.gridOne?.let {
                        views?.add(it.findViewHolderForAdapterPosition(it.selectedPosition)?.itemView ?: it)
                    }
                }
            }

            View.FOCUS_DOWN -> {
                if (binding?.gridThree?.visibility == View.VISIBLE) {
                    binding?.gridThree?.let {
                        views?.add(it.findViewHolderForAdapterPosition(it.selectedPosition)?.itemView ?: it)
                    }
                } else {
                    binding?.gridOne?.let {
                        views?.add(it.findViewHolderForAdapterPosition(it.selectedPosition)?.itemView ?: it)
                    }
                }
            }
        }
    }

    /**
     * Every focus change inside records the focused child, so lastedFocusView tracks the newest
     * focus.
     */
    override fun requestChildFocus(gainFocus: View?, focused: View?) {
        super.requestChildFocus(gainFocus, focused)
        Log.d(TAG, " requestChildFocus, gainFocus = $gainFocus, focused = $focused, tag = ${focused?.tag}")
        lastedFocusView = focused
    }

    /**
     * Blocking descendants keeps slice and season buttons from taking focus while a season switch
     * reloads the rows; the other branch lets them take focus again.
     */
    fun setOnlyEpisodeFocusMode(justEpisode: Boolean) {

        if (justEpisode) {
            binding?.gridTwo?.descendantFocusability =
                ViewGroup.FOCUS_BLOCK_DESCENDANTS
            binding?.gridThree?.descendantFocusability =
                ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } else {
            binding?.gridTwo?.descendantFocusability =
                ViewGroup.FOCUS_AFTER_DESCENDANTS
            binding?.gridThree?.descendantFocusability =
                ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
    }

    /**
     * Handles D-pad key-down presses only; every other event goes straight to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event ?: return super.dispatchKeyEvent(event)

        if (event.action == KeyEvent.ACTION_DOWN) {
            // Left on the first episode switches to the previous season button, but only when
            // seasons are shown, the section lists more than one season and gridThree is not on
            // its first button. The episode and slice rows are scrolled to positions equal to
            // their item counts and focus stays on gridOne. The event still continues to super
            // afterwards.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (binding?.gridOne?.hasFocus() == true) {
                    if (binding?.gridOne?.selectedPosition == 0) {
                        val seriesDTO = tytSeriesSection ?: return super.dispatchKeyEvent(event)

                        if (!seriesDTO.isDisplaySeasons) {
                            return super.dispatchKeyEvent(event)
                        }

                        val seasons = seriesDTO.seasons
                        if (seasons.isNullOrEmpty() || seasons.size <= 1) {
                            return super.dispatchKeyEvent(event)
                        }

                        val seasonPosition =
                            binding?.gridThree?.selectedPosition ?: return super.dispatchKeyEvent(
                                event
                            )

                        if (seasonPosition <= 0) {
                            return super.dispatchKeyEvent(event)
                        }

                        try {
                            setOnlyEpisodeFocusMode(true)

                            val newSeasonPosition = seasonPosition - 1
                            selectedSeason = seasonDataAdapter.get(newSeasonPosition) as TytSeason
                            loadSeason(selectedSeason!!)
                            binding?.gridThree?.scrollToPosition(newSeasonPosition)
                            binding?.gridOne?.scrollToPosition(episodeDataAdapter.size())
                            binding?.gridTwo?.scrollToPosition(episodeSliceAdapter.size())
                            binding?.gridOne?.requestFocus()

                            setOnlyEpisodeFocusMode(false)
                        } catch (exception: Exception) {

                        }
                    }
                }
            }

            if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (binding?.gridOne?.hasFocus() == true) {
                    // Right on the last episode mirrors the left case: it moves to the next season
                    // button unless gridThree is already on the last one, and scrolls both rows to
                    // 0.
                    if (binding?.gridOne?.selectedPosition == episodeDataAdapter.size() - 1) {
                        val seriesDTO = tytSeriesSection ?: return super.dispatchKeyEvent(event)

                        if (!seriesDTO.isDisplaySeasons) {
                            return super.dispatchKeyEvent(event)
                        }

                        val seasons = seriesDTO.seasons
                        if (seasons.isNullOrEmpty() || seasons.size <= 1) {
                            return super.dispatchKeyEvent(event)
                        }

                        val seasonPosition =
                            binding?.gridThree?.selectedPosition ?: return super.dispatchKeyEvent(
                                event
                            )

                        if (seasonPosition >= seasonDataAdapter.size() - 1) {
                            Log.w(
                                TAG,
                                "seasonPosition >= seasonDataAdapter.size() - 1"
                            )
                            return super.dispatchKeyEvent(event)
                        }

                        try {
                            setOnlyEpisodeFocusMode(true)

                            val newSeasonPosition = seasonPosition + 1
                            selectedSeason = seasonDataAdapter.get(newSeasonPosition) as TytSeason
                            loadSeason(selectedSeason!!)
                            binding?.gridThree?.scrollToPosition(newSeasonPosition)
                            binding?.gridOne?.scrollToPosition(0)
                            binding?.gridTwo?.scrollToPosition(0)
                            binding?.gridOne?.requestFocus()

                            setOnlyEpisodeFocusMode(false)
                        } catch (exception: Exception) {
                            Log.w(
                                TAG,
                                "next exception ${exception.message}"
                            )
                        }
                    }
                }
            }

            // Up moves from the slice row to the episode row, and from the episode row to the
            // current season's button. Both cases consume the event.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (binding?.gridTwo?.visibility == View.VISIBLE) {
                    if (binding?.gridTwo?.hasFocus() == true) {
                        binding?.gridOne?.requestFocus()
                        return true
                    }
                }

                if (binding?.gridOne?.hasFocus() == true) {
                    if (binding?.gridThree?.visibility == View.VISIBLE) {
                        val season = selectedSeason
                        val seasons = tytSeriesSection?.seasons
                        if (season != null && seasons != null) {
                            // This uses the position in seasonDataAdapter, and falls back to
                            // gridThree's selected position when the season is missing.
                            try {
                                val position = seasonDataAdapter.indexOf(season)
                                if (position != -1) {
                                    binding?.gridThree?.let {
                                        (it.findViewHolderForAdapterPosition(position)?.itemView
                                            ?: it).requestFocus()
                                    }
                                    return true
                                }
                            } catch (exception: Exception) {
                            }
                        }

                        binding?.gridThree?.run {
                            (findViewHolderForAdapterPosition(selectedPosition)?.itemView
                                ?: this).requestFocus()
                        }
                        return true
                    }
                }
            }

            // Down moves from the season row to the episode row, and from the episode row to the
            // slice row when that row is visible, consuming the event. In all other cases super
            // handles it.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (binding?.gridThree?.hasFocus() == true) {
                    binding?.gridOne?.requestFocus()
                    return true
                }

                if (binding?.gridOne?.hasFocus() == true) {
                    if (binding?.gridTwo?.visibility == View.VISIBLE) {
                        binding?.gridTwo?.run {
                            (findViewHolderForAdapterPosition(selectedPosition)?.itemView
                                ?: this).requestFocus()
                        }
                        return true
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }
}
