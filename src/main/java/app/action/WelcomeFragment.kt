/*
 * Runs a welcome screen that plays a welcome ad, shows app-update and system-notice dialogs, and
 * reports its outcome to the host. The view model emits effects into a flow that onViewCreated
 * collects. Each effect becomes an ad playback, a dialog, or a Store.ViewState sent to the
 * attached Store. Dialog buttons and ad callbacks call back into the view model (startInitFlow,
 * onSystemNotificationContinueFlow, onAdComplete, onWelcomeClosed) to move the flow on. adClickUri
 * and configReadyTime are shared between these callbacks, and injection in onAttach must come
 * before onViewCreated reads the injected fields.
 */
package app.action

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import component.GeneratedComponentProvider
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.liads.AdRoll
import com.normedex.lib.liads.LiAdsPlayerView
import com.normedex.lib.utils.Log
import com.normedex.tyt.LiTVApplication
import com.normedex.tyt.R
import com.normedex.tyt.player.AdPlayer
import app.adid.AdvertisingIdProvider
import app.analytics.AnalyticsLogger
import app.databinding.AdsPlayerBinding
import app.dialog.TvAlertDialog
import app.epg.SessionState as LocalPuidStoreImpl
import app.uri.chain.ChainLink
import app.uri.chain.DefaultUriMatcher
import app.update.UpdateResult
import app.ui.DialogHelper
import app.util.ChannelResult
import app.util.ToastUtil
import app.dialog.DialogFactory
import app.switcher.TvBaseFragment as BaseFragment
import ad.logo.LiAdsSchedule
import ad.model.AdItem
import ad.model.AdSession
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest

class WelcomeFragment : BaseFragment() {
    /**
     * Holds at most one open dialog. Every path that shows a dialog dismisses the previous one
     * first, and every button handler sets this back to null.
     */
    protected var dialog: TvAlertDialog? = null

    @Inject
    lateinit var litvConfig: ILiTVConfig
    /**
     * It starts empty, not null. It is overwritten on every ad click, even by a null clickUri, and by the system
     * notice's link button.
     */
    private var adClickUri: String? = ""
    /**
     * Set only when the hosting context is a Store. Otherwise every dispatch below is skipped
     * through the safe call.
     */
    private var welcomeListener: Store? = null
    private lateinit var binding: AdsPlayerBinding
    /**
     * Stays -1 until the Home effect arrives. onAdClick treats a non-positive value as "config not
     * ready".
     */
    private var configReadyTime: Long = -1L

    /**
     * Matches ad click links. A link that resolves to a ChainLink makes onAdClick return without
     * closing the screen or showing a toast.
     */
    private val uriResolver: DefaultUriMatcher = DefaultUriMatcher()

    private val viewModel: WelcomeViewModel by viewModels()
    private val adIdProvider by lazy { AdvertisingIdProvider(requireContext().applicationContext) }

    private val adPlayer: AdPlayer by lazy {
        AdPlayer(requireContext())
    }

    @Inject
    lateinit var localPuidStore: LocalPuidStoreImpl


    /**
     * Maps DPAD_CENTER to an ad click on the player. It returns true only when that click runs
     * without throwing, and false while detached or being removed, so other keys pass through
     * unhandled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (isDetached) {
            return false
        }
        if (!isRemoving) {
            if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                try {
                    Log.w(TAG, "onKeyDown($keyCode) binding.tvFragmentWelcomeAdPlayer.performClick()")
                     binding.tvFragmentWelcomeAdPlayer.performAdClick()
                } catch (ex: Exception) {
                    return false
                }
                return true
            }
        }
        return false
    }

    /**
     * Casts the application to GeneratedComponentProvider and its component to WelcomeEntryPoint.
     * Either cast throws if the application is set up differently.
     */
    private fun entryPoint() =
        (requireActivity().application as GeneratedComponentProvider).generatedComponent() as WelcomeEntryPoint

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here so that litvConfig and localPuidStore are set before
        // onViewCreated and setupFirebasePuid use them.
        entryPoint().injectWelcomeFragment(this)

