package com.normedex.tyt.tv.page.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.lifecycleScope
import app.databinding.ScheduleProgramBindingImpl
import app.detail.DetailHeaderPresenter
import app.normedex.ErrorMapper
import app.tv.presenter2.CardItemPresenter
import app.voddetail.VodDetailViewModel
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.normedex.tyt.tv.page.player.vod.TvActivityVodPlayer
import com.normedex.tyt.tv.widget.TvCardView
import com.normedex.tyt.tv.widget.TvSeriesRowView
import com.normedex.tyt.tv.widget.TvWidgetButton
import com.tyt.lib.api.sections.obj.Meta
import javax.inject.Inject
import kotlinx.coroutines.launch
import tvcard.adapter.TvCardDataAdapter
import tyt.model.TytEpisode

/**
 * The VOD detail page: the program's info, its favourite toggle, the series' seasons and episodes
 * and the related programs. Opened by content id, or by series, season and episode ids.
 */
class TvActivityVodDetail : TvVodDetailActivityBase() {

    companion object {
        private const val TAG = "TvActivityVodDetail"
        /**
         * These keys are shared by the launch functions and readBundle and must stay in step.
         */
        private const val BUNDLE_KEY_CONTENT_ID = "bundle_key_content_id"
        private const val BUNDLE_KEY_SERIES_ID = "bundle_key_series_id"
        private const val BUNDLE_KEY_SEASON_ID = "bundle_key_season_id"
        private const val BUNDLE_KEY_EPISODE_ID = "bundle_key_episode_id"
        private const val BUNDLE_KEY_FORCE_EPISODE = "bundle_key_force_episode"
        private const val BUNDLE_KEY_AUTO_PLAY = "bundle_key_auto_play"
        private const val BUNDLE_KEY_FOCUS_TIME = "bundle_key_focus_time"

        /**
         * The caller's extras (a cast request's, for one) go first, so the page's own keys win.
         */
        private fun intentOf(context: Context, extras: Bundle?, b: Bundle): Intent {
            val i = Intent(context, TvActivityVodDetail::class.java)
            extras?.let { i.putExtras(it) }
            i.putExtras(b)
            // Started from outside an activity, the page needs a task of its own.
            if (context !is Activity) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return i
        }

        fun launchContent(context: Context, contentId: String, isForceEpisode: Boolean, autoPlay: Boolean, extras: Bundle?) {
            val b = Bundle().also { b ->
                b.putString(BUNDLE_KEY_CONTENT_ID, contentId)
                b.putBoolean(BUNDLE_KEY_FORCE_EPISODE, isForceEpisode)
                b.putBoolean(BUNDLE_KEY_AUTO_PLAY, autoPlay)
            }
            context.startActivity(intentOf(context, extras, b))
        }

        /**
         * vodId, groupId and episodeId are a link's series, season and episode ids.
         */
        fun launchVod(
            context: Context,
            vodId: String,
            groupId: String,
            episodeId: String,
            isForceEpisode: Boolean,
            autoPlay: Boolean,
            extras: Bundle? = null,
            focusTime: Long = -1
        ): Boolean {
            val b = Bundle().also { b ->
                b.putString(BUNDLE_KEY_SERIES_ID, vodId)
                b.putString(BUNDLE_KEY_SEASON_ID, groupId)
                b.putString(BUNDLE_KEY_EPISODE_ID, episodeId)
                b.putBoolean(BUNDLE_KEY_FORCE_EPISODE, isForceEpisode)
                b.putBoolean(BUNDLE_KEY_AUTO_PLAY, autoPlay)
                b.putLong(BUNDLE_KEY_FOCUS_TIME, focusTime)
            }
            context.startActivity(intentOf(context, extras, b))
            return true
        }

        fun startDetail(activity: Activity, contentId: String, autoPlay: Boolean) {
            launchContent(activity, contentId, false, autoPlay, null)
        }

        /**
         * scheduleUrl is a detail link as the section page reads one: its content_id and auto_play
         * query parameters.
         */
        fun start(context: Context, scheduleUrl: String) {
            val uri = Uri.parse(scheduleUrl)
            val contentId = uri.getQueryParameter("content_id")
            if (contentId.isNullOrEmpty()) {
                Log.c(TAG, "start fail, no content_id in $scheduleUrl")
                return
            }
            launchContent(context, contentId, false, uri.getQueryParameter("auto_play")?.toBoolean() ?: false, null)
        }
    }

