/*
 * Hosts full-screen live channel playback on TV. onCreate reads the headend id and channel code
 * from intent extras, builds a ChPlayerPresenter from the injected APIs and the base-class config,
 * and hands it to the player layout along with the AdPlayer. Later lifecycle callbacks are
 * forwarded to that layout, and onDestroy releases the presenter. Keys go first to a visible
 * exit-confirm overlay, then to the player layout. Player events and the leave hint decide whether
 * the activity finishes, opens login, asks for exit confirmation or tries picture-in-picture,
 * whose closing callback lives in the process-wide PipHolder object.
 */
package com.normedex.tyt.tv.page.player.channel

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.KeyEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.normedex.tyt.player.AdPlayer
import com.normedex.tyt.tv.TvActivityMain
import com.normedex.tyt.tv.page.TvLayoutStupidExitConfirm
import com.normedex.tyt.tv.page.login.TvActivityLogin
import app.databinding.ChannelPlayerExitBinding
import app.epg.AccountApi
import app.epg.CategoryListApi
import app.epg.EpgApi
import app.epg.LineupApi
import app.epg.ReportApi
import app.epg.SessionState
import app.epg.TokenApi
import app.normedex.ErrorMapper
import javax.inject.Inject
import app.rules.RuleUtils

class TvActivityChannelPlayer : TvChannelPlayerActivityBase() {

    @Inject
    lateinit var channelDataSource: CategoryListApi

    @Inject
    lateinit var programRepository: LineupApi

    @Inject
    lateinit var userSettings: EpgApi

    @Inject
    lateinit var accountHolder: LiTVAccountHolder

    @Inject
    lateinit var analytics: RuleUtils

    @Inject
    lateinit var streamRepository: ReportApi

    @Inject
    lateinit var playbackRecord: AccountApi

    @Inject
    lateinit var downloader: ErrorMapper

    @Inject
    lateinit var adRepository: SessionState

    @Inject
    lateinit var liveSource: TokenApi

    @Inject
    lateinit var epgRuleUtils: EpgRuleUtils

    @Inject
    lateinit var epgDownloadHelper: EpgSQLiteDownloadHelper

    @Inject
    lateinit var favoriteUseCase: FavoriteChannelUseCase

    /**
     * A process-wide singleton, so its state outlives any single activity instance and is shared
     * by all of them.
     */
    object PipHolder {
        val isActive: Boolean get() = active

        private var active = false

        /**
         * Set to closeFromPip when the player enters picture-in-picture, and cleared in onDestroy
         * and in closeFromPip, so the shared object does not keep a finished activity reachable
         * through the lambda.
         */
        var callback: (() -> Unit)? = null
    }

    private lateinit var binding: ChannelPlayerExitBinding

    /**
     * Starts empty; readIntentExtras and the fallback in onCreate fill it before the layout is
     * initialized.
     */
    private var headendId = ""

    /**
     * Stays empty when the intent has no such extra; it reaches the layout only through
     * applyCdnCode.
     */
    private var cdnCodeOrChannelNumber = ""

    /**
     * Created on first read, which is the setupAdPlayer call in onCreate.
     */
    private val player by lazy {
        AdPlayer(this)
    }

    /**
     * Read from the decor view on each access; for example, a 1920x1080 window gives
     * Rational(1920, 1080).
     */
    private val pipAspectRatio
        get() = Rational(window.decorView.width, window.decorView.height)

    /**
     * Re-evaluated on every read; because isPictureInPictureSupported returns false, it is true
     * exactly when the player layout reports no active player.
     */
    private val finishOnLeave
        get() = !binding.playerLayout.isPlayerActive() && !isPictureInPictureSupported()

