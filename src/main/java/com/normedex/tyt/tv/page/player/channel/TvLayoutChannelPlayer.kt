/*
 * Hosts the channel-playback screen for a TV device: a content player, an ad player, a lineup/EPG
 * panel, a channel banner, an info panel, a resolution panel and a message card, all inflated from
 * one data binding. A controller given to initialize as ChannelPlayerContract drives the view
 * through the ChPlayerView overrides, and view events such as lineup clicks, banner menu choices,
 * key presses and ad lifecycle events are passed back to it. Content and ad playback are linked
 * both ways: ad events hide or show the content player and ask the controller to play at a
 * position, while content position, prepare and start events are pushed to the ad view through
 * adEventCallback. A 5000 ms hide timer on the main handler and a sleep timer that key presses
 * reset are shared by most panel and key paths.
 */
package com.normedex.tyt.tv.page.player.channel

import ads.url.UrlReplaceUtils
import ad.model.AdItem
import ad.model.AdPlacements
import ad.model.AdSession
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import app.device.BitrateSelector
import app.device.DeviceType
import app.filter.panel.ChPlayerView
import app.filter.panel.FilterPanelPresenter
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.error.LiTVError
import com.normedex.lib.liads.AdRoll
import com.normedex.lib.liads.PlayerEvent as LiAdsPlayerEvent
import com.normedex.lib.liads.LiAdsPlayerView
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.normedex.tyt.player.AdPlayer
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import com.normedex.tyt.tv.widget.TvLayoutChBanner.MenuEvent
import com.normedex.tyt.tv.widget.ChannelView
import com.tyt.lib.api.load.TytLoadServiceUrlDTO
import content.IContentPlayer
import app.databinding.ChannelBannerBinding
import app.debug.DebugMode
import image.loader.DefaultImageLoader
import image.loader.ImageLoader
import image.loader.ImageRequest
import app.resolution.ResolutionInfo
import ad.logo.LiAdsSchedule
import app.util.ToastUtil
import app.util.AnimationHelper
import app.util.MediaSessionUtils
import app.util.MediaSessionUtils.PlaybackAction
import util.Platform
import app.util.SleepTimer
import app.clock.VideoData

@SuppressLint("SetTextI18n")
class TvLayoutChannelPlayer : ConstraintLayout, ChPlayerView {

    /**
     * Inflated first in the constructor; every setup step and override reaches its views through
     * this binding.
     */
    private var binding: ChannelBannerBinding
    /**
     * Empty until initialize; getHeadendId falls back to it when there is no callback or when
     * getChannelId2 gives null.
     */
    private var headendId: String = ""

    /**
     * Null until initialize, so the listeners wired in the constructor skip their `callback?.`
     * calls until then.
     */
    private var callback: ChannelPlayerContract? = null
    private var readyCallback: ((TvLayoutChannelPlayer) -> Unit)? = null
    /**
     * The Boolean result is read only for PlayerEvent.Back in onKeyDown, where true means the key
     * was consumed; the other invokes ignore it.
     */
    private var eventListener: ((PlayerEvent) -> Boolean)? = null
    private var bannerMainMenuClickListener: (() -> Unit)? = null
    /**
     * showError always passes true as the second argument.
     */
    private var errorDialogListener: ((LiTVError, Boolean) -> Unit)? = null
    private var sleepCallback: (() -> Unit)? = null
    /**
     * Filled by the ad view through the IContentPlayer set in setupAdsPlayerEvents; until then,
     * position, prepared and start events from the content player are dropped.
     */
    private var adEventCallback: ((LiAdsPlayerEvent) -> Unit)? = null

    /**
     * Set by setMediaSessionUtils. pausePlayback calls release on it and release calls destroy on
     * it, but the field keeps the reference in both cases.
     */
    private var mediaSessionHelper: MediaSessionUtils? = null
    /**
     * Assigned by initResolutionPresenter during construction, so any member can use it once the
     * constructor returns.
     */
    private lateinit var resolutionPresenter: FilterPanelPresenter

    /**
     * Set by pausePlayback and cleared by resumePlayback; onContentPrepared reads it so that
     * content which finishes preparing after a pause is stopped.
     */
    private var isPaused = false
    /**
     * Read only by onContentPrepared.
     */
    private var isReleased = false

    /**
     * Bound to the main looper, so hideBannerRunnable runs on the UI thread. Only resetHideTimer
     * posts it; the other callers only remove it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val hideBannerRunnable = ChannelPlayerRunnable(this)
    /**
     * The limit comes from the debug config when one is present and from the literal otherwise;
     * resetSleepTimer re-reads the same expression.
     */
    private var sleepTimer = SleepTimer(
        DebugMode.getConfig()?.sleepTimeForChannel ?: 3600000L
    )

