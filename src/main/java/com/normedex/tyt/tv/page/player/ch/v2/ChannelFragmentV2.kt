/*
 * Hosts the TV channel player screen: it wires the content player, the lineup panel (categories,
 * channels, schedules), the notify banner and the settings panel, and routes remote-control keys
 * among them. Startup runs in stages. onAttach injects the playback service, onViewCreated
 * configures it and registers every listener, and initFromViewCreated2 (triggered by
 * onLiTVConfigReady, a new channel URI or a deferred ConfigFailed state) loads the headend's
 * channels and then switches to the pending channel held in cdnOrChannelNumber. state records how
 * far initialization got, and isChannelReady gates every lineup panel action. Player callbacks
 * feed the banner, the lineup highlights, media-session metadata and watch-time analytics, while
 * debounced coroutine jobs delay EPG queries and auto-hide the banner and lineup.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import app.uri.chain.DefaultLinkRouter
import app.analytics.AnalyticsLogger
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.ArrayMap
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import chplayerv2.ChPlayerV2EntryPoint
import component.GeneratedComponentProvider
import androidx.lifecycle.lifecycleScope
import app.switcher.TvBaseFragment as BaseFragment
import base.CoroutineErrorHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.channel.ChannelPlaybackService
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2
import com.normedex.tyt.tv.widget.TvWidgetChLineupItemV2
import app.databinding.ChannelPlayerBaseBinding
import app.debug.DebugMode
import app.dialog.TvAlertDialog
import exception.ChannelPlayerException
import app.ui.DialogHelper
import app.dialog.DialogFactory
import widget.swipe.SwipeController
import app.normedex.ErrorMapper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.device.DeviceType as LiTVPlatform
import app.resolution.ResolutionInfo as ResolutionSource
import app.util.ToastUtil as ToastUtils
import app.nonce.NonceUrlReplacer
import app.util.ChannelResult
import app.util.LongPressDetector
import app.util.MediaSessionUtils
import util.SpanUtil

private const val TAG = "ChannelFragmentV2"
/**
 * Argument keys shared by createInstance, which writes them, and readBundle, which reads them, so
 * both must use the same strings.
 */
private const val BUNDLE_KEY_HEADEND_ID = "bundle_headend_id"
private const val BUNDLE_KEY_CHANNEL_CDN_OR_NUMBER = "bundle_cdn_code_or_channel_number"

class ChannelFragmentV2 : BaseFragment() {

    /**
     * Stays null until setMediaSessionUtils is called, and every media-session step (setup and
     * metadata) is skipped while it is null.
     */
    private var mediaSessionUtils: MediaSessionUtils? = null
    private var isStopped: Boolean = false
    @Inject lateinit var channelHelper: ErrorMapper
    /**
     * Injected in onAttach through the entry point, so it is available before onViewCreated
     * configures it and hands it to contentPlayer.
     */
    @Inject lateinit var channelDataManager: ChannelPlaybackService
    /**
     * Tracks the single error or sleep dialog on screen, so a new dialog, a channel change or an
     * internal retry can dismiss the previous one first.
     */
    private var currentDialog : TvAlertDialog? = null

    /**
     * Fragment-scoped view model, resolved lazily on the first getViewModel call; it supplies the
     * headend id, logo URLs and the line-up flag, and keeps the banner expand flag that
     * onViewCreated restores.
     */
    private val viewModelLazy = viewModels<CoroutineErrorHandler>()
    private fun getViewModel(): CoroutineErrorHandler {
        return viewModelLazy.value
    }

    /**
     * Pending target channel, either a CDN code or a channel number. It is filled from the
     * arguments or setBundleChannelCdnForUri, passed to the player on the next switch or
     * visibility change, and then reset to "" so the same request is not applied twice.
     */
    private var cdnOrChannelNumber: String = ""
    private var eContentId: String = ""
    /**
     * Headend used by initChannel; when it is still empty at init time, initFromViewCreated2 fills
     * it from the view model.
     */
    private var bundleHeadendId: String = ""
    private var bundleEIndex: Int = 0
    /**
     * Becomes true once a channel change is reported or a now-playing lineup is loaded.
     * setCategoryExpand, setScheduleExpand and hideLineupPanel return immediately until then, so
     * the panel cannot open before it has data.
     */
    private var isChannelReady: Boolean = false

    /**
     * Initialization progress. onViewCreated acts on two states: InitReady means channels are
     * loaded but the pending channel has not been switched yet, and ConfigFailed means the config
     * arrived before a view existed, so init has to run now.
     */
    sealed class ChannelState {
        object IdleState : ChannelState()

        object InitializingState : ChannelState()
        object InitReadyState : ChannelState()// 可以換台
        object ConfigFailedState : ChannelState()
        object ReadyState : ChannelState()

        /**
         * Logs show the object's simple class name, for example "ReadyState", instead of the
         * default identity string.
         */
        override fun toString(): String {
            return this.javaClass.simpleName
        }
    }

    private lateinit var binding: ChannelPlayerBaseBinding

    /**
     * Starts at Idle and changes only through changeState, which logs every transition.
     */
    private var state: ChannelState = ChannelState.IdleState

    /**
     * Attached to contentPlayer in setupGestureListener, where touch taps and snaps are translated
     * into banner and channel actions.
     */
    private val gestureUtils = SwipeController()

    /**
     * Guards reportScreenView so the screen view is logged once per fragment instance, however
     * many channel changes follow.
     */
    private var screenViewReported = false

    /**
     * Maps each lineup item view to its pending now-schedule lookup. When a recycled view is
     * rebound, its old job is cancelled before the new one starts, so a late result cannot land on
     * a view that now shows another channel.
     */
    private var lineupJobs = ArrayMap<TvWidgetChLineupItemV2, Job>()
    /**
     * Used only for non-live lineups, to insert date entries into the schedule list shown in the
     * panel.
     */
    private val epgRuleUtils = EpgRuleUtils()
    /**
     * Debounce handle for schedule queries: each lineup focus cancels the previous job, so only
     * the item that keeps focus for 200 ms is queried.
     */
    private var lineupFocusJob: Job? = null

    /**
     * Receives true when the page becomes visible (onStart, onViewCreated while not hidden) and
     * the inverse of hidden in onHiddenChanged.
     */
    var visibilityListener: ((isVisible: Boolean) -> Unit)? = null

    private var dpadLongPressUtils = LongPressDetector()

    var pageListener: (() -> Unit)? = null

    /**
     * Read from the view model in onLiTVConfigReady and false before that. While false, D-pad
     * right toggles the banner instead of opening the schedule list.
     */
    private var isPlayerEnabled = false

    /**
     * A Main-dispatcher scope that is not tied to the lifecycle. It runs only the 30-second lineup
     * hide job, which onDestroy cancels through hideLineupJob.
     */
    private var viewScope = CoroutineScope(Dispatchers.Main)

