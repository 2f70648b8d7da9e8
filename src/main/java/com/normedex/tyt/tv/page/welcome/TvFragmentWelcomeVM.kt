/*
 * Runs the TV welcome screen's startup sequence and reports each stage as a WelcomeState in one
 * state flow. startInit records the start time and loads a system notification. If there is none,
 * or the load fails, it goes straight on; otherwise the flow waits for
 * onSystemNotificationContinueFlow. Next it loads the local ad and the no-auth config together and
 * shows an ad. It then checks for an app update, downloads the database and updates the puid
 * together, ending at OnAppUpdate. startInitFlow finishes the remaining setup, and checkInitState
 * polls every second until the page may close.
 */
package com.normedex.tyt.tv.page.welcome

import android.os.Build
import androidx.lifecycle.viewModelScope
import c3.DownloadDbUseCase
import c3.LiTVConfigUseCase
import c3.UpdatePuidUseCase
import c3.WelcomePageAdUseCase
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.repo.SearchProgramLocalApi
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import e3.WatchNextDefaultPicsUseCase
import f3.AppUpdateUseCase
import f3.AppUpdateInfo
import app.normedex.ErrorMapper as LiTVErrorFactory
import i3.SystemNotificationUseCase
import k3.BookmarkUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import r3.WelcomeAd
import s5.EnvOTTChecker
import app.ui.BaseViewModel

/**
 * litvErrorFactory goes to BaseViewModel as errorMapper, which this class uses to turn the codes
 * 5000 and 5002 into errors.
 */
