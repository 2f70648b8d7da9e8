/*
 * Hosts the TV main screen, where a welcome fragment sits on top of the main fragment and a shared
 * view state decides what input gets through. The welcome flow calls dispatch to report state
 * changes. Idle starts SDK reporting and the page model. WelcomeClose removes the welcome
 * fragment, hands any deep-link URI to the main fragment and adds watch-next programs. ErrorState
 * shows a dialog. Until WelcomeClose arrives, touches are swallowed and most keys are consumed,
 * and any URI that arrives during that time is read only once the welcome closes.
 */
package com.normedex.tyt.tv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import ads.proxy.ApiConfigHolder
import app.action.Store
import app.action.WelcomeFragment
import app.action.WelcomeHost
import app.analytics.AnalyticsLogger
import app.databinding.IconRootBinding
import com.bumptech.glide.Glide
import app.util.FileUtils
import app.watchnext.WatchNextUpdater
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.domain.account.LiTVAccountObserver
import com.normedex.lib.utils.Log
import com.normedex.tyt.androidtv.recommend.AddRecommendDialogActivity
import com.normedex.tyt.androidtv.recommend.RecommendInitialReceiver
import com.normedex.tyt.tv.page.TvMainFragment
import com.normedex.tyt.tv.page.player.channel.TvActivityChannelPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import jice.JiceSdk
import jice.JiceSdkImpl

private const val TAG = "TvActivityMain"

class TvActivityMain : TvMainActivityBase(), Store, WelcomeHost {

    /**
     * Store readers see the same value that gates touch and key handling here.
     */
    override val state: Store.ViewState
        get() = welcomeState

    /**
     * Set on the first ACTION_DOWN after the welcome closes and never cleared in this class, so
     * the touch dialog appears at most once per activity instance.
     */
    private var isAlreadyShowTouchDialog: Boolean = false

    /**
     * Null until setContentView in onCreate; later uses dereference it with !!.
     */
    private var binding: IconRootBinding? = null
    private var welcomeFragment: WelcomeFragment? = null
    private var mainFragment: TvMainFragment? = null
    lateinit var startupHelper: WatchNextUpdater
    /**
     * Starts as Dismissed and is overwritten by every dispatch call; only WelcomeClose lets
     * touches and most keys through to the main screen.
     */
    private var welcomeState: Store.ViewState = Store.ViewState.Dismissed

    /**
     * Registered in onCreate; every result it delivers goes to handleActivityResult, which
     * finishes this activity.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    companion object {
        /**
         * Opens the main activity with the given uri, clearing the activities above it.
         */
        fun launchUri(context: Context?, input: String): Boolean {
            if (context == null) return false
            if (input.isEmpty()) return false
            val intent = Intent(context, TvActivityMain::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.data = Uri.parse(input)
            context.startActivity(intent)
            return true
        }
    }

    /**
     * Reached only when BACK is pressed after the welcome closed and the main fragment did not
     * consume the key.
     */
    private fun showRecommendDialog() {
        Log.c(TAG, "onKeyDown keycode back")
        AddRecommendDialogActivity.launchFrom(this, resultLauncher)
    }

    /**
     * Finishes whatever the result code is, so leaving the recommend screen in any way closes this
     * activity.
     */
    private fun handleActivityResult(result: ActivityResult) {
        Log.c(TAG, "onActivityResult, resultCode = ${result.resultCode}")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        binding = DataBindingUtil.setContentView(this, R.layout.tv_activity_main)

        try {
            // registerForActivityResult has to be called before the activity reaches STARTED,
            // which is why it sits in onCreate.
            resultLauncher = this@TvActivityMain.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                handleActivityResult(it)
            }
        } catch (exception: Exception) {
            // Do nothing.
        }

        setSkipOnStart(true)

        /**
         * Setup non-ui.
         */
        lifecycleScope.launch(Dispatchers.IO) {
            ApiConfigHolder.setConfig(config)
            delay(500L)
            CoroutineConn.setCacheDir(cacheDir.absolutePath)
            try {
                val isCacheOverLimit = FileUtils.isCacheOverLimit(this@TvActivityMain)
                try {
                    if (isCacheOverLimit) {
                        val component = Glide.get(applicationContext)
                        component.clearDiskCache()
                    }
                } catch (e: Exception) {
                    // Do nothing.
                }
            } catch (e: Exception) {
                // Do nothing.
            }
            FileUtils.checkCacheSize(this@TvActivityMain)
        }

        /**
         * Setup ui.
         */
        lifecycleScope.launch(Dispatchers.Main) {
            @Suppress("MagicNumber") delay(100L)
            mainFragment = TvMainFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.root_layout, mainFragment!!)
                .commitAllowingStateLoss()