    /**
     * The key hint is built and shown only on the first banner display outside title-only mode.
     * The flag is cleared before building, so a failed build is not retried.
     */
    private var keyHintPending = true
    private var hideLineupJob: Job? = null

    /**
     * Runs the 5-second banner auto-hide. bannerHideJob is cancelled on every updateUiVisibility
     * call and in onDestroy.
     */
    private var bannerScope = CoroutineScope(Dispatchers.Main)

    /**
     * Routes ad click URIs; onAdClick finishes the activity only when route reports that it
     * handled the URI.
     */
    private var adUriHandler = DefaultLinkRouter()

    /**
     * Casts the application to GeneratedComponentProvider and its component to
     * ChPlayerV2EntryPoint; if either cast does not hold, a ClassCastException is thrown during
     * onAttach.
     */
    private fun entryPoint() =
        (requireActivity().application as GeneratedComponentProvider).generatedComponent() as ChPlayerV2EntryPoint

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to happen here because onAttach precedes onViewCreated, which immediately
        // uses channelDataManager.
        entryPoint().injectChannelFragmentV2(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // binding is lateinit and assigned only here. Any earlier access throws
        // UninitializedPropertyAccessException, which is why onKeyDown checks isInitialized first.
        binding = ChannelPlayerBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both hide jobs run in scopes that outlive the view, so they are cancelled before the
        // lineup view is reset and the player is destroyed.
        hideLineupJob?.cancel()
        bannerHideJob?.cancel()
        binding.viewLineup.reset()
        binding.contentPlayer.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e(TAG, "onHiddenChanged = $hidden")
        // The player receives the pending channel together with the new hidden flag; clearing it
        // afterwards prevents the next toggle from switching to the same channel again.
        binding.contentPlayer.onHiddenChanged(hidden, cdnOrChannelNumber)
        cdnOrChannelNumber = ""
        visibilityListener?.invoke(!hidden)
    }

    override fun onStart() {
        super.onStart()
        // isStopped is reset before the guards, so it reflects the lifecycle even when the player
        // itself is not resumed.
        isStopped = false
        if (!isViewCreated()) {
            Log.c(TAG, "onActivityStart isOnViewCreated block channelPlayer.onStart()")
            return
        }
        if (isHidden) {
            Log.c(TAG, "onActivityStart isHidden block channelPlayer.onStart()")
            return
        }
        if (isDetached) {
            Log.c(TAG, "onActivityStart isDetached block channelPlayer.onStart()")
            return
        }
        // The player resumes only when the view exists and the fragment is both shown and
        // attached; a hidden fragment waits for onHiddenChanged instead.
        visibilityListener?.invoke(true)
        binding.contentPlayer.onStart()
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
        if (!isViewCreated())  return
        if (isHidden) return
        if (isDetached) return
        // Watch time for the current channel is reported (and its counter reset) first, then the
        // player is told whether the activity is finishing and stopped.
        sendFirebaseVideoEvent(binding.contentPlayer.getNowPlayingLineup())
        binding.contentPlayer.onStop(requireActivity().isFinishing)
        binding.contentPlayer.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLineupSettingV2 is the default focus holder, and it is where focus returns when the
        // settings panel closes.
        setLastFocusedView(binding.viewLineupSettingV2)

        // The data manager is fully configured (platform, URL replacer, player) before it is
        // passed to contentPlayer on the lines below.
        channelDataManager.setCallback(LiTVPlatform.TvDevice)
        val urlReplacer = NonceUrlReplacer()
        urlReplacer.init(requireContext())
        channelDataManager.setPlayerListener(urlReplacer)
        // The player created by the data manager is registered back on it as its listener.
        channelDataManager.setListener(channelDataManager.createPlayer(requireContext()))
        binding.contentPlayer.setChannelDataManager(channelDataManager)
        setupGestureListener()
        binding.contentPlayer.setAdCountDownUIVisible(false)
        binding.contentPlayer.setOnAdClickListener {
            onAdClick(it)
        }
        setupMediaSession()
        // readBundle runs before the state check below, so an InitReady switch uses the channel
        // from the arguments when they exist; without arguments the value set earlier through
        // setBundleChannelCdnForUri is kept.
        readBundle()
        bindLineupListeners()
        setChannelBannerAndSettings()
        setupPlayerListeners()
        // The expand flag saved in the view model is restored to the banner and mirrored into the
        // settings panel toggle.
        binding.viewChannelNotifyBanner.setExpand(getViewModel().isBannerExpanded())
        binding.tvChSettingPanelV2.setStupidBannerExpand(binding.viewChannelNotifyBanner.isExpanded())
        Log.e(TAG, "onViewCreated, state = $state")
        when (this.state) {
            ChannelState.IdleState -> {}
            ChannelState.InitializingState -> {}
            ChannelState.InitReadyState -> {
                Log.c(TAG, "onViewCreated InitReady bundleChannelCdn = ${this.cdnOrChannelNumber}")
                // Init finished while the view was gone, so the pending channel (possibly "") is
                // switched now and the state is advanced to Ready.
                binding.contentPlayer.switchChannelByCdnCode(this.cdnOrChannelNumber)
                this.cdnOrChannelNumber = ""
                changeState(ChannelState.ReadyState)
            }
            ChannelState.ReadyState -> {}
            ChannelState.ConfigFailedState -> {
                // The config arrived earlier with no view, so initialization that was skipped then
                // runs now.
                initFromViewCreated2()
            }
        }
        visibilityListener?.invoke(!this.isHidden)
    }

    /**
     * Called from outside once config is available. The line-up flag is captured even when the
     * view is missing, and in that case the ConfigFailed state defers init to onViewCreated.
     */
    fun onLiTVConfigReady() {
        isPlayerEnabled = getViewModel().isChannelLineupEnabled()
        if (!isViewCreated()) {
            changeState(ChannelState.ConfigFailedState)
            Log.e(TAG, "onLiTVConfigReady() fail, ${this.state}")
            return
        }
        Log.e(TAG, "onLiTVConfigReady() invoked from state : ${this.state}")
        initFromViewCreated2()
    }

    /**
     * Stores the pending channel without switching; it is used by the next init, InitReady
     * handling or onHiddenChanged.
     */
    fun setBundleChannelCdnForUri(cdn: String) {
        cdnOrChannelNumber = cdn
        Log.c(TAG, "setBundleChannelCdnForUri = $cdn")
    }

    fun setBundleEContentId(contentId: String) {
        eContentId = contentId
        Log.c(TAG, "setBundleEContentId($contentId)")
    }

    fun setBundleEIndex(index: Int) {
        bundleEIndex = index
        Log.c(TAG, "setBundleEIndex($index)")
    }

    fun setBundleHeadend(headendId: String) {
        bundleHeadendId = headendId
        Log.c(TAG, "setBundleHeadend($headendId)")
    }

    fun setMediaSessionUtils(utils: MediaSessionUtils?) {
        mediaSessionUtils = utils
        // setupMediaSession also runs in onViewCreated, so an object set before the view exists is
        // applied there. An early call that reaches binding first throws inside that method's try
        // block and is only logged.
        setupMediaSession()
    }