class TvFragmentWelcomeVM(
    private val systemNotificationUseCase: SystemNotificationUseCase,
    private val getWelcomePageAdObjUseCase: WelcomePageAdUseCase,
    private val getLiTVConfigUseCase: LiTVConfigUseCase,
    private val updatePuidUseCase: UpdatePuidUseCase,
    private val downloadDbUseCase: DownloadDbUseCase,
    private val searchProgramLocalApi: SearchProgramLocalApi,
    private val bookmarkUseCase: BookmarkUseCase,
    private val litvConfig: ILiTVConfig,
    private val appUpdateUseCase: AppUpdateUseCase,
    private val dispatcher: CoroutineDispatcher,
    litvErrorFactory: LiTVErrorFactory,
    private val watchNextDefaultPicsUseCase: WatchNextDefaultPicsUseCase,
) : BaseViewModel(
    errorMapper = litvErrorFactory
) {

    /**
     * Set to true only at the very end of startInitFlow, and reset to false by startInit.
     */
    private var isInitFlowFinish = false
    /**
     * Set by showWelcomeAd. While it is false, checkInitState may close the page after 2000 ms
     * even if nothing else has finished.
     */
    private var isDisplayAd = false
    private var isAdCompleted = false
    /**
     * Set by startInit. Every 2000 ms limit in checkInitState is measured from this value.
     */
    private var startupTime = 0L
    /**
     * Holds the one pending delayed recheck. It is cancelled before a new one is scheduled, and
     * also when the ad is clicked.
     */
    private var delayCheckJob: Job? = null
    /**
     * Holds the download result from the concurrent startup batch. When it is false, startInitFlow
     * tries the download once more.
     */
    private var isDatabaseDownloadSuccess = false
    /**
     * Holds the ad last shown. When it is null, startInitFlow marks the ad as complete so the page
     * does not wait for one.
     */
    private var welcomeAd: WelcomeAd? = null
    /**
     * The single output of this view model. Every stage change and error is emitted here.
     */
    private val flowState = MutableStateFlow<WelcomeState>(WelcomeState.Idle)

    private val coroutineScope = MainScope()

    companion object

    /**
     * 檢查是否能關閉歡迎頁
     */
    private suspend fun checkInitState() {
        // While a notification dialog, an update check or an update result is the current state,
        // this only reschedules itself and never closes the page.
        when (flowState.value) {
            is WelcomeState.ShowSystemNotificationDialog -> {
                Log.i("WelcomeVM", "[init flow] checkState WelcomeState.ShowSystemNotificationDialog, delayCheckState")
                delayCheckState()
            }
            WelcomeState.CheckingAppUpdate -> {
                Log.i("WelcomeVM", "[init flow] checkState WelcomeState.CheckingAppUpdate, delayCheckState")
                delayCheckState()
            }
            is WelcomeState.OnAppUpdate -> {
                Log.i("WelcomeVM", "[init flow] checkState onAppUpdate, delayCheckState")
                delayCheckState()
            }
            else -> {
                when {
                    isAdCompleted && isInitFlowFinish -> {
                        Log.i(
                            "WelcomeVM",
                            "[init flow] checkState finish, isAdCompleted = $isAdCompleted, isInitFlowFinish = $isInitFlowFinish, isDisplayAd = $isDisplayAd, startupTime = $startupTime"
                        )
                        // Even when everything is done, the page stays open for at least 2000 ms.
                        // For example, finishing 1500 ms after startup schedules a recheck at
                        // about 2500 ms, and that recheck closes the page.
                        if (System.currentTimeMillis() - startupTime < 2000) {
                            delayCheckState()
                        } else {
                            Log.b("WelcomeVM", "[init flow] 8. on welcome page close")
                            flowState.emit(WelcomeState.WelcomePageClose)
                        }
                    }
                    else -> {
                        Log.e(
                            "WelcomeVM",
                            "[init flow] checkState isAdCompleted = $isAdCompleted, isInitFlowFinish = $isInitFlowFinish, isDisplayAd = $isDisplayAd"
                        )
                        // With no ad displayed, the page closes after more than 2000 ms even when
                        // isInitFlowFinish is still false. With an ad displayed, it keeps polling
                        // until onAdComplete.
                        if (System.currentTimeMillis() - startupTime > 2000 && !isDisplayAd) {
                            Log.i("WelcomeVM", "[init flow] 8. on welcome page close by time limit : 2000")
                            flowState.emit(WelcomeState.WelcomePageClose)
                        } else {
                            // check again
                            delayCheckState()
                        }
                    }
                }
            }
        }
    }

    /**
     * checkInitState calls back into this method, so polling repeats every 1000 ms until the page
     * closes. Because it runs in viewModelScope, polling stops when the view model is cleared.
     */
    private suspend fun delayCheckState() {
        Log.e("WelcomeVM", "[init flow], delayCheckState ")
        delayCheckJob?.cancel()
        delayCheckJob = viewModelScope.launch {
            delay(1000)
            checkInitState()
        }
    }

    /**
     * Called at most once per run of startInitFlowAfterSystemNotification, because the remote ad
     * is shown only when there is no local ad.
     */
    private suspend fun showWelcomeAd(ad: WelcomeAd) {
        welcomeAd = ad
        isDisplayAd = true
        flowState.emit(WelcomeState.ShowWelcomeAd(ad))
    }

    /**
     * awaitAll returns results in argument order. Index 0 is the local ad, which may be null, and
     * index 1 is the config result as a Boolean. A failure in either task fails the whole call.
     */
    private suspend fun loadStartupTasks(): List<Any?> {
        return withContext(Dispatchers.IO) {
            val deferredLocalWelcome = async { Log.e("WelcomeVM", "[init flow concurrency] start load local welcome");getWelcomePageAdObjUseCase.loadLocal() }
            val deferredGetConfigNoAuthOK = async { Log.e("WelcomeVM", "[init flow concurrency] start load getConfigNoAuth");getLiTVConfigUseCase.load() }
            awaitAll(
                deferredLocalWelcome,
                deferredGetConfigNoAuthOK,
            )
        }
    }

    /**
     * Index 0 is the AppUpdateInfo and index 1 is the database download Boolean. The puid result
     * at index 2 is not read by any caller.
     */
    private suspend fun loadLocalAdAndConfig(): List<Any?> {
        return withContext(Dispatchers.IO) {
            val deferredAppUpdate = async { Log.e("WelcomeVM", "[init flow concurrency] start load appUpdateUseCase");appUpdateUseCase.check(EnvOTTChecker.isOTT()) }
            val deferredIsDownloadSqlite = async { Log.e("WelcomeVM", "[init flow concurrency] start downloadDbUseCase()");downloadDbUseCase.download() }
            val deferredUpdatePuid = async { Log.e("WelcomeVM", "[init flow concurrency] start updatePuidUseCase()");updatePuidUseCase.update() }
            awaitAll(
                deferredAppUpdate,
                deferredIsDownloadSqlite,
                deferredUpdatePuid,
            )
        }
    }

    private fun startInitFlowAfterSystemNotification() {
        Log.e("WelcomeVM", "[init flow] startInitFlowAfterSystemNotification")
        // Exceptions in this block, such as the ApiException below, go to exceptionHandler. They
        // stop the flow before any later state is emitted.
        viewModelScope.launch(exceptionHandler) {
            // 2.1 load local welcome page and getConfigNoAuth
            val concurrencyLocalWelcomeAndConfig = loadStartupTasks()
            // 2.2 display welcome page local first
            val localWelcomeAd = concurrencyLocalWelcomeAndConfig[0] as WelcomeAd?
            if (localWelcomeAd == null) {
                Log.e("WelcomeVM", "[init flow] 1. load local welcome ad not exist")
            } else {
                Log.e("WelcomeVM", "[init flow] 1. load local welcome success, DisplayAd ${localWelcomeAd.describe()}, flowState = ${flowState.value}")
                showWelcomeAd(localWelcomeAd)
            }
            // A failed config load ends the flow with error 5000. In that case the remote ad is
            // never requested.
            val isGetConfigNoAuthOk = concurrencyLocalWelcomeAndConfig[1] as Boolean
            Log.e("WelcomeVM", "[init flow] 2. isGetConfigNoAuthOk = $isGetConfigNoAuthOk, concurrencyLocalWelcomeAndConfig = $concurrencyLocalWelcomeAndConfig")
            if (!isGetConfigNoAuthOk) {
                throw ApiException(errorMapper.toError(5000))
            }

            val remoteWelcome = getWelcomePageAdObjUseCase.load()

            // The local ad takes precedence. The remote ad is shown only when no local ad was
            // found.
            if (remoteWelcome != null && localWelcomeAd == null) {
                Log.e("WelcomeVM", "[init flow] 2. load server welcome ad success, and local ad not found, display server ad")
                showWelcomeAd(remoteWelcome)
            }

            val concurrencyLocalAdAndConfig = loadLocalAdAndConfig()
            // Stored so that startInitFlow can skip a second download when this one succeeded.
            isDatabaseDownloadSuccess = concurrencyLocalAdAndConfig[1] as Boolean
            Log.b("WelcomeVM", "[init flow] 2. isDatabaseDownloadSuccess = $isDatabaseDownloadSuccess")
            Log.e("WelcomeVM", "[init flow] 3. change state to CheckingAppUpdate")
            // CheckingAppUpdate is followed at once by OnAppUpdate. Both states keep
            // checkInitState waiting.
            flowState.emit(WelcomeState.CheckingAppUpdate)
            val appUpdateInfo = concurrencyLocalAdAndConfig[0] as AppUpdateInfo
            Log.e("WelcomeVM", "[init flow] 3. change state to OnAppUpdate($appUpdateInfo)")
            flowState.emit(WelcomeState.OnAppUpdate(appUpdateInfo))
        }
    }

    override fun onError(error: LiTVError) {
        // Emits on viewModelScope, so the Error state appears asynchronously rather than before
        // this method returns.
        viewModelScope.launch { flowState.emit(WelcomeState.Error(error.code, error.message)) }
    }


    /**
     * Returns the mutable flow itself, so a collector can also write states into it.
     */
    fun getFlowState(): MutableStateFlow<WelcomeState> {
        return flowState
    }

    fun getPicsUrl(data: String): String {
        return litvConfig.getPicsURL(data)
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Checks immediately instead of waiting for the next one-second poll.
     */
    fun onAdComplete() {
        Log.b("WelcomeVM", "[init flow] onAdComplete")
        isAdCompleted = true
        viewModelScope.launch {
            checkInitState()
        }
    }


    fun startInitFlow() {
        // Set synchronously, so Loading replaces OnAppUpdate before any of the work below starts.
        flowState.value = WelcomeState.Loading
        viewModelScope.launch(exceptionHandler) {
            if (!isDatabaseDownloadSuccess) {
                val result = downloadDbUseCase.download()
                if (!result) {
                    Log.c("WelcomeVM", "[init flow] 4. download sqlite db error")
                    // Returning here leaves isInitFlowFinish false. The page can then close only
                    // through the 2000 ms rule with no ad displayed, or through an ad click.
                    onError(errorMapper.toError(5002))
                    return@launch
                } else {
                    Log.e("WelcomeVM", "[init flow] 4. download again sqlite db success")
                }
            } else {
                Log.e("WelcomeVM", "[init flow] 4. download sqlite db success")
            }

            try {
                // Crashlytics keys are for diagnostics only, so any failure here is ignored and
                // does not stop the flow.
                FirebaseCrashlytics.getInstance().setCustomKeys(
                    CustomKeysAndValues.Builder()
                        .putString("isp", litvConfig.isp)
                        .putString("platform", "${Build.BRAND}|${Build.MODEL}|${Build.DEVICE}|${Build.HARDWARE}")
                        .putString("mac", litvConfig.deviceId).build()
                )
            } catch (e: Exception) {
                // ignore
            }

            // A failure here leaves the existing watch-next default pictures in the config
            // unchanged.
            try {
                val watchNextDefaultPicsObjDTO = watchNextDefaultPicsUseCase.load()
                // set config
                litvConfig.setWatchNextDefaultPicsObjDTO(watchNextDefaultPicsObjDTO)
            } catch (e: Exception) {
                // ignore
            }

            Log.e("WelcomeVM", "[init flow] 3. get config success")
            flowState.emit(WelcomeState.ConfigLoaded)

            // 在背景預載入 searchProgramLocalApi
            Log.e("WelcomeVM", "[init flow] 5. pre init searchProgramLocalApi sharedPref")
            searchProgramLocalApi.preloadPref()

            try {
                // A value of zero or more counts as already cached. A negative value triggers a
                // fetch from the server.
                if (litvConfig.bookmarkAmount >= 0) {
                    Log.b("WelcomeVM", "[init flow] 6. getBookmarkAmount from memory cache = ${litvConfig.bookmarkAmount}")
                } else {
                    val bookmarkAmount: Int = bookmarkUseCase.load()
                    Log.b("WelcomeVM", "[init flow] 6. setBookmarkAmount from server, result = $bookmarkAmount")
                    litvConfig.setBookmarkAmount(bookmarkAmount)
                }
            } catch (ex: java.lang.Exception) {
                // Any failure while fetching the amount sets the fixed value 35, so later code
                // always sees a value that is not negative.
                litvConfig.bookmarkAmount = 35
                Log.c("WelcomeVM", "[init flow] 6. setBookmarkAmount hard code 35 cause by exception ${ex.message}")
            }

            // without a welcome ad there is nothing to wait for
            if (welcomeAd == null) {
                isAdCompleted = true
            }

            isInitFlowFinish = true
            Log.e("WelcomeVM", "[init flow] 7. isInitFlowFinish = $isInitFlowFinish")
            // Starts the polling that leads to WelcomePageClose.
            checkInitState()
        }
    }

    fun onConfigReadyClickWelcomeAd() {
        // Cancelling the pending poll stops a later check from running after this close. The page
        // closes without checking the 2000 ms limit or the init flags.
        delayCheckJob?.cancel()
        viewModelScope.launch {
            Log.b("WelcomeVM", "[init flow] onConfigReadyClickWelcomeAd welcome page close")
            flowState.emit(WelcomeState.WelcomePageClose)
        }
    }

    fun onSystemNotificationContinueFlow() {
        Log.e("WelcomeVM", "[systemNotification flow] onSystemNotificationContinueFlow")
        // Resumes the flow that checkSystemNotification held back when it emitted
        // ShowSystemNotificationDialog.
        startInitFlowAfterSystemNotification()
    }

    /**
     * Declared suspend, but the work runs in coroutines launched by checkSystemNotification, so
     * this returns right away. isDisplayAd, welcomeAd and isDatabaseDownloadSuccess keep their
     * values across calls.
     */
    suspend fun startInit() {
        CoroutineConn.setEnableHttpLog(false)
        startupTime = System.currentTimeMillis()
        isInitFlowFinish = false
        isAdCompleted = false
        checkSystemNotification()
    }


    private fun checkSystemNotification() {
        viewModelScope.launch {
            try {
                // A null or empty projectNum from the config is replaced by one of two fixed
                // values, chosen by EnvOTTChecker.isOTT().
                val projectNum = litvConfig.projectNum.takeUnless { it.isNullOrEmpty() } ?: if (EnvOTTChecker.isOTT()) "OFATV00" else "LTAGP02"
                Log.e("WelcomeVM", "[systemNotification flow] checkLiTVSystemNotification from projectNum : $projectNum")
                val data = systemNotificationUseCase.load(isDemo = false, projectNum = projectNum)

                // With no notification, the flow continues directly. With a notification, it waits
                // until onSystemNotificationContinueFlow is called.
                if (data == null) {
                    Log.e("WelcomeVM", "[systemNotification flow] systemNotificationUseCase API response null -> checkSoftwareUpdate()")
                    startInitFlowAfterSystemNotification()
                } else {
                    Log.c("WelcomeVM", "[systemNotification flow] systemNotificationUseCase API response data success -> change state WelcomeState.ShowSystemNotificationDialog")
                    flowState.emit(WelcomeState.ShowSystemNotificationDialog(data))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.c(
                    "WelcomeVM",
                    "[systemNotification flow] checkLiTVSystemNotification exception : ${e.message} -> checkSoftwareUpdate()"
                )
                // A failed notification load does not block startup. The flow goes on as if there
                // were no notification.
                startInitFlowAfterSystemNotification()
            }
        }
    }
}