        if (context is Store) {
            Log.i(TAG, "lifeCircle onAttach detect WelcomeListener")
            welcomeListener = context
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        Log.i(TAG, "lifeCircle onCreateView")

        with(inflater) {
            binding = AdsPlayerBinding.inflate(this, container,false )
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "lifeCircle onDestroy")

        // Releases the ad player and drops the host reference so that no later callback dispatches
        // to a destroyed host.
        binding.tvFragmentWelcomeAdPlayer.release()
        welcomeListener = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.i(TAG, "lifeCircle onViewCreated")

        // This fragment may only be hosted by a WelcomeHost (TvActivityMain). Any other host throws
        // ClassCastException here.
        val activity: WelcomeHost = requireActivity() as WelcomeHost
        activity.onWelcomeViewCreated()

        try {
            (requireActivity().applicationContext as LiTVApplication).onWelcomeShown()
        } catch (es: Exception) {
            //just ignore
        }

        // The player needs its AdPlayer before any DisplayAd effect calls playAd.
        binding.tvFragmentWelcomeAdPlayer.setAdPlayerImpl(adPlayer)

        repeatOnViewLifecycle(Lifecycle.State.CREATED) {
            // collectLatest cancels the unfinished handling of one effect when the next effect
            // arrives, so a slow branch never delays a newer effect.
            viewModel.flowState.collectLatest { curEffect ->
                Log.i(TAG, " state = $curEffect")
                when (curEffect) {
                    Effect.Home -> {
                        // Home marks the point where config is readable. It records
                        // configReadyTime, which onAdClick later compares against.
                        setupFirebasePuid("WelcomeState.ConfigNoAuthRead")

                        welcomeListener?.dispatch(Store.ViewState.Idle)
                        configReadyTime = System.currentTimeMillis()
                    }

                    Effect.Retry -> {
                        // no-op
                    }

                    Effect.Close -> {
                        // Hands over whatever adClickUri holds at close time. That is the last ad
                        // click link, a notice link, or the initial empty string.
                        welcomeListener?.dispatch(Store.ViewState.WelcomeClose(adClickUri))
                    }

                    is Effect.ShowError -> {
                        welcomeListener?.dispatch(
                                Store.ViewState.ErrorState(
                                        curEffect.code, curEffect.msg
                                )
                        )
                    }

                    is Effect.DisplayAd -> {
                        val adObj: AdItem = curEffect.adObj
                        // The PUID is set again here because DisplayAd can arrive without a Home
                        // effect having run first.
                        setupFirebasePuid("WelcomeState.DisplayAd")

                        binding.tvFragmentWelcomeAdPlayer.setContentAssetId("welcome_page")
                        binding.tvFragmentWelcomeAdPlayer.playAd(adObj, object : LiAdsPlayerView.Listener {

                            override fun onAdRollStarted(allAds: AdRoll) {}

                            override fun onScheduleReady(
                                    allAds: AdRoll,
                                    schedule: LiAdsSchedule,
                            ) {
                            }

                            override fun onAdItemStarted(allAds: AdRoll, item: AdItem) {}

                            override fun onAdError(
                                    allAds: AdRoll,
                                    code: Int,
                                    errorMessage: String,
                            ) {
                            }

                            override fun onAdRollStopped(allAds: AdRoll) {}

                            override fun onPlayerError(error: LiAdsPlayerView.PlayerError) {
                                when (error) {
                                    is LiAdsPlayerView.PlayerError.AdError -> {
                                        val msg = error.message
                                        Log.w(TAG, "error $error, $msg")

                                    }

                                    is LiAdsPlayerView.PlayerError.UnknownAdSchemaError -> {
                                        val msg = error.message
                                        Log.w(TAG, "UnknownAdSchemaError $error, $msg")

                                    }
                                }
                            }

                            override fun onAdClick(session: AdSession) {
                                // The field is written before the empty check, so a click with no
                                // link also clears any earlier link.
                                adClickUri = session.item.clickThrough
                                if (adClickUri.isNullOrEmpty()) return
                                val uriData = uriResolver.match(adClickUri)
                                if (uriData is ChainLink) {
                                    return
                                }
                                Log.e(TAG, "onAdClick adClickUri = $adClickUri")


                                // Elapsed time since Home. For example, Home at 10 000 ms and a
                                // click at 13 500 ms gives 3 500, which is over 3000, so the
                                // screen closes. A click at 12 000 ms, or any click before Home
                                // while configReadyTime is -1, shows the wait toast instead.
                                val configReadyTimePlus2Sec = System.currentTimeMillis() - configReadyTime

                                //load Time too Long
                                if (configReadyTime > 0 && configReadyTimePlus2Sec > 3000) {
                                    Log.i(TAG, "configReadyTimePlus2Sec = $configReadyTimePlus2Sec")
                                    viewModel.onWelcomeClosed()

                                } else {
                                    ToastUtil.show(
                                            requireActivity(),
                                            "資料讀取中請稍候...",
                                            Toast.LENGTH_SHORT
                                    )
                                }
                            }

                            override fun onAdRollSkipped(allAds: AdRoll) {}

                            override fun onAllAdCompleted(allCompleted: AdRoll.AllAdCompleted) {
                                // Any exception from impression logging is swallowed so that
                                // onAdComplete still advances the flow.
                                if (isDetached) return
                                try {
                                    AnalyticsLogger.logWelcomeBannerImpression(
                                            requireActivity(),
                                            creativeName = adObj.title,
                                            durationSec = adObj.duration,
                                            bnUrl = viewModel.getPicsUrl(adObj.data)
                                                                     )
                                } catch (e: Exception) {
                                    // Just in case
                                }

                                viewModel.onAdComplete()
                            }
                        }
                        )
                    }

                    is Effect.OnAppUpdate -> {
                        // Only LaunchGooglePlayStore stops the flow to ask the user. UpToDate and
                        // Error both go straight on to startInitFlow.
                        when (curEffect.appUpdateCase) {
                            is UpdateResult.LaunchGooglePlayStore -> {
                                showUpdateDialog(curEffect.appUpdateCase)
                            }

                            UpdateResult.UpToDate -> {
                                viewModel.startInitFlow()
                            }

                            is UpdateResult.Error -> {
                                Log.w(
                                        TAG,
                                        " AppUpdateCase.Error code : ${curEffect.appUpdateCase.code}, msg : ${curEffect.appUpdateCase.msg}"
                                     )
                                // 更新失敗，先繼續走run init流程
                                viewModel.startInitFlow()
                            }
                        }
                    }

                    // Back and Reload are consumed here on purpose, so they trigger nothing on
                    // this screen.
                    Effect.Back, Effect.Reload -> {
                        // no-op

                    }

                    is Effect.ShowSystemNotificationDialog -> {
                        // 1. 取得系統公告的 DTO
                        val dto = curEffect.systemNotificationDTO

                        // 2. 顯示系統公告彈窗
                        // 如果 message 為空，我們應該呼叫 ViewModel 讓它繼續流程
                        val message: String = dto.message ?: run {
                            viewModel.onSystemNotificationContinueFlow() // 告訴 ViewModel：繼續
                            // Leaves only the handling of this effect. The collector keeps
                            // running, and the view model is told to go on without a dialog.
                            return@collectLatest
                        }

                        val title: String = dto.title ?: "系統公告"

                        // 我們將 uri 和 uriCaption 視為一組【需要】的資訊
                        // 按鈕文字 (uriCaption) 必須有值
                        val uri: String = dto.uri ?: ""

                        // The link button gets a caption only when both the link and the caption
                        // are present. For example, a link with a null caption gives "" and the
                        // notice shows only the acknowledge action.
                        val uriCaption: String = dto.uriCaption ?: ""

                        // 只指派值給按鈕文字
                        val leftButtonText: String = if (uri.isNotEmpty() && uriCaption.isNotEmpty())  uriCaption else ""
                        // 先前的 dialog 存在時，需要先關閉才能顯示

                        dialog?.dismiss()

                        // The right button only acknowledges and continues. The left one also
                        // stores the notice link as adClickUri before continuing.
                        dialog =
                                DialogFactory.createMessageDialog(
                                        requireActivity(),
                                        title,
                                        message,
                                        resources.getString(R.string.i_know),
                                        { dismissAndClearDialog(it) },
                                        leftButtonText,
                                        { dismissAndClearDialogOnConfirm(it, uri) }
                                               )

                        // ChannelResult.Empty is passed because this dialog carries no channel
                        // result to the helper.
                        dialog?.let { s -> DialogHelper.show(s, ChannelResult.Empty, parentFragmentManager)}
                    }
                }
            }
        }

        repeatOnViewLifecycle(Lifecycle.State.CREATED) {
            // The advertising ID is written into the config before viewModel.start() is called. If
            // the lookup returns null, start still runs, with the config left unchanged.
            val adId = adIdProvider.fetchAdvertisingInfo()

            adId?.let {
                litvConfig.setGoogleAdId(it.id)
                litvConfig.setIsLimitAdTrackingEnabled(it.isLimitAdTrackingEnabled)
            }

            viewModel.start()
        }
    }