    /**
     * Used only by showMessageCard, which loads an image request for the given URL into the
     * message card.
     */
    private var eventTracker: ImageLoader = DefaultImageLoader()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflation must come before the setup calls because each one reads binding. startSleepTimer
     * starts counting at construction, before initialize has supplied a callback.
     */
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.tv_layout_ch_player, this, true
        )
        keepScreenOn = true

        setupAdsPlayerEvents()
        setupPlayerListeners()
        startSleepTimer()
        initResolutionPresenter()

        // Runs for each lineup row that gets bound. It shows the logo from the config's pics URL
        // when the controller has a config, then asks updateLineup for that row's schedule text.
        // The casts throw if the panel hands over other types.
        binding.lineup.setOnLineupBindListener { lineup, view ->
            lineup as EpgLineupDTO; view as ChannelView
            callback?.let {
                val config = it.getConfig()
                if(config != null){
                    Log.e(TAG, "logo imageURL = ${config.getPicsURL(lineup.logoTV)}")
                    view.setImageUrl(config.getPicsURL(lineup.logoTV))
                }
            }
            // Shown until updateLineup replies. It stays on the row when no callback is set,
            // because then updateLineup is never called.
            view.setSchedule("讀取中 ...")

            // A null reply puts the no-schedule string on the row; otherwise the title and
            // subtitle are joined with a space.
            callback?.updateLineup(lineup) { schedule ->
                if (schedule == null) {
                    view.setSchedule(view.resources.getString(R.string.no_schedule_data))
                } else {
                    view.setSchedule(schedule.titlePlusSubTitleWithSpace)
                }
            }
        }

        binding.lineup.setOnScheduleExpandListener { lineup ->
            // null: the lineup already bound was reopened, and its loaded list stays.
            if (lineup != null) {
                // The lineup gets the now-playing entry and the EPG list of the lineup.
                callback?.playChannel(lineup) { list ->
                    callback?.getSchedule()?.let { binding.lineup.setNowPlayingSchedule(it) }
                    binding.lineup.setEpgSchedule(list)
                }
            }
        }

        // The click is ignored when no lineup is bound. The item is cast to EpgScheduleDTO.
        binding.lineup.setOnScheduleItemClickListener { schedule, _ ->
            val lineup = binding.lineup.boundLineup ?: return@setOnScheduleItemClickListener
            callback?.bindProgram(lineup, schedule as EpgScheduleDTO)
        }

        // The lineup panel slides closed first; the schedule page opens only when the controller
        // has a current schedule.
        binding.lineup.setOnScheduleMoreBtnClickListener {
            AnimationHelper.toggleSlide(false, binding.lineup)
            callback?.getSchedule()?.let { schedule -> callback?.showSchedule(schedule) }
        }

        binding.lineup.setOnLineupClickListener { lineup, _ ->
            lineup as EpgLineupDTO
            // A row click needs a current category, because showCategoryLineup takes the category
            // together with the lineup.
            val category = binding.lineup.currentCategory ?: return@setOnLineupClickListener
            callback?.showCategoryLineup(category, lineup)
        }

        binding.lineup.setOnCategoryFocusListener { category, _ ->
            callback?.setCategory2(category as EpgCategoryDTO)
        }

        // The value from the banner's number-input mode goes straight to setVolume.
        binding.banner.setInputNumberModeListener { volume ->
            callback?.setVolume(volume)
        }
    }

    /**
     * Builds both halves of the link between content and ads. The IContentPlayer lets the ad view
     * store its listener in adEventCallback. The AdEventListener turns ad lifecycle events into
     * visibility changes of binding.player and into playAd or playAdAt calls on the controller.
     */
    private fun setupAdsPlayerEvents() {
        binding.adsPlayerView.setIContentPlayer(object : IContentPlayer {
            override fun setEventCallback(listener: (LiAdsPlayerEvent) -> Unit) {
                adEventCallback = listener
            }
        })

        Log.e(TAG, "setupLiAdsPlayerEvent")

        binding.adsPlayerView.setOnAdEventListener(object : LiAdsPlayerView.AdEventListener {
            override fun onAdLoading(adRoll: AdRoll) {
                // Only a mid-roll shows the loading bar here; other rolls load without it.
                if (adRoll == AdRoll.MidRoll) {
                    binding.loadingBar.isGone = false
                }
            }

            override fun onAdScheduleReady(adRoll: AdRoll, schedule: LiAdsSchedule) = Unit

            override fun onAdItemLoaded(adRoll: AdRoll, ad: AdItem) = Unit

            // Shows the content player again and passes the completed roll to playAd.
            override fun onAllAdCompleted(adRoll: AdRoll.AllAdCompleted) {
                Log.e(TAG, "onAllAdCompleted ${adRoll.roll}")
                binding.player.isGone = false
                callback?.playAd(adRoll.roll)
            }

            override fun onAdError(adRoll: AdRoll, errCode: Int, errMsg: String) = Unit

            // For a mid-roll, currentPosition is read before stop() so playAdAt gets the point
            // where content was interrupted. Any other roll is reported at 0L and the content
            // player is not stopped.
            override fun onAdBreakReady(adRoll: AdRoll) {
                if (adRoll is AdRoll.MidRoll) {
                    val time = binding.player.currentPosition
                    callback?.playAdAt(adRoll, time)
                    binding.player.stop()
                } else {
                    callback?.playAdAt(adRoll, 0L)
                }
            }

            // The player becomes visible for every end state; both Finished and Skipped then pass
            // their roll to playAd.
            override fun onAdFinished(adStatus: LiAdsPlayerView.AdEndState) {
                binding.player.isGone = false
                when (adStatus) {
                    is LiAdsPlayerView.AdEndState.Finished -> {
                        callback?.playAd(adStatus.roll)
                    }
                    is LiAdsPlayerView.AdEndState.Skipped -> {
                        callback?.playAd(adStatus.roll)
                    }
                }
            }

            override fun onAdSession(adSession: AdSession) = Unit

            // Hides the content player while the ad plays, then reports the roll and position the
            // same way onAdBreakReady does.
            override fun onAdStart(adRoll: AdRoll) {
                Log.i(TAG, "onAdStart (${adRoll.rollSpec.item.partObjType})")
                binding.player.isGone = true
                if (adRoll is AdRoll.MidRoll) {
                    val time = binding.player.currentPosition
                    callback?.playAdAt(adRoll, time)
                    binding.player.stop()
                } else {
                    callback?.playAdAt(adRoll, 0L)
                }
            }
        })
    }

    /**
     * On every position tick, the position and the player's duration go to the ad view, and the
     * media session is set to Playing at rate 1.0F with that position. Prepared hides loading,
     * completion shows the menu, and any error is logged and stops the controller without looking
     * at the code.
     */
    private fun setupPlayerListeners() {
        binding.player.setOnPositionChangeListener { position ->
            adEventCallback?.invoke(LiAdsPlayerEvent.OnPositionChange(
                position,
                binding.player.duration)
            )
            mediaSessionHelper?.setPlayerState(PlaybackAction.Playing, position, 1.0F)
        }
        binding.player.setOnPreparedListener { callback?.hideLoading() }
        binding.player.setOnCompletedListener { callback?.showMenu() }
        binding.player.setOnErrorListener { code, extra, msg ->
            Log.c(TAG, "litvPlayer onError ($code, $extra, $msg)")
            callback?.stop()
        }
    }

    /**
     * Choosing a resolution closes every panel first (this includes the toggleFullscreen call in
     * hideAllPanels). Then setPlaybackPosition gets the choice and the current position, so
     * playback can go on from the same point.
     */
    private fun initResolutionPresenter() {
        resolutionPresenter = FilterPanelPresenter(binding.gridPanel)
        resolutionPresenter.setOnItemSelected { resolution ->
            hideAllPanels()
            callback?.setPlaybackPosition(resolution, binding.player.currentPosition)
        }
    }

    /**
     * The listener is set before start() so an expiry always has a handler. On expiry, content and
     * ads are stopped, then sleepCallback is invoked.
     */
    private fun startSleepTimer() {
        sleepTimer.setOnTimeUpListener {
            binding.player.stop()
            binding.adsPlayerView.stopAds()
            sleepCallback?.invoke()
        }
        sleepTimer.start()
    }

    /**
     * Re-reading the limit on each reset lets a changed sleepTimeForChannel take effect without
     * rebuilding the timer.
     */
    override fun resetSleepTimer() {
        sleepTimer.setTimeLimit(DebugMode.getConfig()?.sleepTimeForChannel ?: 3600000L)
        sleepTimer.reset()
    }

    override fun pauseSleepTimer() {
        sleepTimer.stop()
    }

    /**
     * Stops content, ads and the sleep timer, but releases nothing; release() is the teardown
     * path.
     */
    override fun stopPlayback() {
        binding.player.stop()
        binding.adsPlayerView.stopAds()
        sleepTimer.stop()
    }

    /**
     * Must be called before any controller-driven behaviour works, since it supplies callback and
     * readyCallback. It also sets the controller's title to headendId.
     */
    fun initialize(headendId: String, callback: ChannelPlayerContract, readyCallback: (TvLayoutChannelPlayer) -> Unit) {
        this.headendId = headendId
        this.callback = callback
        this.readyCallback = readyCallback
        callback.setTitle(headendId)
    }

    /**
     * The ad view always gets the duration first. The content is then stopped at once if the view
     * is paused, detached from its window or released, so a prepare that finishes late does not
     * start playback off screen.
     */
    override fun onContentPrepared() {
        adEventCallback?.invoke(LiAdsPlayerEvent.OnPrepared(binding.player.duration))
        if (isPaused || !isAttachedToWindow || isReleased) {
            stopPlayback()
        }
    }

    override fun isInfoPanelVisible(): Boolean = binding.description.isVisible

    /**
     * Does nothing until a media session helper is set. The title fills the title, display-title
     * and display-subtitle keys, while subtitle becomes the description. The art URI is added only
     * when it is non-empty, and the duration is the player's value at call time.
     */
    override fun setNowPlayingInfoForMediaSession(title: String, subtitle: String, artUri: String) {
        mediaSessionHelper?.let {
            Log.i(TAG, "setNowPlayingInfoForMediaSession ($title, $subtitle)")
            val builder = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, subtitle)
                .putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                    "android.resource://${context.packageName}/drawable/ic_tag_live"
                )
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, binding.player.duration)
            if (artUri.isNotEmpty()) builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, artUri)
            it.setMetadata(builder.build())
        }
    }

    /**
     * The card is made visible before the image request is built for it.
     */
    override fun showMessageCard(errorUrl: String) {
        binding.messageCard.isGone = false
        eventTracker.load(ImageRequest.Builder(errorUrl, binding.messageCard).build())
    }

    /**
     * Neither argument is read. The favorite state is fetched again for the lineup the banner
     * shows, and nothing happens when the banner has no lineup.
     */
    override fun onFavoriteAdded(hasFavorite: Boolean, lineup: EpgLineupDTO) {
        val bannerLineup = binding.banner.getBannerEpgLineup() ?: return
        callback?.switchLineup(bannerLineup) { binding.banner.setHasFavorite(it) }
    }

    /**
     * The resolution's bandwidth picks the VAST ad bitrate for a TV device. The URL is loaded at
     * seekToPosition, so a resolution switch can resume where it left off, and the loading bar is
     * hidden.
     */
    override fun playVideo(videoData: VideoData) {
        resolutionPresenter.setSelectedOption(videoData.resolutionSource)
        binding.adsPlayerView.setVastAdBitrate(
            BitrateSelector.select(videoData.resolutionSource.bandwidth, DeviceType.TvDevice)
        )
        binding.player.setVideoUrlAtPosition(videoData.videoURL, videoData.seekToPosition)
        setProgressBarVisible(false)
    }

    /**
     * The detail activity is started, then Ready is sent to the event listener.
     */
    override fun openVodDetail(scheduleUrl: String) {
        TvActivityVodDetail.start(context, scheduleUrl)
        eventListener?.invoke(PlayerEvent.Ready)
    }

    fun getHeadendId(): String = callback?.getChannelId2() ?: headendId

    fun getNowCdnCode(): String {
        // Gives "6" when there is no callback or the callback has no lineup; otherwise gives the
        // lineup's cdn.
        val lineup = callback?.lineup ?: return "6"
        return lineup.cdn
    }

    /**
     * The listener runs before the banner is hidden.
     */
    override fun onExpandMainMenu() {
        bannerMainMenuClickListener?.invoke()
        AnimationHelper.hide(binding.banner)
    }

    override fun onContentStart() {
        adEventCallback?.invoke(LiAdsPlayerEvent.OnStart)
    }

    /**
     * Cancels any pending hideBannerRunnable so it cannot fire while the lineup panel has focus.
     */
    override fun showLineupPanel() {
        AnimationHelper.hide(binding.banner)
        AnimationHelper.toggleSlide(true, binding.lineup)
        binding.lineup.restoreSelection()
        binding.lineup.requestPanelFocus()
        mainHandler.removeCallbacks(hideBannerRunnable)
    }

    override fun showToast(stringRes: Int) {
        ToastUtil.show(context, resources.getString(stringRes), Toast.LENGTH_SHORT)
    }

    override fun notifyClosed() {
        eventListener?.invoke(PlayerEvent.Closed)
    }

    /**
     * Only isPlayAds is read. It is set before prepareAds so the ad preparation sees the flag.
     */
    override fun setLoadServiceUrl(serviceUrlDTO: TytLoadServiceUrlDTO) {
        binding.adsPlayerView.setIsPlayAd(serviceUrlDTO.isPlayAds)
        binding.adsPlayerView.prepareAds()
    }

    /**
     * Each call installs new banner listeners that replace the old ones. Every menu click and
     * every banner focus restarts the 5000 ms hide timer. The final switchLineup call updates the
     * favorite mark for the new lineup.
     */
    override fun setBannerInfo(lineup: EpgLineupDTO, schedule: EpgScheduleDTO?) {
        binding.banner.setLineup(lineup)
        binding.banner.setNowPlayingSchedule(schedule)
        binding.banner.setOnBannerMenuClickListener { menu ->
            resetHideTimer()
            when (menu) {
                MenuEvent.Next -> {
                    callback?.channelUp()
                }
                MenuEvent.Prev -> {
                    callback?.channelDown()
                }
                is MenuEvent.Favorite -> {
                    // The Favorite event carries its own lineup, which goes to selectLineup.
                    callback?.selectLineup(menu.epgLineupDTO)
                }
                MenuEvent.Info -> {
                    callback?.refreshEpg()
                }
                MenuEvent.ExpandMenu -> {
                    onExpandMainMenu()
                }
            }
        }
        binding.banner.setOnBannerMenuFocusListener { _ ->
            resetHideTimer()
            showBanner()
        }
        callback?.switchLineup(lineup) { binding.banner.setHasFavorite(it) }
    }

    override fun onFavoriteRemoved(hasFavorite: Boolean, lineup: EpgLineupDTO) {
        val bannerLineup = binding.banner.getBannerEpgLineup() ?: return
        callback?.switchLineup(bannerLineup) { binding.banner.setHasFavorite(it) }
    }

    /**
     * The sleep timer is reset before readyCallback runs, so the countdown starts fresh when the
     * channel becomes ready.
     */
    override fun onReady() {
        resetSleepTimer()
        readyCallback?.invoke(this)
    }

    override fun onChannelNotFound() {
        ToastUtil.show(context, "查無此台", Toast.LENGTH_SHORT)
        // The banner's channel number is refreshed after the toast.
        binding.banner.refreshChannelNumber()
    }

    /**
     * For a "playout-channel" entry a full mid-roll schedule is built from the EPG entry; any
     * other type gets only its integer time codes. setupMidRollSchedule then runs, and when its
     * debug flag is on it sets the mid-roll schedule or time codes a second time.
     */
    override fun setAdSchedule(schedule: EpgScheduleDTO) {
        if (schedule.channelContentType == "playout-channel") {
            binding.adsPlayerView.setMidRollSchedule(LiAdsSchedule.createSchedule(schedule))
        } else {
            binding.adsPlayerView.midRollTimeCodes = schedule.timeCodesInt
        }
        setupMidRollSchedule(schedule)
    }

    override fun setAdSpec(placements: AdPlacements?) {
        Log.e(TAG, "setAdSpec $placements")
        binding.adsPlayerView.adSpec = placements
    }

    fun setBannerExpandMainMenuIconClickListener(listener: () -> Unit) {
        bannerMainMenuClickListener = listener
    }

    fun setBannerMainMenuIconVisible(visible: Boolean) {
        binding.banner.setExpandMainMenuIconVisible(visible)
    }

    override fun setBannerVisible(visible: Boolean) {
        binding.banner.isVisible = visible
    }

    override fun setCategory(categoryLineups: List<EpgCategoryDTO>) {
        binding.lineup.setEpgCategory(categoryLineups)
    }

    override fun setCategorySelected(category: EpgCategoryDTO) {
        binding.lineup.setEpgCategorySelected(category)
    }

    override fun setContentAssetIdForLiAds(assetId: String) {
        binding.adsPlayerView.setContentAssetId(assetId)
    }

    override fun setInfoPanelDescription(description: String) {
        binding.description.setNowScheduleDesc(description)
    }

    /**
     * Showing the panel cancels the pending banner hide. The fade runs only when visibility
     * actually changes, so repeated calls do not replay the animation.
     */
    override fun setInfoPanelVisible(visible: Boolean) {
        if (visible) {
            mainHandler.removeCallbacks(hideBannerRunnable)
            if (!binding.description.isVisible) {
                AnimationHelper.toggleFade(visible, binding.description)
            }
        } else {
            if (binding.description.isVisible) {
                AnimationHelper.toggleFade(visible, binding.description)
            }
        }
    }

    /**
     * The list is cleared before the new lineups are set, so rows from an earlier category are not
     * kept.
     */
    override fun setLineup(categoryLineups: List<EpgLineupDTO>) {
        binding.lineup.clearLineups()
        binding.lineup.setEpgLineup(categoryLineups)
    }

    override fun setLineupPanelVisible(visible: Boolean) {
        AnimationHelper.toggleSlide(visible, binding.lineup)
    }

    override fun setLineupSelected(select: EpgLineupDTO) {
        binding.lineup.setEpgLineupSelected(select)
    }

    /**
     * Maps media-session actions to the view. Buffering and Play toggle the loading bar, skip next
     * and previous show the banner and change channel, and Stop sends Ready. Rewind, FastForward,
     * Pause, SeekTo and Playing do nothing here.
     */
    fun setMediaSessionUtils(mediaSessionUtils: MediaSessionUtils) {
        mediaSessionHelper = mediaSessionUtils
        mediaSessionUtils.setListener {
            when (it) {
                PlaybackAction.Buffering -> setProgressBarVisible(true)
                PlaybackAction.Play -> setProgressBarVisible(false)
                PlaybackAction.Rewind,
                PlaybackAction.FastForward,
                PlaybackAction.Pause,
                is PlaybackAction.SeekTo,
                PlaybackAction.Playing -> Unit
                PlaybackAction.SkipToNext -> {
                    showBanner()
                    callback?.channelUp()
                }
                PlaybackAction.SkipToPrevious -> {
                    showBanner()
                    callback?.channelDown()
                }
                PlaybackAction.Stop -> {
                    eventListener?.invoke(PlayerEvent.Ready)
                }
            }
        }
    }

    override fun setMessageCardVisible(visible: Boolean) {
        binding.messageCard.isVisible = visible
    }

    /**
     * Returning true for Back tells onKeyDown the key was consumed; false lets the default
     * handling run.
     */
    fun setOnEventListener(listener: (PlayerEvent) -> Boolean) {
        eventListener = listener
    }

    override fun setOnShowErrorDialogListener(listener: (LiTVError, Boolean) -> Unit) {
        errorDialogListener = listener
    }

    override fun setOnSleepListener(listener: () -> Unit) {
        sleepCallback = listener
    }

    /**
     * Showing the bar also clears and hides channelName, the view showError writes into, so an old
     * error text goes away when loading starts. Hiding the bar leaves channelName as it is.
     */
    override fun setProgressBarVisible(visible: Boolean) {
        binding.loadingBar.isVisible = visible
        if (visible) {
            binding.channelName.text = ""
            binding.channelName.isGone = true
        }
    }

    override fun setResolutionSourceList(resolutionSourceList: ArrayList<ResolutionInfo>) {
        resolutionPresenter.setOptions(resolutionSourceList)
    }

    override fun setSchedule(schedule: List<EpgScheduleDTO>) {
        binding.lineup.setEpgSchedule(schedule)
    }

    override fun setSettingPanelVisible(visible: Boolean) {
        if (visible) hideAllPanels()
        resolutionPresenter.resetPanel(visible)
        mainHandler.removeCallbacks(hideBannerRunnable)
    }

    override fun showNoScheduleData() {
        binding.description.setNowScheduleDesc(resources.getString(R.string.no_schedule_data))
    }

    override fun resumeAds() {
        binding.adsPlayerView.resumeAds()
    }

    override fun setInfoPanelSchedule(lineup: EpgLineupDTO, schedule: EpgScheduleDTO?) {
        binding.description.clearSchedule()
        binding.description.clearNowPlaying()
        binding.description.setChNumber(lineup.channelId)
        binding.description.setChTitle(lineup.name ?: "")
        if (schedule == null) {
            binding.description.setNowScheduleDesc(resources.getString(R.string.no_schedule_data))
        } else {
            binding.description.setTimeRange(schedule.startTime, schedule.endTime)
            binding.description.setNowScheduleTitle(schedule.titlePlusSubTitleWithSpace)
            callback?.playProgram(lineup, schedule) { next ->
                if (next != null) {
                    binding.description.setScheduleTime(next.startTime, next.titlePlusSubTitleWithSpace)
                }
            }
        }
    }

    override fun showError(error: LiTVError) {
        // A null or empty message is replaced by a fixed text. Both forms end with the error code
        // on a new line.
        val errorMsg = if (error.message.isNullOrEmpty()) {
            "目前頻道暫時異常，請退出頻道頁面後再試\n錯誤代碼 : ${error.code}"
        } else {
            "${error.message}\n錯誤代碼 : ${error.code}"
        }
        // Hiding the bar with false leaves channelName alone, so the error text set next stays
        // visible.
        setProgressBarVisible(false)
        binding.channelName.text = errorMsg
        binding.channelName.isGone = false
        errorDialogListener?.invoke(error, true)
    }

    /** Debug text about the channel's ad set; it goes to the log. */
    override fun showDebugMessage(message: String) {
        Log.i(TAG, message)
    }

    override fun playAdBreak(position: String) {
        binding.adsPlayerView.playAdBreak(position)
    }

    /**
     * One flag, isEnablePlayerDebugView, drives all three debug settings; a missing config counts
     * as false.
     */
    fun applyDebugFlags() {
        binding.player.setDebugMode(DebugMode.getConfig()?.isEnablePlayerDebugView ?: false)
        binding.adsPlayerView.setEnableDebugView(DebugMode.getConfig()?.isEnablePlayerDebugView ?: false)
        binding.adsPlayerView.setDebugMode(DebugMode.getConfig()?.isEnablePlayerDebugView ?: false)
    }

    fun restorePlayback() {
        applyDebugFlags()
        binding.player.onDetachEmpty()
    }

    /**
     * isPaused is set first so a prepare that completes later is stopped by onContentPrepared. The
     * media session is released and the sleep timer stopped while paused.
     */
    fun pausePlayback(keepPlaying: Boolean) {
        isPaused = true
        binding.player.handleActivityStop(keepPlaying)
        mediaSessionHelper?.release()
        pauseSleepTimer()
    }

    /**
     * When the sleep timer has already run out, the method returns right after clearing isPaused,
     * leaving playback stopped. Otherwise it shows loading and reloads the video path, and
     * resetSleepTimer re-reads the limit.
     */
    fun resumePlayback() {
        isPaused = false
        if (sleepTimer.isTimeUp()) return
        sleepTimer.reset()
        callback?.showLoading()
        binding.player.reloadVideoPath()
        resetSleepTimer()
    }

    fun resumeContent() {
        binding.player.onAttachEmpty()
    }

    /**
     * Destroys the media session and timer and releases the ad player before the content player.
     */
    override fun release() {
        mediaSessionHelper?.destroy()
        binding.adsPlayerView.release()
        binding.player.release()
        sleepTimer.destroy()
    }

    /**
     * Runs only when isCrazyMidRollChannel is true; a missing config counts as false. The loop
     * gives time codes 10, 130, 250 up to 7090, which is 60 entries. For a playout channel, times
     * gets a 60 for each of them, so both lists have the same length when passed with the entry's
     * start, end and length.
     */
    private fun setupMidRollSchedule(schedule: EpgScheduleDTO) {
        if (DebugMode.getConfig()?.isCrazyMidRollChannel != true) {
            Log.c(TAG, "checkCrazyMidrollConfig fail")
            return
        }

        val times = arrayListOf<Int>()
        val timeCode = arrayListOf<Int>()
        val playout = schedule.channelContentType == "playout-channel"

        // a mid-roll break every 120 seconds of the first two hours
        for (time in 10 until 7200 step 120) {
            timeCode.add(time)
            if (playout) times.add(60)
        }

        if (playout) {
            binding.adsPlayerView.setMidRollSchedule(LiAdsSchedule.buildSchedule(
                schedule.startTime,
                schedule.endTime,
                timeCode,
                times,
                schedule.length
            ))
        } else {
            binding.adsPlayerView.midRollTimeCodes = schedule.timeCodesInt
        }
    }

    /**
     * Three cases. With the info panel open, the banner is not shown and only the pending hide is
     * cancelled. With the banner already visible, the 5000 ms timer restarts. Otherwise the lineup
     * slides out, the banner appears with the controller's current schedule and focused input, and
     * the timer starts.
     */
    fun showBanner() {
        if (binding.description.isVisible) {
            mainHandler.removeCallbacks(hideBannerRunnable)
        } else if (binding.banner.isVisible) {
            resetHideTimer()
        } else {
            AnimationHelper.toggleSlide(false, binding.lineup)
            AnimationHelper.show(binding.banner)

            binding.banner.setNowPlayingSchedule(callback?.getSchedule())
            binding.banner.focusInput()
            resetHideTimer()
        }
    }

    /**
     * Removing before posting leaves at most one pending hideBannerRunnable, and each call pushes
     * its run to 5000 ms from now.
     */
    private fun resetHideTimer() {
        mainHandler.removeCallbacks(hideBannerRunnable)
        mainHandler.postDelayed(hideBannerRunnable, 5000L)
    }

    /**
     * Closes the resolution panel, info panel, lineup and banner. It re-selects the controller's
     * category in the lineup so the panel reopens on it, and cancels the banner timer.
     * toggleFullscreen is called even when no panel was open.
     */
    fun hideAllPanels() {
        if (resolutionPresenter.isVisible) {
            resolutionPresenter.resetPanel(false)
        }
        if (binding.description.isVisible) {
            AnimationHelper.toggleFade(false, binding.description)
        }
        AnimationHelper.toggleSlide(false, binding.lineup)
        callback?.category?.let { binding.lineup.setEpgCategorySelected(it) }
        if (binding.banner.isVisible) {
            AnimationHelper.hide(binding.banner)
        }
        callback?.toggleFullscreen()
        mainHandler.removeCallbacks(hideBannerRunnable)
    }

    /**
     * gridPanel is the view behind resolutionPresenter, so this also covers the resolution panel.
     */
    private fun isAnyPanelVisible(): Boolean {
        return binding.description.isVisible
                || binding.lineup.isVisible
                || binding.banner.isVisible
                || binding.gridPanel.isVisible
    }

    /**
     * The URL replacer gets the ad id, the limit-ad-tracking flag, the puid and the device id from
     * config; it is built once per call.
     */
    fun setupAdPlayer(adPlayer: AdPlayer, config: ILiTVConfig) {
        binding.adsPlayerView.setAdPlayerImpl(adPlayer)
        binding.adsPlayerView.setAdUrlsReplaceUtils(
            UrlReplaceUtils.create(
                context,
                config.getGoogleAdId(),
                config.isLimitAdTrackingEnabled(),
                config.getPuid(),
                config.getDeviceId()
            )
        )
    }

    /**
     * Asks the controller and gives false when there is no callback; isContentOrAdPlaying checks
     * the two player views instead.
     */
    fun isPlayerActive(): Boolean {
        return callback?.isPlaying() ?: false
    }

    fun isContentOrAdPlaying(): Boolean {
        return binding.player.isPlayerReady() || binding.adsPlayerView.isAdPlaying()
    }

    fun notifyEventTag(tag: String) {
        callback?.setChannelId(tag)
    }

    /**
     * Every key restarts the sleep timer before anything else. With the message card visible, a
     * first block handles Back, digits, Left, Right and Enter/Center. Keys it does not consume
     * fall through to the resolution-panel, Back and navigation handling below, then to the
     * default handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        sleepTimer.reset()

        Log.i(TAG, "onKeyDown ($keyCode), binding.messageCard.isVisible = ${binding.messageCard.isVisible}")

        if (binding.messageCard.isVisible) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back first lets the resolution panel step back a level, then closes any open
                // panel, and only then takes the default path.
                if (resolutionPresenter.goBack()) {
                    return true
                }
                when {
                    isAnyPanelVisible() -> {
                        hideAllPanels()
                        return true
                    }
                    else -> {
                        return super.onKeyDown(keyCode, event)
                    }
                }
            }

            val isCenterKey = when (keyCode) {
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_DPAD_CENTER -> true
                in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> {
                    // Digits go to the banner's input and show the banner; the key is always
                    // consumed.
                    binding.banner.inputDigit(Platform.keyCodeToDigit(keyCode))
                    showBanner()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // With no panel open, Left is not consumed here and moves on to the checks
                    // after this block.
                    if (isAnyPanelVisible()) {
                        return super.onKeyDown(keyCode, event)
                    }
                    false
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (isAnyPanelVisible()) {
                        return super.onKeyDown(keyCode, event)
                    }
                    // With no panel open, Right hides the controller and is consumed.
                    callback?.hideController()
                    return true
                }
                else -> false
            }
            // Enter or Center closes an open info panel, or shows a hidden banner. For example,
            // with the banner visible and the info panel closed, neither branch runs and the key
            // continues to the checks below.
            if (isCenterKey) {
                if (binding.description.isVisible) {
                    Log.c(TAG, "KEYCODE_DPAD_CENTER hide infoPanel")
                    AnimationHelper.toggleFade(false, binding.description)
                    return true
                } else if (!binding.banner.isVisible) {
                    Log.c(TAG, "KEYCODE_DPAD_CENTER show banner")
                    showBanner()
                    return true
                }
            }
        }

        // While the resolution panel is open, Back steps back a level or else closes all panels,
        // and Left is always consumed. Right is consumed only when a focused group can be entered;
        // otherwise it reaches the default handler at the end.
        if (resolutionPresenter.isVisible) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (resolutionPresenter.goBack()) {
                        return true
                    }
                    hideAllPanels()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (resolutionPresenter.enterFocusedGroup()) {
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    return true
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resolutionPresenter.isVisible) {
                hideAllPanels()
                return true
            }
            if (binding.description.isVisible) {
                hideAllPanels()
                return true
            }
            if (binding.lineup.isVisible) {
                hideAllPanels()
                return true
            }
            if (binding.banner.isVisible) {
                hideAllPanels()
                return true
            }
            val listener = eventListener ?: return false
            return if (listener.invoke(PlayerEvent.Back)) {
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else {
            val isCenterKey = when (keyCode) {
                // With the lineup hidden, Up and Down show the banner and call channelUp or
                // channelDown. These are the same actions as the media-session SkipToNext and
                // SkipToPrevious. With the lineup open they go to default handling so focus can
                // move in the list.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (!binding.lineup.isVisible) {
                        showBanner()
                        callback?.channelUp()
                        return true
                    }
                    false
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (!binding.lineup.isVisible) {
                        showBanner()
                        callback?.channelDown()
                        return true
                    }
                    false
                }
                // An open info panel or lineup gets default handling so focus can move inside it.
                // A hidden banner is shown and the key consumed; a visible banner lets the key
                // reach the default handler.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (binding.description.isVisible || binding.lineup.isVisible) {
                        return super.onKeyDown(keyCode, event)
                    }
                    if (!binding.banner.isVisible) {
                        showBanner()
                        return true
                    }
                    false
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (binding.description.isVisible || binding.lineup.isVisible) {
                        return super.onKeyDown(keyCode, event)
                    }
                    if (!binding.banner.isVisible) {
                        showBanner()
                        return true
                    }
                    false
                }
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> true
                in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> {
                    binding.banner.inputDigit(Platform.keyCodeToDigit(keyCode))
                    showBanner()
                    return true
                }
                else -> false
            }
            // With the banner already visible and no info panel open, Enter or Center is not
            // consumed here and goes to the default handler.
            if (isCenterKey) {
                if (binding.description.isVisible) {
                    Log.c(TAG, "KEYCODE_DPAD_CENTER hide infoPanel")
                    AnimationHelper.toggleFade(false, binding.description)
                    return true
                } else if (!binding.banner.isVisible) {
                    Log.c(TAG, "KEYCODE_DPAD_CENTER show banner")
                    showBanner()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The banner gets the same focus change after the default handling.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        binding.banner.onWindowFocusChanged(hasWindowFocus)
    }

    companion object {
        private const val TAG = "TvLayoutChannelPlayer"
    }

    /**
     * Sent through eventListener; onKeyDown reads the listener's result only for Back.
     */
    sealed class PlayerEvent {
        object Back : PlayerEvent()
        object Closed : PlayerEvent()
        object Ready : PlayerEvent()
    }
}