            welcomeFragment = WelcomeFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.root_layout, welcomeFragment!!)
                .commitAllowingStateLoss()

            @Suppress("TooGenericExceptionCaught")
            try {
                binding!!.rootLayout.removeView(binding!!.iconImage)
            } catch (exception: Exception) {
                // Do nothing.
            }
        }

        AnalyticsLogger.setCollectionEnabled(applicationContext, true)

        RecommendInitialReceiver.sendScheduleBroadcast(this@TvActivityMain)
    }

    /**
     * Forwards the intent's URI only after the welcome has closed. A URI that arrives earlier is
     * not lost, because dispatch(WelcomeClose) calls this again. For example, launchUri(ctx, "x")
     * during the welcome stores "x" in the intent, and a later WelcomeClose with a null clickUri
     * leads here and calls setUri("x").
     */
    private fun readIntentUri() {
        val intent: Intent? = intent
        Log.e(TAG, "readUri = $intent, welcomeState = $welcomeState")

        if (intent == null) {
            Log.c(TAG, "readUri fail, intent is null")
            return
        }

        val uri = intent.data
        if (uri == null) {
            Log.c(TAG, "readUri fail, intent.data is null")
            return
        }
        val uriString = uri.toString()

        if (uriString.isEmpty()) {
            Log.c(TAG, "readUri fail, intent.data is null")
            return
        }

        if (welcomeState is Store.ViewState.WelcomeClose) {
            Log.c(TAG, "readUri $uriString")
            mainFragment?.setUri(uriString)
        }
    }

    /**
     * Sends the puid when it is present. For the ad id, the Google ad id is used when it is
     * non-empty and the puid otherwise, so when both are empty sendAdId receives the puid value
     * unchanged.
     */
    fun initJiceSdk(activity: Activity) {
        val localPuid = config.getPuid()
        val iJiceSdk: JiceSdk = JiceSdkImpl(activity.applicationContext)
        if (localPuid.isNullOrEmpty()) Log.c(
            "ChtJiceSDK", "initFinishSendJiceSdk fail, localPuid = $localPuid"
        )
        else {
            Log.e("ChtJiceSDK", "initFinishSendJiceSdk start, localPuid = $localPuid")
            iJiceSdk.sendPuid(localPuid)
        }
        val googlePlayServicesId = config.getGoogleAdId()
        if (googlePlayServicesId.isNullOrEmpty()) {
            Log.c("ChtJiceSDK", "initFinishSendJiceSdk start, adId is null or empty, then send localPuid = $localPuid")
            iJiceSdk.sendAdId(localPuid)
        }
        else {
            Log.e("ChtJiceSDK", "initFinishSendJiceSdk start, adId = $googlePlayServicesId")
            iJiceSdk.sendAdId(googlePlayServicesId)
        }
    }

    override fun onWelcomeViewCreated() {
        Log.i(TAG, "onWelcomeViewCreated, welcomeState = $welcomeState")
    }

    fun isWelcomeClosed(): Boolean {
        return welcomeState is Store.ViewState.WelcomeClose
    }

    /**
     * The new state is stored before branching, so readIntentUri and the touch and key handlers
     * already see it.
     */
    override fun dispatch(viewState: Store.ViewState) {
        welcomeState = viewState

        when (viewState) {
            Store.ViewState.Idle -> {
                Log.e(TAG, "onStateChange ConfigReady")

                initJiceSdk(this@TvActivityMain)
                mainFragment?.initPageViewModel()

                // Focuses the root while the welcome is up, so D-pad input has a target before the
                // main page takes focus.
                binding!!.rootLayout.requestFocus()
            }

            Store.ViewState.Dismissed -> {
            }

            is Store.ViewState.WelcomeClose -> {
                Log.e(TAG, "onStateChange WelcomeClose")

                binding!!.rootLayout?.let {
                    // The root gives up focusability so that refocusAndScheduleReturn can move
                    // focus into the main fragment.
                    it.isFocusable = false
                }
                mainFragment?.refocusAndScheduleReturn()

                // A clickUri supplied by the welcome takes precedence over the intent's data.
                if (viewState.clickUri.isNullOrEmpty()) {
                    readIntentUri()
                } else {
                    mainFragment?.setUri(viewState.clickUri)
                }

                // Once the welcome fragment has been removed, a repeated WelcomeClose stops here
                // and does not add programs again; onStart handles that on later returns to the
                // foreground.
                if (welcomeFragment == null) return
                supportFragmentManager.beginTransaction()
                    .remove(welcomeFragment!!)
                    .commitAllowingStateLoss()
                welcomeFragment = null

                if (welcomeState is Store.ViewState.WelcomeClose) {
                    lifecycleScope.launch { startupHelper.addProgram() }
                }
            }

            is Store.ViewState.ErrorState -> {
                Log.c(TAG, "onStateChange LibError( ${viewState.code}, ${viewState.msg} )")
                showErrorDialog(viewState.code, viewState.msg)
            }
        }
    }

    /**
     * Returning true consumes the event, so during the welcome no touch reaches any view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (welcomeState !is Store.ViewState.WelcomeClose) {
            Log.c(TAG, "dispatchTouchEvent but welcomeState != close, blocked")
            return true
        }
        if (isAlreadyShowTouchDialog) {
            Log.e(TAG, "dispatchTouchEvent isAlreadyShowTouchDialog = true, blocked")
            return super.dispatchTouchEvent(ev)
        }
        if (ev == null) {
            return super.dispatchTouchEvent(ev)
        }
        // The first touch suggests the mobile app version; the dialog is shown only once.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            Log.i(TAG, "dispatchTouchEvent show \u5075\u6e2c\u5230\u89f8\u63a7\u6a21\u5f0f dialog")
            isAlreadyShowTouchDialog = true
            showMessageDialog(
                "\u5075\u6e2c\u5230\u89f8\u63a7\u6a21\u5f0f",
                "\u5efa\u8b70\u60a8\u4f7f\u7528 Streamly \u624b\u6a5f/\u5e73\u677f\u5c08\u7528\u7248\u672c\uff0c\u4ee5\u7372\u5f97\u6700\u4f73\u7684\u4f7f\u7528\u9ad4\u9a57\u3002",
                "\u958b\u555f Streamly \u624b\u6a5f/\u5e73\u677f\u5c08\u7528\u7248\u672c",
                { dialog ->
                    dialog.dismiss()
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.streamly.mobile&hl=zh-TW&utm_campaign=streamly_tv_touch_dialog&utm_source=streamly_tv&utm_medium=touch_dialog")
                        startActivity(intent)
                        sendFinishBroadcast()
                    } catch (e: Exception) {
                        // Do nothing.
                    }
                },
                "\u7e7c\u7e8c\u4f7f\u7528\u96fb\u8996\u7248",
                { dialog ->
                    dialog.dismiss()
                }
            )
            // Consumes the ACTION_DOWN that opened the dialog, so the touch does not also act on
            // the page beneath it.
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * During the welcome, only DPAD_CENTER is passed to the welcome fragment, falling back to
     * super when that fragment is null; every other key is consumed. After the welcome, the main
     * fragment gets the first chance. An unconsumed BACK opens the recommend screen instead of
     * finishing, and all other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.e(TAG, "onKeyDown ($keyCode) welcomeState = $welcomeState,")
        val state = welcomeState
            ?: return super.onKeyDown(keyCode, event)

        if (state !is Store.ViewState.WelcomeClose) {
            return if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                true
            } else {
                Log.c(TAG, "onKeyDown ($keyCode) KEYCODE_DPAD_CENTER welcomeState = $state,")
                welcomeFragment?.onKeyDown(keyCode, event)
                    ?: super.onKeyDown(keyCode, event)
            }
        }

        if (mainFragment?.onKeyDown(keyCode, event) == true) {
            Log.c(TAG, "")
            return true
        }

        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            showRecommendDialog()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Unlike onKeyDown, this does not check the welcome state: the main fragment always sees
     * key-ups first.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (mainFragment?.onKeyUp(keyCode, event) == true) {
            Log.c(TAG, "")
            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.c(TAG, "onNewIntent, $intent")
        // Replaces the stored intent so that readIntentUri reads the new data, not the original
        // launch intent.
        setIntent(intent)

        // When picture-in-picture is active, the channel player is started with empty arguments;
        // otherwise the stored callback, if any, is invoked.
        if (TvActivityChannelPlayer.PipHolder.isActive) {
            TvActivityChannelPlayer.start(this, "", "")
        } else {
            TvActivityChannelPlayer.PipHolder.callback?.invoke()
        }

        readIntentUri()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        Log.c(TAG, "onTrimMemory onLowMemory")
    }

    override fun onDestroy() {
        @Suppress("TooGenericExceptionCaught")
        try {
            lifecycleScope.launch(Dispatchers.IO) {
                val isCacheOverLimit = FileUtils.isCacheOverLimit(this@TvActivityMain)
                if (isCacheOverLimit) {
                    val instance = Glide.get(applicationContext)
                    instance.clearDiskCache()
                }
            }
        } catch (e: Exception) {
            // Do nothing.
        }

        // Clear memory caching.
        @Suppress("TooGenericExceptionCaught")
        try {
            // Drops the cached config and resets the EPG database helper singleton so the next
            // instance starts fresh.
            config.clearCacheConfig()
            EpgSQLiteDBHelper.getInstance(applicationContext).resetInstance()
        } catch (e: Exception) {
            // Do nothing.
        }

        // Detaches account and service-id listeners so they no longer refer to this destroyed
        // activity.
        LiTVAccountObserver.removeAllListeners()
        config.setOnServiceIdChangeListener(null)

        // The main fragment is removed explicitly, allowing state loss because the activity is
        // already being torn down.
        mainFragment?.let { f ->
            Log.c(TAG, "fragment remove and commitAllowingStateLoss")
            supportFragmentManager.beginTransaction().remove(f).commitAllowingStateLoss()
        }

        super.onDestroy()
        Log.c(TAG, "============================= onDestroy, $this")
    }

    override fun onStart() {
        super.onStart()

        Log.e(TAG, "lifeCircle onStart()")

        // Each time the activity returns to the foreground after the welcome closed, the
        // watch-next programs are refreshed.
        if (welcomeState is Store.ViewState.WelcomeClose) {
            lifecycleScope.launch { startupHelper.addProgram() }
        }
    }

    override fun onStop() {
        super.onStop()

    }
}