    /**
     * A forced update passes an empty cancel caption, so onUpdateCancelled is reached only for
     * optional updates. The message falls back to the stock update text when d.msg is null.
     */
    private fun showUpdateDialog(d: UpdateResult.LaunchGooglePlayStore) {
        dialog?.dismiss()

        dialog = DialogFactory.createMessageDialog(
                requireActivity(),
                getString(R.string.update_findnewversion_title),
                d.msg ?: getString(R.string.update_findnewversion_content
                                  ),
                resources.getString(R.string.update_find_newversion_btnok),
                { launchGooglePlay(d, it) },
                //如果不是強制更新，則顯示取消按鈕
                if (d.isForceUpdate) "" else getString(R.string.me_dialog_cancel),
                { onUpdateCancelled(it) },
        )
        dialog?.let { s -> DialogHelper.show(s, ChannelResult.Empty, parentFragmentManager) }
    }

    /**
     * Opens the store link and then finishes the activity in every case. If no activity can handle
     * the link, the failure is only logged and the app still closes.
     */
    private fun launchGooglePlay(d: UpdateResult.LaunchGooglePlayStore, c: TvAlertDialog) {
        c.dismiss()
        //reset nullable
        dialog = null

        val intent = Intent(Intent.ACTION_VIEW)
        Log.e(TAG, "launch google play : ${d.googlePlayStore}")
        intent.data = Uri.parse(d.googlePlayStore)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "launch google play failed : ${e.message}")
        }

        requireActivity().finish()
    }

    /**
     * Dismissing an optional update resumes the same init flow that UpToDate would have started.
     */
    private fun onUpdateCancelled(c: TvAlertDialog) {
        c.dismiss()
        //reset nullable
        dialog = null

        // 關閉dialog 繼續流程
        viewModel.startInitFlow()
    }

    /**
     * Handles the acknowledge button of the system notice. It continues the flow without changing
     * adClickUri.
     */
    private fun dismissAndClearDialog(alert: TvAlertDialog) {
        alert.dismiss()
        this.dialog = null
        // 繼續導向剩下的流程
        viewModel.onSystemNotificationContinueFlow()
    }

    /**
     * Handles the link button of the system notice. The link is stored but not opened here.
     */
    private fun dismissAndClearDialogOnConfirm(alert: TvAlertDialog, uri: String) {
        alert.dismiss()
        this.dialog = null
        // The link opens when the welcome screen closes, as an ad's click link does.
        adClickUri = uri
        // 繼續導向剩下的流程
        viewModel.onSystemNotificationContinueFlow()
    }


    /**
     * Prefers the PUID from litvConfig and falls back to localPuidStore. If both are null or
     * empty, it logs and returns without setting the analytics "puid" user property. whoCalls only
     * labels the log lines.
     */
    private fun setupFirebasePuid(whoCalls : String?) {
        var puid = litvConfig.getPuid()

        if (puid.isNullOrEmpty()) {
            Log.i(TAG, "[init flow] tryToSetupFirebasePUIDProperty litvConfig.getPuid() is null or empty, whoCalls = $whoCalls")
            puid = localPuidStore.puid
            if (puid.isNullOrEmpty()){
                Log.w(TAG, "[init flow] tryToSetupFirebasePUIDProperty fail, local puid not exist, whoCalls = $whoCalls")
                return
            }
        }

        Log.e(TAG, "[init flow] tryToSetupFirebasePUIDProperty puid = $puid, $whoCalls")
        AnalyticsLogger.setUserProperty2(
                requireContext(),
                "puid",
                puid
                                                 )
    }

    companion object {
        private const val TAG = "Welcome"
    }
}