    @Inject
    lateinit var errorMapper: ErrorMapper

    @Inject
    lateinit var tvCardDataAdapter: TvCardDataAdapter

    private val viewModel: VodDetailViewModel by viewModels()

    private lateinit var binding: ScheduleProgramBindingImpl
    private val headerPresenter = DetailHeaderPresenter()
    private lateinit var playButton: TvWidgetButton
    private lateinit var favoriteButton: TvWidgetButton
    private lateinit var seriesRow: TvSeriesRowView
    private lateinit var relatedGrid: HorizontalGridView
    private val relatedPresenter = CardItemPresenter.Builder().setCardType(TvCardView.CardType.PortraitCardType).build()
    private val relatedAdapter = ArrayObjectAdapter(relatedPresenter)
    private var isFavorite = false
    /** A link's auto_play: the shown program plays as soon as its info is in. */
    private var autoPlay = false
    /** A link's focus_time: where the player starts (-1: from the bookmark). */
    private var focusTime = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.tv_activity_vod_detail)
        Log.e(TAG, "onCreate")
        setupViews()
        // The view model's flows neither replay nor buffer, so they are collected before it loads.
        collectFlows()
        readBundle()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e(TAG, "onNewIntent")
        setIntent(intent)
        viewModel.clearSeriesTree()
        readBundle()
    }

    private fun setupViews() {
        val page = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        page.addView(headerPresenter.onCreateViewHolder(page).view)

        playButton = TvWidgetButton(this).apply {
            id = R.id.vod_detail_play
            visibility = View.GONE
            setText(R.string.vod_detail_play)
            setOnClickListener { play() }
        }
        page.addView(playButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        favoriteButton = TvWidgetButton(this).apply {
            id = R.id.vod_detail_favorite
            setText(R.string.ui_main_setting_favorite)
            setOnClickListener { toggleFavorite() }
        }
        page.addView(favoriteButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        seriesRow = TvSeriesRowView(this).apply {
            visibility = View.GONE
            setTvWidgetCardViewDataAdapter(tvCardDataAdapter)
            // The focused episode's info replaces the shown program's.
            setOnItemFocusListener { view, hasFocus ->
                (view?.tag as? TytEpisode)?.let { viewModel.onEpisodeSelected(it, hasFocus) }
            }
            // An episode plays in the VOD player.
            setOnItemClickListener { _, item ->
                (item as? TytEpisode)?.let {
                    TvActivityVodPlayer.launch(this@TvActivityVodDetail, it.seriesId ?: "", it.seasonId ?: "", it.episodeId ?: "", it.videoType ?: "", it.groupId ?: "")
                }
            }
        }
        page.addView(seriesRow)

        relatedPresenter.setOnBoundListener { cardType, item, view ->
            if (item is Meta && view is TvCardView) {
                tvCardDataAdapter.bindMeta(cardType, item, relatedAdapter.indexOf(item), view)
                view.tag = item
            }
        }
        relatedPresenter.focusAction = { view, hasFocus ->
            (view.tag as? Meta)?.content_id?.let { viewModel.updateProgramInfo(it, hasFocus) }
        }
        // A related program opens its own detail page.
        relatedPresenter.clickAction = { view ->
            (view.tag as? Meta)?.content_id?.let { startDetail(this, it, false) }
        }
        relatedGrid = HorizontalGridView(this).apply {
            id = R.id.vod_detail_related_grid
            visibility = View.GONE
            adapter = ItemBridgeAdapter(relatedAdapter)
        }
        page.addView(relatedGrid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.detailContainer.addView(page)
    }

    private fun collectFlows() {
        lifecycleScope.launch {
            viewModel.programInfoState.collect { info ->
                binding.loadingBar.visibility = View.GONE
                headerPresenter.setProgramInfo(info)
                val hadPlay = playButton.visibility == View.VISIBLE
                playButton.visibility = if (viewModel.hasAsset()) View.VISIBLE else View.GONE
                // The page opens on play once there is one to press.
                if (!hadPlay && playButton.visibility == View.VISIBLE && favoriteButton.isFocused) playButton.requestFocus()
                if (autoPlay) {
                    autoPlay = false
                    play()
                }
            }
        }
        lifecycleScope.launch {
            viewModel.favoriteState.collect { favorite ->
                isFavorite = favorite
                favoriteButton.isSelected = favorite
                favoriteButton.setText(if (favorite) R.string.ui_main_setting_favorite_added else R.string.ui_main_setting_favorite)
            }
        }
        lifecycleScope.launch {
            viewModel.seriesTreeState.collect { series ->
                val section = series.sections?.firstOrNull() ?: return@collect
                viewModel.currentProgramInfoDTO?.content_id?.let { seriesRow.setSelectedContentId(it) }
                seriesRow.tytSeriesSection = section
                seriesRow.visibility = View.VISIBLE
            }
        }
        lifecycleScope.launch {
            viewModel.relatedState.collect { programs ->
                relatedAdapter.clear()
                relatedAdapter.addAll(0, programs)
                relatedGrid.visibility = if (programs.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        lifecycleScope.launch {
            viewModel.notExposedState.collect {
                binding.loadingBar.visibility = View.GONE
                showErrorDialog(errorMapper.toError(5011))
            }
        }
        lifecycleScope.launch {
            viewModel.errorState.collect { error ->
                binding.loadingBar.visibility = View.GONE
                showErrorDialog(error)
            }
        }
    }

    /**
     * A content id wins over series ids. With no extras nothing is loaded.
     */
    private fun readBundle() {
        val bundle = intent?.extras
        if (bundle == null) {
            Log.c(TAG, "readBundle() fail, bundle is null")
            return
        }
        val isForceEpisode = bundle.getBoolean(BUNDLE_KEY_FORCE_EPISODE, false)
        val contentId = bundle.getString(BUNDLE_KEY_CONTENT_ID, "") ?: ""
        val seriesId = bundle.getString(BUNDLE_KEY_SERIES_ID, "") ?: ""
        autoPlay = bundle.getBoolean(BUNDLE_KEY_AUTO_PLAY, false)
        focusTime = bundle.getLong(BUNDLE_KEY_FOCUS_TIME, -1L)
        Log.e(TAG, "readBundle() contentId = $contentId, seriesId = $seriesId, isForceEpisode = $isForceEpisode")

        binding.loadingBar.visibility = View.VISIBLE
        if (contentId.isNotEmpty()) {
            viewModel.initContent(contentId, isForceEpisode)
        } else {
            viewModel.initSeries(
                seriesId,
                bundle.getString(BUNDLE_KEY_SEASON_ID, "") ?: "",
                bundle.getString(BUNDLE_KEY_EPISODE_ID, "") ?: "",
                isForceEpisode,
                "",
                ""
            )
        }
    }

    /**
     * The shown program plays in the VOD player; a film's season and episode are "0".
     */
    private fun play() {
        val info = viewModel.currentProgramInfoDTO ?: return
        if (!viewModel.hasAsset()) return
        TvActivityVodPlayer.launch(
            this, info.series_id ?: "", info.season_id ?: "0", info.episode_id ?: "0", info.video_type ?: "", info.group_id ?: "",
            focusTime = focusTime
        )
        focusTime = -1L
    }

    private fun toggleFavorite() {
        lifecycleScope.launch {
            if (isFavorite) {
                viewModel.removeFavorite()
            } else {
                viewModel.addFavorite()
            }
        }
    }
}