    /**
     * Four cases: an empty code replays the current channel when the player is initialized or
     * starts init otherwise; a non-empty code switches directly when initialized or starts init
     * otherwise.
     */
    fun handleNewChannelUri(channelIdOrCdnCode: String) {
        if (binding.contentPlayer == null) return
        val bundleChannelCdn = if (channelIdOrCdnCode.isEmpty()) "" else channelIdOrCdnCode
        if (bundleChannelCdn.isEmpty()) {
            if (binding.contentPlayer.isInitialized()) {
                // 已經初始化完畢，不需要再初始化一次
                binding.contentPlayer.replayNowChannel()
            } else {
                // 尚未初始化完成
                initFromViewCreated2()
            }
        } else {
            if (binding.contentPlayer.isInitialized()) {
                binding.contentPlayer.switchChannelByCdnCode(bundleChannelCdn)
            } else {
                // 尚未初始化完成
                initFromViewCreated2()
            }
        }
        Log.b(TAG,"UriDefine_ChannelWatch, read cdn code = $bundleChannelCdn, bundleChannelCdn = $channelIdOrCdnCode")
        // Runs after every branch, so no pending channel survives this call.
        cdnOrChannelNumber = ""
    }

    /**
     * Priority order: an open settings panel handles only BACK (closing itself); otherwise MENU
     * and the D-pad cases below are tried, then contentPlayer.onKeyDown, then the default handler.
     */
    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        Log.e(TAG, "onKeyDownFocusTrace($keyCode)")
        if (!::binding.isInitialized || binding.root == null) {
            return super.onKeyDown(keyCode, keyEvent)
        }
        // Every key that reaches this point restarts the sleep countdown (one hour by default, see
        // setupPlayerListeners).
        binding.contentPlayer.resetSleepTimer()
        // Keys are ignored here unless focus is inside this fragment's root or on
        // viewLineupSettingV2.
        if (!binding.root.hasFocus()) {
            if (!binding.viewLineupSettingV2.hasFocus()) {
                return super.onKeyDown(keyCode, keyEvent)
            }
        }