    private lateinit var controller: ChannelPlayerContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "lifeCircle onCreate")

        binding = DataBindingUtil.setContentView(this, R.layout.tv_activity_channel_player)

        // Must run before initialize below, because it sets headendId and cdnCodeOrChannelNumber
        // and reads config.
        readIntentExtras()

        binding.playerLayout.setupAdPlayer(player, config)
        binding.playerLayout.setMediaSessionUtils(lifecycleHelper)
        // The presenter gets the layout as its view plus every injected dependency, and it is kept
        // in controller so onDestroy can release it.
        controller = ChPlayerPresenter(
            binding.playerLayout,
            config,
            accountHolder,
            adRepository,
            analytics,
            epgRuleUtils,
            streamRepository,
            playbackRecord,
            favoriteUseCase,
            downloader,
            channelDataSource,
            programRepository,
            userSettings,
            liveSource,
            epgDownloadHelper
        )
        // Covers both a missing extra and an empty one: start(context, "", "") stores "",
        // getString returns "", and the default headend replaces it here.
        if (headendId.isNullOrEmpty()) {
            headendId = config.getDefaultHeadendId()
        }
        // The trailing lambda receives the layout back, so the channel code from the intent is
        // applied through applyCdnCode.
        binding.playerLayout.initialize(headendId, controller) { applyCdnCode(it) }
        binding.playerLayout.setOnEventListener { handlePlayerEvent(it) }
    }

    override fun onStart() {
        super.onStart()
        Log.i(TAG, "lifeCircle onStart")
        // Each lifecycle step forwards to its own layout call: resumePlayback on start,
        // restorePlayback on resume, resumeContent on pause and pausePlayback on stop.
        binding.playerLayout.resumePlayback()
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "lifeCircle onResume")
        binding.playerLayout.restorePlayback()
    }

    override fun onPause() {
        super.onPause()
        Log.i(TAG, "lifeCircle onPause")
        binding.playerLayout.resumeContent()
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "lifeCircle onStop")
        // isFinishing tells the layout whether this stop ends the activity; when finishOnLeave
        // holds, a stopped activity with no active player is then finished as well.
        binding.playerLayout.pausePlayback(isFinishing)
        if (finishOnLeave) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the static reference so PipHolder no longer holds a lambda bound to this destroyed
        // instance.
        PipHolder.callback = null
        // The presenter cancels its coroutines, then releases the player layout.
        controller.release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the exit overlay is shown it receives every key and its result is returned, so the
        // player layout sees none of those keys.
        if (binding.exitConfirmLayout.visibility == View.VISIBLE) {
            return binding.exitConfirmLayout.onKeyDown(keyCode, event)
        }
        // Otherwise the player layout gets the key first, and only keys it does not handle reach
        // the default handling.
        if (binding.playerLayout.onKeyDown(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.i(TAG, "lifeCircle onNewIntent")
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        Log.c(TAG, "lifeCircle onUserInteraction")
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        Log.c(TAG, "lifeCircle onUserLeaveHint")
        // Two early exits finish the activity instead of minimizing it: when there is no active
        // player, or when neither content nor an ad is currently playing.
        if (finishOnLeave) {
            finish()
            return
        }
        if (!binding.playerLayout.isContentOrAdPlaying()) {
            finish()
            return
        }
        // The overlay and panels are hidden first, whatever the picture-in-picture outcome below.
        binding.exitConfirmLayout.visibility = View.GONE
        binding.playerLayout.hideAllPanels()

        Log.c(TAG, " enterPictureInPictureMode ")

        var extras = Bundle().apply {
            putString(EXTRA_CDN_CODE, binding.playerLayout.getNowCdnCode())
            putString(EXTRA_HEADEND_ID, binding.playerLayout.getHeadendId())
        }
        if (isPictureInPictureSupported()) {
            // The check is strictly greater than O (API 26), so the block runs only on API 27 and
            // newer.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                // The single remote action wraps a PendingIntent that starts this activity again
                // with request code REQUEST_PLAYER; FLAG_IMMUTABLE stops others from filling in
                // the wrapped intent.
                val builder = PictureInPictureParams.Builder()
                    .setAspectRatio(pipAspectRatio)
                    .setActions(
                        listOf(
                            RemoteAction(
                                Icon.createWithResource(this, R.drawable.vod_player_button_detail_pause_t),
                                "播放",
                                "播放",
                                PendingIntent.getActivity(
                                    this,
                                    REQUEST_PLAYER,
                                    Intent(this, TvActivityChannelPlayer::class.java),
                                    PendingIntent.FLAG_IMMUTABLE
                                )
                            )
                        )
                    )

                enterPictureInPictureMode(builder.build())
                // The callback is reset and then replaced, so only one closeFromPip lambda is
                // registered, belonging to the instance that last entered picture-in-picture.
                PipHolder.callback = null
                PipHolder.callback = {
                    closeFromPip()
                }
            }
        }
    }

    override fun getMaxNumPictureInPictureActions(): Int {
        return super.getMaxNumPictureInPictureActions()
    }

    override fun onPictureInPictureRequested(): Boolean {
        return super.onPictureInPictureRequested()
    }

    // The feature query result is ignored; picture-in-picture is always reported as unsupported.
    private fun isPictureInPictureSupported(): Boolean {
        packageManager.hasSystemFeature("android.software.picture_in_picture")
        return false
    }

    private fun closeFromPip() {
        Log.i(TAG, "invoke close")
        // Clearing the shared callback before finishing detaches this instance from PipHolder.
        PipHolder.callback = null
        finish()
    }

    private fun readIntentExtras() {
        // Runs only when the intent has extras; otherwise both fields keep their empty defaults
        // until the headend fallback in onCreate.
        intent?.extras?.let {
            // A missing headend key falls back to the config default here, while a present but
            // empty value is handled later in onCreate.
            headendId = it.getString(EXTRA_HEADEND_ID) ?: config.getDefaultHeadendId()
            // getString with a default returns "" for a missing key; the elvis operator only
            // satisfies the nullable return type.
            cdnCodeOrChannelNumber = it.getString(EXTRA_CDN_CODE, "") ?: ""
        }
    }

    /**
     * Invoked by the layout through the initialize callback, it forwards the intent's channel code
     * or number, which may be empty.
     */
    private fun applyCdnCode(layout: TvLayoutChannelPlayer) {
        layout.notifyEventTag(cdnCodeOrChannelNumber)
    }

    private fun handlePlayerEvent(event: TvLayoutChannelPlayer.PlayerEvent): Boolean {
        // As a when expression it must cover every PlayerEvent, and each branch reports the event
        // as handled by yielding true.
        return when (event) {
            TvLayoutChannelPlayer.PlayerEvent.Ready -> {
                Log.i(TAG, "TvLayoutChannelPlayer.Event.ForceFinish")
                finish()
                true
            }

            TvLayoutChannelPlayer.PlayerEvent.Closed -> {
                // Opens login without finishing this player.
                TvActivityLogin.start(this)
                true
            }

            TvLayoutChannelPlayer.PlayerEvent.Back -> {
                // Back works in two steps: the first Back event shows the confirm overlay, and a
                // second one while the overlay is visible finishes the activity.
                if (binding.exitConfirmLayout.visibility == View.VISIBLE) {
                    finish()
                    true
                }
                else {
                    binding.exitConfirmLayout.visibility = View.VISIBLE
                    binding.exitConfirmLayout.setExitMode(
                        TvLayoutStupidExitConfirm.ExitMode.ChPlayer(resources)
                    )
                    binding.exitConfirmLayout.cancelable = true
                    // The mode, cancelable flag and listener are set again every time the overlay
                    // is shown.
                    binding.exitConfirmLayout.onExitEventListener = { handleExitConfirm(it) }
                    return true
                }

            }
        }
    }

    /**
     * true finishes the activity; false hides the overlay, which makes onKeyDown route keys to the
     * player layout again.
     */
    private fun handleExitConfirm(confirm: Boolean) {
        if (confirm) {
            finish()
        }
        else {
            binding.exitConfirmLayout.visibility = View.GONE
        }
    }

    companion object ChannelWatchLauncher {

        private const val TAG = "TvActivityChannelPlayer"
        /**
         * These extra keys are shared by start and readIntentExtras, so renaming one side stops
         * the other from finding the value.
         */
        private const val EXTRA_HEADEND_ID = "bundle_headend_id"
        private const val EXTRA_CDN_CODE = "bundle_cdn_code_or_channel_number"
        /**
         * Request code of the PendingIntent used by the picture-in-picture action.
         */
        private const val REQUEST_PLAYER = 2000

        /**
         * Starts the player on a channel of a headend. Empty strings (as the main activity passes
         * when it brings a picture-in-picture player back) leave the player on its defaults.
         */
        fun start(context: Context, headendId: String, cdnCodeOrChannelNumber: String) {
            val intent = Intent(context, TvActivityChannelPlayer::class.java)
            intent.putExtra(EXTRA_HEADEND_ID, headendId)
            intent.putExtra(EXTRA_CDN_CODE, cdnCodeOrChannelNumber)
            context.startActivity(intent)
        }

        fun openChannelWatch(context: Context, headendId: String, cdnCodeOrChannelNumber: String) {
            // The headend segment is appended only after a channel segment: ("A", "12") gives
            // /channel/watch/12/A, ("A", "") gives /channel/watch and ("", "12") gives
            // /channel/watch/12.
            val path = buildString {
                append("/channel/watch")
                if (cdnCodeOrChannelNumber.isNotEmpty()) {
                    append("/$cdnCodeOrChannelNumber")
                    if (headendId.isNotEmpty()) {
                        append("/" + headendId)
                    }
                }
            }

            // The path goes to TvActivityMain instead of starting this activity directly.
            TvActivityMain.launchUri(context, path)
        }
    }
}