        if (binding.tvChSettingPanelV2.isVisible) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    showSettingPanel(false)
                }
                else -> return super.onKeyDown(keyCode, keyEvent)
            }
            return true
        }
        when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                showSettingPanel(true)
                return true
            }

            // With the lineup open, up and down navigate its lists through the default handler;
            // otherwise they fall through to contentPlayer.onKeyDown.
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_UP,
            -> {
                if (binding.viewLineup.isVisible) {
                    return super.onKeyDown(keyCode, keyEvent)
                }
            }

            // With the lineup open, left first closes the schedule list, otherwise it opens the
            // category list, and the key is consumed either way. With the lineup closed it toggles
            // banner expansion.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (binding.viewLineup.isVisible) {
                    if (binding.viewLineup.isScheduleListShown) {
                        setScheduleExpand(false)
                        return true
                    }
                    if (!binding.viewLineup.isCategoryListShown) {
                        setCategoryExpand(true)
                    }
                    return true
                }
                toggleBannerExpand()
                return true
            }

            // With the lineup open, right closes the category list or opens the schedule list;
            // when the schedule list is already shown, the key falls through to the player. With
            // the lineup closed, enabled line-ups hide the banner and open the lineup with its
            // schedule list.
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (binding.viewLineup.isVisible) {
                    if (binding.viewLineup.isCategoryListShown) {
                        setCategoryExpand(false)
                        return true
                    } else if (!binding.viewLineup.isScheduleListShown) {
                        setScheduleExpand(true)
                        return true
                    }
                } else {
                    if (isPlayerEnabled) {
                        updateUiVisibility(false)
                        // Passing force = true makes the lineup view visible, and like
                        // setScheduleExpand it does nothing until isChannelReady.
                        hideLineupPanel(true)
                        setScheduleExpand(true)
                        return true
                    } else {
                        toggleBannerExpand()
                        return true
                    }
                }
            }

            // Center goes to lineup item clicks when the panel is open and hides the banner when
            // it is shown. Otherwise the long-press detector decides: a long press opens settings,
            // a short press opens the lineup.
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (binding.viewLineup.isVisible) {
                    return super.onKeyDown(keyCode, keyEvent)
                } else if (binding.viewChannelNotifyBanner.isVisible) {
                    updateUiVisibility(false)
                    return true
                } else {
                    Log.e(TAG, "dpadCenterLongPressUtils.onKeyDown ")
                    dpadLongPressUtils.onKeyDown {
                        onDpadCenterLongPress(it)
                    }
                }
                return true
            }

            // With the lineup open, back hides it and, 200 ms later, reloads the current
            // category's lineups and now-playing markers. When only the banner is shown it hides
            // the banner. Otherwise back falls through to the player and then the default handler.
            KeyEvent.KEYCODE_BACK -> {
                if (binding.viewLineup.isVisible) {
                    hideLineupPanel(false)

                    lifecycleScope.launch {
                        delay(200)
                        loadCategoryLineups()
                    }
                    return true
                } else if (binding.viewChannelNotifyBanner.isVisible) {
                    updateUiVisibility(false)
                    return true
                }
            }
        }

        if (binding.contentPlayer.onKeyDown(keyCode, keyEvent)) {
            return true
        }

        return super.onKeyDown(keyCode, keyEvent)
    }

    /**
     * Only center key-up is forwarded to the long-press detector, and not while settings are open.
     * Any exception is swallowed, and the default handler always runs.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        try {
            if (isDetached) return super.onKeyUp(keyCode, event)
            if (requireActivity().isDestroyed) return super.onKeyUp(keyCode, event)
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    try {
                        if (!binding.tvChSettingPanelV2.isVisible) {
                            dpadLongPressUtils.onKeyUp()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.c(TAG, "onKeyUp handle exception : ${e.message}")
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {

        }

        return super.onKeyUp(keyCode, event)
    }

    /**
     * isLongPress true opens settings; false passes force = true, which shows the lineup panel.
     */
    private fun onDpadCenterLongPress(isLongPress: Boolean) {
        Log.i(TAG, "dpadCenterLongPressUtils.onKeyDown -> isLongPress = $isLongPress")
        if (isLongPress) {
            showSettingPanel(true)
        } else {
            hideLineupPanel(true)
        }
    }

    /**
     * Moves to Initializing, makes sure a headend id is set, and asks the player to load that
     * headend's channels. On success it moves to InitReady, fills the categories, then switches to
     * the pending channel in a lifecycle coroutine, clears it and moves to Ready. On failure it
     * only logs, and the state stays Initializing.
     */
    private fun initFromViewCreated2() {
        Log.e(TAG, "initFromViewCreated() invoked from state : ${this.state}")
        changeState(ChannelState.InitializingState)
        if (bundleHeadendId.isNullOrEmpty()) {
            bundleHeadendId = getViewModel().getHeadendId()
        }
        Log.e(TAG, "initFromViewCreated(), bundleHeadendId = ${this.bundleHeadendId}, bundleChannelCdnOrChNumber = ${this.cdnOrChannelNumber}")
        binding.contentPlayer.setLiTVPlatform(LiTVPlatform.TvDevice)

        binding.contentPlayer.initChannel(bundleHeadendId) {
            if (it) {
                changeState(ChannelState.InitReadyState)
                updateCategoriesFromChannel()

                lifecycleScope.launch {
                    binding.contentPlayer.switchChannelByCdnCode(cdnOrChannelNumber)
                    cdnOrChannelNumber = ""
                    changeState(ChannelState.ReadyState)
                }
            } else {
                Log.c(TAG, "init fail")
            }
        }
    }

    private fun setupPlayerListeners() {
        val debugMode = DebugMode
        // Both debug flags are off unless a debug config exists and enables them.
        binding.contentPlayer.setDebugViewVisible(debugMode.getConfig()?.isEnablePlayerDebugView() == true)
        binding.contentPlayer.setEnableCrazyMidRoll(debugMode.getConfig()?.isCrazyMidRollChannel() == true)
        binding.contentPlayer.setOnChannelChangeListener { channel, nowPlayingSchedule, description, nextSchedule, prevChannel ->
            onChannelChanged(
                channel,
                nowPlayingSchedule,
                description,
                nextSchedule,
                prevChannel
            )
        }
        binding.contentPlayer.setOnQualityChangeListener {
            setNowPlayingResolutionSource(it)
        }
        binding.contentPlayer.setOnChannelPendingChangeListener { isPlayingAd, channel, nowPlayingSchedule, description, nextSchedule ->
            onChannelPendingChange(
                isPlayingAd,
                channel,
                nowPlayingSchedule,
                description,
                nextSchedule
            )
        }
        binding.contentPlayer.setOnErrorListener { code, message, showDialog ->
            showErrorDialog(
                code,
                message,
                showDialog
            )
        }
        binding.contentPlayer.setOnInternalErrorRetryListener { code, message ->
            onInternalErrorRetry(
                code,
                message
            )
        }
        binding.contentPlayer.setOnResolutionSourceReceiveListener {
            onResolutionSourceReceive(
                it
            )
        }
        binding.contentPlayer.setOnResolutionUiVisible { onResolutionUiVisible(it) }
        binding.contentPlayer.setOnUserInputChannelNumberListener { onUserInputChannelNumber(it) }
        binding.contentPlayer.setOnChannelNotFoundListener { onChannelNotFound(it) }
        binding.contentPlayer.setOnContentPlayerPositionChangeListener { position, duration ->
            onContentPlayerPositionChanged(
                position,
                duration
            )
        }
        binding.contentPlayer.setOnLiveScheduleUpdateListener { channel, nowPlayingSchedule, description, nextSchedule ->
            onLiveScheduleUpdate(
                channel,
                nowPlayingSchedule,
                description,
                nextSchedule
            )
        }
        // Without a debug value, the limit is 60 × 60 × 1000 = 3,600,000 ms, which is one hour.
        val sleepTimeForChannel = debugMode.getConfig()?.sleepTimeForChannel ?: 60 * 60 * 1000L
        binding.contentPlayer.setSleepTimeLimit(sleepTimeForChannel)
        binding.contentPlayer.setSleepTimeLimitListener {
            onSleepTimeLimit()
        }
    }

    private fun setChannelBannerAndSettings() {
        binding.tvChSettingPanelV2.setOnExitBtnClickListener {
            onExitClick(it)
        }
        binding.tvChSettingPanelV2.setOnFavBtnClickListener { onFavBtnClick(it) }
        binding.tvChSettingPanelV2.setOnQualityItemClickListener { onQualityItemClick(it) }
        binding.tvChSettingPanelV2.setOnStupidBannerExpandClickListener {
            onStupidBannerExpand(it)
        }
    }

    /**
     * Adapts the lineup view's untyped callbacks. The casts throw if the view passes other types,
     * and focus on any schedule or lineup item restarts the 30-second hide timer.
     */
    private fun bindLineupListeners() {
        binding.viewLineup.setOnCategoryItemBindingListener { dto, v ->
            bindCategoryItem(
                dto as EpgCategoryDTO,
                v as TvWidgetChCategoryItemV2
            )
        }
        binding.viewLineup.setOnLineupItemBindingListener { dto, v ->
            bindLineupItem(
                dto as EpgLineupDTO,
                v as TvWidgetChLineupItemV2
            )
        }
        binding.viewLineup.setOnCategoryItemFocusQueryLineupListener { dto, p ->
            scheduleCategoryLoad(
                dto,
                p
            )
        }
        binding.viewLineup.setOnLineupItemFocusQueryScheduleListener { dto, p ->
            focusQueryLineupSchedule(
                dto,
                p
            )
        }
        binding.viewLineup.setOnLineupItemClickListener { view, lineup ->
            onLineupItemClick(
                view,
                lineup
            )
        }
        binding.viewLineup.setOnScheduleItemFocusListener { view, hasFocus ->
            if (hasFocus) scheduleHideLineupUi()
        }
        binding.viewLineup.setOnLineupItemFocusListener { view, hasFocus ->
            if (hasFocus) scheduleHideLineupUi()
        }
        binding.viewLineup.setOnScheduleItemClickListener { view, schedule ->
            onScheduleItemClick(
                view,
                schedule
            )
        }
    }

    /**
     * On each confirmed channel change it logs the screen view once, reports watch time for the
     * previous channel, dismisses any dialog, rebinds the banner, marks data ready and refreshes
     * the favorite button from a fresh query.
     */
    private fun onChannelChanged(
        channel: EpgLineupDTO,
        nowPlayingSchedule: EpgScheduleDTO?,
        description: String,
        nextSchedule: EpgScheduleDTO?,
        prevChannel: EpgLineupDTO?
    ) {
        reportScreenView()
        Log.b(TAG, "onChannelChanged, ${channel.noAndTitle} cdn = ${channel.cdn}, chargeMode = ${channel.chargeMode}")
        // prevChannel is null for the first channel, so no watch time is reported then.
        prevChannel?.let { sendFirebaseVideoEvent(it) }
        currentDialog?.dismiss()
        binding.viewChannelNotifyBanner.bindData(
            channel,
            nowPlayingSchedule,
            description,
            nextSchedule,
            isPlayerEnabled
        )
        binding.tvChTitle.isVisible = false
        binding.viewLineup.setNowPlayingEpgSchedule(nowPlayingSchedule)
        isChannelReady = true
        binding.contentPlayer.queryHasFavorite(channel) {
            onHasFavoriteChange(it)
        }
        binding.tvChSettingPanelV2.setStupidBannerExpand(binding.viewChannelNotifyBanner.isExpanded())
    }

    private fun reportScreenView() {
        if (screenViewReported) return
        val screenViewName = "播放頁面|channel"
        Log.e(TAG, "screenViewName = $screenViewName")
        screenViewReported = true
        AnalyticsLogger.logScreenView(requireActivity(), screenViewName)
    }

    /**
     * A pending change only refreshes metadata and UI through updateNowPlayingMetadata; favorites,
     * dialogs and analytics are left to onChannelChanged.
     */
    private fun onChannelPendingChange(
        isPlayingAd: Boolean,
        channel: EpgLineupDTO,
        nowPlayingSchedule: EpgScheduleDTO?,
        description: String,
        nextSchedule: EpgScheduleDTO?
    ) {
        Log.e(
            TAG,
            "onChannelPendingChange, noAndTitle = ${channel.noAndTitle}, cdn = ${channel.cdn}"
        )
        Log.e(TAG, "onChannelPendingChange, description = $description")
        Log.e(TAG, "onChannelPendingChange, isPlayingAd = $isPlayingAd")
        Log.e(
            TAG,
            "onChannelPendingChange, schedule = ${nowPlayingSchedule?.title} ${nowPlayingSchedule?.subTitle}"
        )
        updateNowPlayingMetadata(channel, nowPlayingSchedule, description, nextSchedule)
    }

    /**
     * Activates the session and hands it to the player; any exception is logged and ignored, and a
     * null utils object only logs.
     */
    private fun setupMediaSession() {
        mediaSessionUtils?.let {
            try {
                val mediaSessionUtils = it
                Log.c(TAG, "setupMediaSession = $mediaSessionUtils")
                mediaSessionUtils.setMediaSessionActive2(true)
                Log.c(
                    TAG,
                    "setup media session from UI_MODE_TYPE_TELEVISION, mediaSessionUtils = $mediaSessionUtils"
                )
                binding.contentPlayer.setMediaSessionUtils(mediaSessionUtils)
            } catch (e: Exception) {
                Log.c(TAG, "read media session exception")
            }
        } ?: run {
            Log.c(TAG, "setupMediaSession fail, mediaSessionUtils is null")
        }
    }

    /**
     * Runs only when arguments exist and then overwrites both values, with a missing key becoming
     * "". createInstance attaches arguments only for a non-empty channel.
     */
    private fun readBundle() {
        val arguments = arguments
        Log.e(TAG, "readBundle $arguments")
        arguments?.let {
            bundleHeadendId = it.getString(BUNDLE_KEY_HEADEND_ID) ?: ""
            cdnOrChannelNumber = it.getString(BUNDLE_KEY_CHANNEL_CDN_OR_NUMBER, "") ?: ""
        }
    }

    /**
     * A tap toggles the banner based on its current visibility, and a snap moves one channel up or
     * down; edge gestures keep the listener's default behaviour.
     */
    private fun setupGestureListener() {
        gestureUtils.attach(binding.contentPlayer, object : SwipeController.Listener() {
            override fun onTap(x: Float, y: Float) {
                updateUiVisibility(!binding.viewChannelNotifyBanner.isVisible)
            }

            override fun onRightEdge(curVolumeLevel: Int) {
                super.onRightEdge(curVolumeLevel)
            }

            override fun onLeftEdge(curBrightnessLevel: Int) {
                super.onLeftEdge(curBrightnessLevel)
            }

            override fun onSnap(isChannelUp: Boolean, isVertical: Boolean) {
                if (isChannelUp) {
                    binding.contentPlayer.channelUp()
                } else {
                    binding.contentPlayer.channelDown()
                }
            }
        })
    }

    /**
     * Only code 5018 is recorded to Crashlytics as a ChannelPlayerException; every retry dismisses
     * the current dialog.
     */
    private fun onInternalErrorRetry(code: Int, message: String) {
        if (code == 5018) {
            FirebaseCrashlytics.getInstance().recordException(ChannelPlayerException(message))
        }
        currentDialog?.dismiss()
    }

    /**
     * Updates the favorite button, then repairs focus in case the hidden settings panel still owns
     * it.
     */
    private fun onHasFavoriteChange(hasFavorite: Boolean) {
        binding.tvChSettingPanelV2.setHasFavorite(hasFavorite)
        val focus = binding.root.findFocus()
        val isVisible = binding.tvChSettingPanelV2.isVisible
        Log.c(TAG, "hasFavorite $hasFavorite, findFocus = $focus, binding.tvChSettingPanelV2.isVisible = $isVisible")
        checkSettingPanelInvisibleButHoldFocusBug()
    }

    private fun checkSettingPanelInvisibleButHoldFocusBug() {
        // 設定介面已隱藏但仍持有焦點時，把焦點移回
        if (!binding.tvChSettingPanelV2.isVisible) {
            if (binding.tvChSettingPanelV2.hasFocus()) {
                Log.c(TAG, "checkSettingPanelInvisibleButHoldFocusBug, requestFocus()")
                binding.viewLineupSettingV2.requestFocus()
            }
        }
    }

    private fun setNowPlayingResolutionSource(it: ResolutionSource) {
        binding.tvChSettingPanelV2.setNowPlayingResolutionSource(it)
    }

    private fun onResolutionSourceReceive(it: ArrayList<ResolutionSource>) {
        Log.c(TAG, "onResolutionsourceReceive : $it")
        binding.tvChSettingPanelV2.setResolutionSourceList(it)
    }

    private fun onResolutionUiVisible(visible: Boolean) {
        binding.tvChSettingPanelV2.setResolutionUiVisible(visible)
    }

    /**
     * A typed channel number appears in the banner and shows the banner with its 5-second
     * auto-hide.
     */
    private fun onUserInputChannelNumber(number: Int) {
        Log.b(TAG, "onUserInputChannelNumber $number")
        setChannelNumberUi(number)
    }

    private fun setChannelNumberUi(number: Int) {
        binding.viewChannelNotifyBanner.setChannelNumber(number)
        updateUiVisibility(true)
    }

    private fun onChannelNotFound(it: EpgLineupDTO?) {
        Log.c(TAG, "OnChannelNotFoundListener")
        // The number written back to the banner is the channelId of the lineup returned by the
        // player, when there is one.
        ToastUtils.show(context, "查無此台", Toast.LENGTH_SHORT)
        it?.let {
            binding.viewChannelNotifyBanner.setChannelNumber(it.channelId)
        }
    }

    /**
     * Progress is shown against the player's current lineup, not a lineup passed by the callback.
     */
    private fun onContentPlayerPositionChanged(position: Long, duration: Long) {
        binding.viewChannelNotifyBanner.updateProgress(
            binding.contentPlayer.getNowPlayingLineup(),
            position,
            duration
        )
    }

    private fun onLiveScheduleUpdate(
        channel: EpgLineupDTO,
        schedule: EpgScheduleDTO?,
        description: String,
        nextSchedule: EpgScheduleDTO?
    ) {
        updateNowPlayingMetadata(channel, schedule, description, nextSchedule)
    }

    /**
     * In title-only mode the title is shown and the banner and hint are hidden whatever show is.
     * Otherwise the banner follows show, and the key hint appears only on its first showing. Each
     * call cancels the previous auto-hide, so repeated calls push the 5-second deadline back.
     */
    private fun updateUiVisibility(show: Boolean) {
        bannerHideJob?.cancel()
        if (binding.contentPlayer.isTitleOnlyMode()) {
            binding.tvChTitle.isVisible = true
            binding.viewChannelNotifyBanner.isVisible = false
            binding.tvKeyHint.isVisible = false
        } else {
            binding.viewChannelNotifyBanner.isVisible = show
            binding.tvChTitle.isVisible = false
            if (keyHintPending && show) {
                // Builds a colored word, a space carrying the icon as an image span, a space,
                // another colored word, two spaces and plain text.
                try {
                    keyHintPending = false
                    val drawable = AppCompatResources.getDrawable(requireContext(), 2131230994)
                    if (drawable != null) {
                        // Converts 30 dp to pixels for a square icon; at a display density of 2.0
                        // this gives 60 px.
                        val size = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            30f,
                            resources.displayMetrics
                        ).toInt()
                        drawable.setBounds(0, 0, size, size)
                        val highlightColor = Color.parseColor("#ecc131")
                        val builder = SpannableStringBuilder()
                        val spannableUtils = SpanUtil
                        spannableUtils.appendColored(builder, highlightColor, "按")
                        builder.append(" ")
                        // The span covers only the space just appended (from length − 1 to
                        // length), so the icon replaces that one character. Center alignment needs
                        // API 29 or newer; older devices use baseline alignment.
                        builder.setSpan(
                            if (Build.VERSION.SDK_INT >= 29) ImageSpan(drawable, ImageSpan.ALIGN_CENTER)
                            else ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                            builder.length - 1,
                            builder.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.append(" ")
                        spannableUtils.appendColored(builder, highlightColor, "鍵")
                        builder.append("  ")
                        builder.append("可轉台")
                        binding.tvKeyHint.text = builder
                        binding.tvKeyHint.isVisible = true
                    }
                } catch (e: Exception) {
                }
            } else {
                binding.tvKeyHint.isVisible = false
            }
        }
        // Hiding needs no timer, so only a show schedules the job that clears the banner and hint
        // after 5 seconds and restores the title in title-only mode.
        if (!show) return
        bannerHideJob = bannerScope.launch {
            delay(5000)
            binding.viewChannelNotifyBanner.isVisible = false
            binding.tvKeyHint.isVisible = false
            if (binding.contentPlayer.isTitleOnlyMode()) {
                binding.tvChTitle.isVisible = true
            }
        }
    }

    /**
     * When the banner is visible, this flips its expansion, saves the flag in the view model,
     * mirrors it in settings and restarts the timer. When it is hidden, it only shows the banner
     * and leaves the expansion unchanged.
     */
    private fun toggleBannerExpand() {
        if (binding.viewChannelNotifyBanner.isVisible) {
            binding.viewChannelNotifyBanner.setExpand(!binding.viewChannelNotifyBanner.isExpanded())
            getViewModel().setBannerExpanded(binding.viewChannelNotifyBanner.isExpanded())
            binding.tvChSettingPanelV2.setStupidBannerExpand(binding.viewChannelNotifyBanner.isExpanded())
            updateUiVisibility(true)
            return
        }
        updateUiVisibility(true)
    }

    private fun updateCategoriesFromChannel() {
        // The player's categories are copied into a new list before they are handed to the lineup
        // view, and the current category's lineups are then loaded.
        binding.viewLineup.setCategories(ArrayList(binding.contentPlayer.getCategories()))
        loadCategoryLineups()
    }

    private fun onAdClick(uri: String) {
        Log.e(TAG, "onAdClick, uri = $uri")
        // An empty URI is ignored; the activity finishes only when the router handles the link.
        if (uri.isEmpty()) {
            return
        }
        if (adUriHandler.route(uri, requireActivity())) {
            requireActivity().finish()
        }
    }

    /**
     * Publishes the channel name, current programme title, description and logo to the media
     * session, with duration fixed at 0. Failures there are swallowed so the banner, lineup
     * highlight, title label and banner display still update.
     */
    private fun updateNowPlayingMetadata(
        channel: EpgLineupDTO,
        nowPlayingSchedule: EpgScheduleDTO?,
        description: String,
        nextSchedule: EpgScheduleDTO?
    ) {
        try {
            val logoUrl = getViewModel().getLogoUrl(channel.logoTV)
            val builder = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, channel.name)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, channel.name)
                .putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                    nowPlayingSchedule?.title ?: ""
                )
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, description)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, logoUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, logoUrl)
                .putLong(
                    MediaMetadataCompat.METADATA_KEY_DURATION,
                    0
                )
            val mediaMetadataCompat = builder.build()

            mediaSessionUtils?.setMetadata(mediaMetadataCompat)
        } catch (e: Exception) {

        }


        binding.viewChannelNotifyBanner.bindData(
            channel,
            nowPlayingSchedule,
            description,
            nextSchedule,
            isPlayerEnabled
        )
        binding.viewLineup.setNowPlayingEpgLineup(channel)
        updateNowPlayingLabel(channel)
        updateUiVisibility(true)
    }

    fun stopPlayer() {
        binding.contentPlayer.stop()
    }

    private var bannerHideJob: Job? = null
    /**
     * Runs in a lifecycle coroutine. isChannelReady becomes true only when the player reports a
     * now-playing lineup.
     */
    private fun loadCategoryLineups() {
        lifecycleScope.launch {
            binding.viewLineup.setLineups(ArrayList(binding.contentPlayer.getNowCategoryLineup()))
            binding.viewLineup.setNowPlayingEpgCategory(binding.contentPlayer.getNowPlayingEpgCategory())
            binding.contentPlayer.getNowPlayingLineup()?.let {
                binding.viewLineup.setNowPlayingEpgLineup(it)
                isChannelReady = true
            }
        }
    }

    /**
     * Restarts the panel hide timer and debounces the schedule query by 200 ms. If focus moves
     * across three items in under 200 ms each, only the last item is queried.
     */
    internal fun focusQueryLineupSchedule(
        lineup: EpgLineupDTO,
        callback: (schedule: EpgScheduleDTO?, result: List<EpgScheduleDTO>) -> Unit
    ) {
        scheduleHideLineupUi()
        lineupFocusJob?.cancel()
        lineupFocusJob = lifecycleScope.launch {
            // 等焦點停留後再查詢
            delay(200)
            binding.contentPlayer.queryLineupSchedules(lineup) { allLineups ->
                loadLineupSchedules(lineup, callback, allLineups)
            }
        }
    }

    /**
     * Copies the schedules and, for non-live lineups, adds date entries through epgRuleUtils,
     * falling back to a plain copy when that returns null. The callback receives both the
     * now-playing schedule and the list.
     */
    private fun loadLineupSchedules(
        lineup: EpgLineupDTO,
        callback: (schedule: EpgScheduleDTO?, result: List<EpgScheduleDTO>) -> Unit,
        allLineups: List<EpgScheduleDTO>
    ) {
        var outLineupList: ArrayList<EpgScheduleDTO> = ArrayList(allLineups)
        val isLive = binding.contentPlayer.isLiveLineup(lineup)
        //直播不需要appendStupidDate
        if (!isLive) {
            val allLineupsL =
                epgRuleUtils.appendStupidDateForTvUi(lineup, outLineupList)
            outLineupList = allLineupsL ?: ArrayList(allLineups)
        }

        binding.contentPlayer.getLineupNowSchedule(lineup) {
            Log.i(
                TAG,
                "onLineupItemFocusQueryScheduleListener getLineupNowSchedule(${lineup.noAndTitle}, newScheduleListNowPlaying : ${it?.title} - ${it?.subTitle} - ${it?.channelContentType})"
            )
            callback(
                it,
                outLineupList
            )
        }
    }

    private var lineupJob: Job? = null

    /**
     * Same debounce pattern as schedule queries, but 300 ms long and keyed on the category id; the
     * lineup view's callback receives the channels.
     */
    internal fun scheduleCategoryLoad(
        category: EpgCategoryDTO, callback: (result: List<EpgLineupDTO>) -> Unit
    ) {
        scheduleHideLineupUi()
        lineupJob?.cancel()
        lineupJob = lifecycleScope.launch {
            // 等焦點停留後再查詢
            delay(300)
            binding.contentPlayer.queryCategoryLineups(category.categoryId) { allLineups ->
                callback(allLineups)
            }
        }
    }

    internal fun bindCategoryItem(category: EpgCategoryDTO, item: TvWidgetChCategoryItemV2) {
    }

    /**
     * Only while the lineup is visible, a 30-second job hides it. Every call cancels the previous
     * job first, so any focus or click activity restarts the full 30 seconds.
     */
    private fun scheduleHideLineupUi() {
        hideLineupJob?.cancel()
        if (binding.viewLineup.isVisible) {
            hideLineupJob = viewScope.launch {
                Log.b(TAG, "start delay hidehideLineupUiDelayJob job")
                delay(30000)
                binding.viewLineup.isVisible = false
            }
        }
    }

    /**
     * Channels are matched by cdn. The same channel only closes the panel and shows the banner;
     * another channel switches using the category and lineup currently selected in the UI, with no
     * schedule.
     */
    private fun onLineupItemClick(view: View, data: EpgLineupDTO) {
        // 點選的頻道與正在播放的相同時不換台
        val nowPlayingLineup = binding.contentPlayer.getNowPlayingLineup()
        if (nowPlayingLineup != null && nowPlayingLineup.cdn == data.cdn) {
            hideLineupPanel(force = false)
            updateUiVisibility(true)
        } else {
            binding.contentPlayer.let {
                it.changeChannel(
                    binding.viewLineup.nowUiSelectedCategory,
                    binding.viewLineup.nowUiSelectedLineup,
                    null
                )
                hideLineupPanel(force = false)
            }
        }
    }

    /**
     * A schedule counts as already playing when the player reports its content type as the current
     * one and it equals the now-playing schedule under EpgScheduleDTO's equals. Any other schedule
     * is passed to changeChannel with the UI-selected category and lineup.
     */
    private fun onScheduleItemClick(view: View, data: EpgScheduleDTO) {
        val isPlayingNowPlaying =
            binding.contentPlayer.isNowPlayingContentType(data.channelContentType)
        if (isPlayingNowPlaying && data == binding.contentPlayer.getNowPlayingEpgSchedule()) {
            hideLineupPanel(force = false)
            updateUiVisibility(true)
        } else {
            val isRemote = binding.contentPlayer.isNowPlayingContentType(data.channelContentType)
            binding.contentPlayer.let {
                it.changeChannel(
                    binding.viewLineup.nowUiSelectedCategory,
                    binding.viewLineup.nowUiSelectedLineup,
                    data
                )
                hideLineupPanel(force = false)
            }
        }
    }

    private fun updateNowPlayingLabel(quality: EpgLineupDTO) {
        val chName = quality.noAndTitle
        // The title reads the localized prefix, a space, then the lineup's noAndTitle.
        binding.tvChTitle.text = this.getString(R.string.js11_now_watching) + " " + chName
    }

    /**
     * Expansion requests before any channel data is ready are dropped rather than queued.
     */
    private fun setCategoryExpand(expand: Boolean) {
        if (!isChannelReady) return
        binding.viewLineup.setCategoryExpand(expand)
    }

    private fun setScheduleExpand(expand: Boolean) {
        if (!isChannelReady) return
        binding.viewLineup.setScheduleExpand(expand)
    }

    /**
     * Focus follows the panel: it moves into the panel when shown and back to viewLineupSettingV2
     * when hidden, so key handling in onKeyDown keeps seeing focus inside this page.
     */
    private fun showSettingPanel(show: Boolean) {
        binding.tvChSettingPanelV2.isVisible = show
        if (show) {
            binding.tvChSettingPanelV2.requestFocus()
        } else {
            binding.tvChSettingPanelV2.clearFocus()
            binding.viewLineupSettingV2.requestFocus()
        }
    }

    /**
     * force = true sets the lineup VISIBLE and false sets it GONE; both then run
     * scheduleHideLineupUi, which arms the 30-second timer only in the visible case.
     */
    private fun hideLineupPanel(force: Boolean) {
        if (!isChannelReady) return
        if (force) {
            binding.viewLineup.visibility = View.VISIBLE
        } else {
            binding.viewLineup.visibility = View.GONE
        }
        scheduleHideLineupUi()
    }

    private fun changeState(state: ChannelState) {
        Log.b(TAG, "changeState from ${this.state} to $state")
        this.state = state
    }

    private fun onExitClick(view: View) {
        showSettingPanel(false)
    }

    /**
     * The current favorite state is queried first, then it is removed or added accordingly. The
     * settings panel closes as soon as the request is sent, and the result arrives later through
     * onFavoriteAdded or onFavoriteRemoved.
     */
    private fun onFavBtnClick(view: View) {
        val target = binding.contentPlayer.getNowPlayingLineup()
        // Without a now-playing lineup, the failure toast is shown and nothing is sent.
        if (target == null) {
            ToastUtils.show(context, "加入最愛頻道失敗，請再試一次", Toast.LENGTH_LONG)
            return
        }
        binding.contentPlayer.queryHasFavorite(target) { hasFavorite ->
            if (hasFavorite) {
                binding.contentPlayer.removeFavorite(target) {
                    onFavoriteRemoved(it)
                }
            } else {
                binding.contentPlayer.addFavorite(target) {
                    onFavoriteAdded(it)
                }
            }
            showSettingPanel(false)
        }
    }

    private fun onFavoriteAdded(result: Boolean) {
        if (result) {
            ToastUtils.show(context, "已加入最愛頻道", Toast.LENGTH_LONG)
            binding.tvChSettingPanelV2.setHasFavorite(true)
        } else {
            ToastUtils.show(context, "加入最愛頻道失敗，請再試一次", Toast.LENGTH_LONG)
        }
    }

    private fun onFavoriteRemoved(result: Boolean) {
        if (result) {
            ToastUtils.show(context, "已移除最愛頻道", Toast.LENGTH_LONG)
            binding.tvChSettingPanelV2.setHasFavorite(false)
            // With no selected category there is nothing to reload, so the method stops after
            // updating the button.
            val selectedCategory = binding.viewLineup.nowUiSelectedCategory ?: return
            // 目前分類為最愛頻道時，重新載入頻道列表
            if (selectedCategory.categoryId == 502) {
                loadCategoryLineups()
            }
        } else {
            ToastUtils.show(context, "移除最愛頻道失敗，請再試一次", Toast.LENGTH_LONG)
        }
    }

    /**
     * The panel closes before the player switches quality; the new source comes back through the
     * quality change listener.
     */
    private fun onQualityItemClick(quality: ResolutionSource) {
        showSettingPanel(false)
        binding.contentPlayer.changeQuality(quality)
    }

    /**
     * The expansion chosen in settings is applied to the banner and saved in the view model,
     * closing the panel first.
     */
    private fun onStupidBannerExpand(expand: Boolean) {
        showSettingPanel(false)
        binding.viewChannelNotifyBanner.setExpand(expand)
        getViewModel().setBannerExpanded(binding.viewChannelNotifyBanner.isExpanded())
    }

    /**
     * The previous dialog is dismissed before the detached and finishing checks, so it goes away
     * even when no new dialog can be shown. After showing the dialog, watch time for the current
     * channel is reported. Exceptions are printed and otherwise ignored.
     */
    private fun showErrorDialog(responseCode: Int, errorTitle: String, isErrorDialog: Boolean) {
        try {
            currentDialog?.dismiss()
            if (isDetached) {
                return
            }
            if (requireActivity().isFinishing) {
                return
            }
            currentDialog = DialogFactory.createErrorDialog(
                requireActivity(),
                responseCode,
                errorTitle,
                isErrorDialog,
                getString(R.string.ch_menu_change_ch_tips_exit_main_menu)
            )
            currentDialog?.let {
                DialogHelper.show(it, ChannelResult.Empty, parentFragmentManager)
            }
            sendFirebaseVideoEvent(binding.contentPlayer.getNowPlayingLineup())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a non-cancelable dialog whose confirm button clears currentDialog, restarts the sleep
     * countdown and resumes playback; watch time up to this point is reported.
     */
    private fun onSleepTimeLimit() {
        if (this.isDetached) return
        val act = requireActivity()
        if (act.isFinishing || act.isDestroyed) return

        currentDialog?.dismiss()
        val title = resources.getString(R.string.ch_timeout_title)
        val body = resources.getString(R.string.ch_timeout_content)
        val confirm = resources.getString(R.string.ch_timeout_btn_toast_yes)
        currentDialog = DialogFactory.createMessageDialog(
            act,
            title,
            body,
            confirm,
            onYesClick = {
                it.dismiss()
                currentDialog?.dismiss()
                currentDialog = null
                binding.contentPlayer.resetSleepTimer()
                binding.contentPlayer.resumeAfterSleep()
            },
            cancelable = false
        )
        currentDialog?.let {
            DialogHelper.show(it, ChannelResult.Empty, parentFragmentManager)
        }
        sendFirebaseVideoEvent(binding.contentPlayer.getNowPlayingLineup())
    }

    /**
     * Reports watch time only for a lineup with a positive channelId and a non-empty name,
     * labelled "<channelId> | <name>". Whole seconds are truncated, so 12,750 ms becomes 12. The
     * counter is reset after each report.
     */
    private fun sendFirebaseVideoEvent(nowPlayingLineup: EpgLineupDTO?) {
        if (nowPlayingLineup == null) {
            Log.c(TAG, "onSendFirebaseVideoEvent fail, nowPlayingLineup is null")
            return
        }
        val chNumber = nowPlayingLineup.channelId
        if (chNumber <= 0) {
            Log.c(TAG, "onSendFirebaseVideoEvent fail, chNumber <= 0, chNumber = $chNumber")
            return
        }
        val chTitle = nowPlayingLineup.name
        if (chTitle.isNullOrEmpty()) {
            Log.c(TAG, "onSendFirebaseVideoEvent fail, chTitle isNullOrEmpty, chTitle = $chTitle")
            return
        }
        var playTime = binding.contentPlayer.getContentTotalPlayTime()
        // Exactly 5000 ms is also discarded, and the counter is still reset so short visits do not
        // add up.
        if (playTime <= 5 * 1000) {
            Log.c(
                TAG,
                "onSendFirebaseVideoEvent fail," + nowPlayingLineup.noAndTitle + " playTime = $playTime < 5000(5sec)"
            )
            binding.contentPlayer.resetContentTotalPlayTime()
            return
        }
        val timeSec = (playTime / 1000).toInt()
        Log.i(
            TAG,
            "onSendFirebaseVideoEvent : ${nowPlayingLineup.noAndTitle}, playTime timeSec = $timeSec"
        )
        AnalyticsLogger.logChannelEvent(
            requireContext(),
            "$chNumber | $chTitle",
            timeSec
        )
        binding.contentPlayer.resetContentTotalPlayTime()
    }

    internal fun bindLineupItem(lineup: EpgLineupDTO, item: TvWidgetChLineupItemV2) {
        val logoUrl = getViewModel().getLogoUrl(
            lineup.logoTV
        )
        item.setImageUrl(logoUrl)
        item.setHasFavorite(false)
        // The item view's previous lookup is cancelled and replaced, so only the latest bind can
        // update that view.
        lineupJobs.remove(item)?.cancel()
        lineupJobs[item] = lifecycleScope.launch {
            binding.contentPlayer.getLineupNowSchedule(lineup) {
                item.setHasFavorite(false)
            }
        }
    }

    /**
     * Arguments are attached only when cdnOrChannelNumber is non-empty. With an empty channel,
     * headendId is not stored, and init later takes the headend from the view model.
     */
    companion object Factory {
        fun createInstance(
            headendId: String = "",
            cdnOrChannelNumber: String = ""
        ): ChannelFragmentV2 {
            Log.e(
                TAG,
                "create TvFragmentChPlayerV2, headendId = $headendId, cdnOrChannelNumber = $cdnOrChannelNumber"
            )
            val out = ChannelFragmentV2()
            if (cdnOrChannelNumber.isNotEmpty()) {
                val args = Bundle()
                args.putString(BUNDLE_KEY_CHANNEL_CDN_OR_NUMBER, cdnOrChannelNumber)
                args.putString(BUNDLE_KEY_HEADEND_ID, headendId)
                out.arguments = args
            }
            return out
        }
    }
}
