/*
 * Runs the startup welcome screen. It first checks for a system notification, then loads a welcome
 * ad and the device config in parallel, then runs the app-update check, database download and
 * reset concurrently. Each stage is published as an Effect on flowState, and the UI answers
 * through the public callbacks. Mutable flags shared by the coroutines (isInitFlowFinish,
 * isAdCompleted, isDisplayAd, startupTime) decide when checkState emits Close, and checkState
 * re-polls itself every second through delayCheckJob. start must run first because it resets those
 * flags and the timestamp that the timing rules compare against.
 */
package app.action

import ad.model.AdItem
import android.os.Build
import androidx.lifecycle.viewModelScope
import app.bookmark.BookmarkRepository
import app.epg.CategoryApi
import app.epg.DeviceApi
import app.epg.ProfileApi
import app.epg.ResetApi
import app.epg.SessionState
import app.normedex.ErrorMapper
import app.notification.check.NotificationLoader
import app.provider.UseCaseModule
import app.ui.BaseViewModel
import app.update.AppUpdateChecker
import app.update.UpdateResult
import watchnext.WatchNextSource
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.repo.SearchProgramLocalApi
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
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

class WelcomeViewModel(
    private val systemNotificationUseCase: NotificationLoader,
    private val welcomeAdUseCase: ProfileApi,
    private val configNoAuthUseCase: DeviceApi,
    private val updatePuidUseCase: ResetApi,
    private val downloadDbUseCase: CategoryApi,
    private val searchProgramLocalApi: SearchProgramLocalApi,
    private val bookmarkUseCase: BookmarkRepository,
    private val config: ILiTVConfig,
    private val localDataSource: SessionState,
    private val appUpdateUseCase: AppUpdateChecker,
    private val dispatcher: CoroutineDispatcher,
    errorMapper: ErrorMapper,
    private val settingsUseCase: WatchNextSource,
) : BaseViewModel(errorMapper) {

    companion object {
        /**
         * Minimum time in milliseconds, counted from startupTime, before a normal finish may emit
         * Close. It is also the threshold for the early close when no ad is shown.
         */
        private const val minWelcomeDisplayTime = 2000L
        /**
         * Polling interval in milliseconds used by delayCheckState between re-runs of checkState.
         */
        private const val delayCheckStateTime = 1000L
    }

    /**
     * Set only at the end of a successful startInitFlow. It stays false if the database retry
     * fails there.
     */
    private var isInitFlowFinish = false
    /**
     * Set by onAdComplete, or by startInitFlow when no ad was displayed, so checkState never waits
     * for an ad that does not exist.
     */
    private var isAdCompleted = false
    /**
     * Once true, checkState no longer closes on the time limit alone and instead waits for
     * onAdComplete.
     */
    private var isDisplayAd = false
    private var startupTime = 0L
    /**
     * Holds the single pending re-check. Each delayCheckState cancels the previous one, so at most
     * one poll is queued.
     */
    private var delayCheckJob: Job? = null
    private var isDatabaseDownloadSuccess = false
    private var displayedAd: AdItem? = null
    /**
     * Starts as Retry. Stages emit into it with emit, except startInitFlow, which assigns value
     * directly.
     */
    val flowState = MutableStateFlow<Effect>(Effect.Retry)

    private val flowScope = MainScope()

    /**
     * A non-null result shows the notification dialog and pauses the flow until the UI calls
     * onSystemNotificationContinueFlow. A null result or any exception skips the dialog and
     * continues straight into the init flow.
     */
    private fun launchSystemNotificationCheck() {
        viewModelScope.launch {
            try {
                // A null or empty project number from config falls back to one of two fixed
                // values, chosen by the UseCaseModule flag.
                val projectNum =
                    config.getProjectNum().takeIf { !it.isNullOrEmpty() } ?: if (UseCaseModule.instance.isTyt) {
                        "OFATV00"
                    } else {
                        "LTAGP02"
                    }
                Log.e("WelcomeVM", "[systemNotification flow] checkLiTVSystemNotification from projectNum : $projectNum")
                val result = systemNotificationUseCase.fetch(false, projectNum)
                if (result == null) {
                    Log.e("WelcomeVM", "[systemNotification flow] systemNotificationUseCase API response null -> checkSoftwareUpdate()")
                    startInitFlowAfterSystemNotification()
                } else {
                    Log.c("WelcomeVM", "[systemNotification flow] systemNotificationUseCase API response data success -> change state WelcomeState.ShowSystemNotificationDialog")
                    flowState.emit(Effect.ShowSystemNotificationDialog(result))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.c("WelcomeVM", "[systemNotification flow] checkLiTVSystemNotification exception : ${e.message} -> checkSoftwareUpdate()")
                startInitFlowAfterSystemNotification()
            }
        }
    }

    /**
     * Decision table. While the notification dialog, Back or OnAppUpdate is the current state, it
     * only re-polls. When both flags are set, it closes once 2000 ms have passed; for example,
     * finishing at 1500 ms re-checks at about 2500 ms and then closes. Otherwise it closes only if
     * more than 2000 ms have passed and no ad was displayed, else it re-polls. At exactly 2000 ms
     * the first branch closes and the last one re-polls.
     */
    private suspend fun checkState() {
        val state = flowState.value
        if (state is Effect.ShowSystemNotificationDialog) {
            Log.i("WelcomeVM", "[init flow] checkState WelcomeState.ShowSystemNotificationDialog, delayCheckState")
            delayCheckState()
        } else if (state == Effect.Back) {
            Log.i("WelcomeVM", "[init flow] checkState WelcomeState.CheckingAppUpdate, delayCheckState")
            delayCheckState()
        } else if (state is Effect.OnAppUpdate) {
            Log.i("WelcomeVM", "[init flow] checkState onAppUpdate, delayCheckState")
            delayCheckState()
        } else if (isAdCompleted && isInitFlowFinish) {
            Log.i("WelcomeVM", "[init flow] checkState finish, isAdCompleted = $isAdCompleted, isInitFlowFinish = $isInitFlowFinish, isDisplayAd = $isDisplayAd, startupTime = $startupTime")
            if (System.currentTimeMillis() - startupTime < minWelcomeDisplayTime) {
                delayCheckState()
            } else {
                Log.b("WelcomeVM", "[init flow] 8. on welcome page close")
                flowState.emit(Effect.Close)
            }
        } else {
            Log.e("WelcomeVM", "[init flow] checkState isAdCompleted = $isAdCompleted, isInitFlowFinish = $isInitFlowFinish, isDisplayAd = $isDisplayAd")
            if (System.currentTimeMillis() - startupTime > minWelcomeDisplayTime && !isDisplayAd) {
                Log.i("WelcomeVM", "[init flow] 8. on welcome page close by time limit : $minWelcomeDisplayTime")
                flowState.emit(Effect.Close)
            } else {
                delayCheckState()
            }
        }
    }

    /**
     * Not suspending itself: it schedules checkState in viewModelScope after 1000 ms and returns
     * immediately.
     */
    private suspend fun delayCheckState() {
        Log.e("WelcomeVM", "[init flow], delayCheckState ")
        delayCheckJob?.cancel()
        delayCheckJob = viewModelScope.launch {
            delay(delayCheckStateTime)
            checkState()
        }
    }

    /**
     * Recording displayedAd makes startInitFlow leave isAdCompleted alone, so closing then waits
     * for onAdComplete.
     */
    private suspend fun displayAd(data: AdItem) {
        Log.e("WelcomeVM", "[init flow] displayAd $data")
        displayedAd = data
        isDisplayAd = true
        flowState.emit(Effect.DisplayAd(data))
    }

    /**
     * Both calls run in parallel on the IO dispatcher. awaitAll keeps list order, so index 0 is
     * the profile result and index 1 the device result. If either call throws, awaitAll rethrows
     * and withContext cancels the other call.
     */
    private suspend fun loadWelcomeAndConfig(): List<Any?> {
        return withContext(Dispatchers.IO) {
            listOf(
                async {
                    Log.e("WelcomeVM", "[init flow concurrency] start load local welcome")
                    return@async welcomeAdUseCase.fetchProfile()
                },
                async {
                    Log.e("WelcomeVM", "[init flow concurrency] start load getConfigNoAuth")
                    return@async configNoAuthUseCase.fetchDevice()
                }
            ).awaitAll()
        }
    }

    /**
     * The results keep list order: index 0 is the update result and index 1 the database download
     * flag. The reset result at index 2 is not read by the caller.
     */
    private suspend fun runConcurrentStartupTasks(): List<Any?> {
        return withContext(Dispatchers.IO) {
            listOf(
                async {
                    Log.e("WelcomeVM", "[init flow concurrency] start load appUpdateUseCase")
                    return@async appUpdateUseCase.check(forceUpdate = UseCaseModule.instance.isTyt)
                },
                async {
                    Log.e("WelcomeVM", "[init flow concurrency] start downloadDbUseCase()")
                    return@async downloadDbUseCase.downloadDatabase()
                },
                async {
                    Log.e("WelcomeVM", "[init flow concurrency] start updatePuidUseCase()")
                    return@async updatePuidUseCase.reset()
                }
            ).awaitAll()
        }
    }

    /**
     * Runs after the notification step, either directly or through
     * onSystemNotificationContinueFlow. A local ad is shown before the config result is checked.
     * The failing config path throws so that exceptionHandler reports it.
     */
    private fun startInitFlowAfterSystemNotification() {
        Log.e("WelcomeVM", "[init flow] startInitFlowAfterSystemNotification")
        viewModelScope.launch(exceptionHandler) {
            val concurrencyLocalWelcomeAndConfig = loadWelcomeAndConfig()
            Log.e("WelcomeVM", "[init flow] 0. read local puid = ${localDataSource.puid}")
            // The cast to a nullable type accepts a null result, which means no local ad.
            val localWelcome: AdItem? = concurrencyLocalWelcomeAndConfig[0] as AdItem?
            if (localWelcome == null) {
                Log.e("WelcomeVM", "[init flow] 1. load local welcome ad not exist")
            } else {
                Log.e("WelcomeVM", "[init flow] 1. load local welcome success, DisplayAd ${localWelcome.data}, flowState = ${flowState.value}")
                displayAd(localWelcome)
            }
            val isGetConfigNoAuthOk: Boolean = concurrencyLocalWelcomeAndConfig[1] as Boolean
            Log.e("WelcomeVM", "[init flow] 2. isGetConfigNoAuthOk = $isGetConfigNoAuthOk, concurrencyLocalWelcomeAndConfig = $concurrencyLocalWelcomeAndConfig")
            if (isGetConfigNoAuthOk) {
                val serverWelcome = welcomeAdUseCase.fetchProfileSettings()
                // The local ad takes priority: a server ad is displayed only when no local ad was
                // found.
                if (serverWelcome != null && localWelcome == null) {
                    Log.e("WelcomeVM", "[init flow] 2. load server welcome ad success, and local ad not found, display server ad")
                    displayAd(serverWelcome)
                } else {
                    Log.c("WelcomeVM", "[init flow] 2. load server welcome ad fail, serverAd = $serverWelcome")
                }
                // Runs only after the server ad decision, so the ad can already be visible while
                // these tasks run.
                val concurrencyLoadServerWelcomeAndCheckAppUpdateAndDownloadSqlite = runConcurrentStartupTasks()
                Log.e("WelcomeVM", "[init flow] 2. loadServerWelcomeAndCheckAppUpdateAndDownloadSqlite checkPuid = ${config.getPuid()}")
                // Kept in a field so that startInitFlow retries the download only when this
                // attempt failed.
                isDatabaseDownloadSuccess = concurrencyLoadServerWelcomeAndCheckAppUpdateAndDownloadSqlite[1] as Boolean
                Log.b("WelcomeVM", "[init flow] 2. isDatabaseDownloadSuccess = $isDatabaseDownloadSuccess")
                Log.e("WelcomeVM", "[init flow] 3. change state to CheckingAppUpdate")
                // Back is emitted before OnAppUpdate. checkState treats both as waiting states, so
                // no Close can fire while the update decision is pending.
                flowState.emit(Effect.Back)
                val updateSettings = concurrencyLoadServerWelcomeAndCheckAppUpdateAndDownloadSqlite[0] as UpdateResult
                Log.e("WelcomeVM", "[init flow] 3. change state to OnAppUpdate($updateSettings)")
                flowState.emit(Effect.OnAppUpdate(updateSettings))
            } else {
                // Error code 5000 is mapped through errorMapper and thrown inside the
                // exceptionHandler coroutine.
                throw ApiException(errorMapper.toError(5000))
            }
        }
    }

    /**
     * Turns a mapped error into a ShowError effect carrying its code and message.
     */
    override fun onError(error: LiTVError) {
        viewModelScope.launch {
            flowState.emit(Effect.ShowError(error.code, error.message))
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun getPicsUrl(key: String): String = config.getPicsURL(key)

    /**
     * Marks the ad as finished and evaluates at once whether the screen may close.
     */
    fun onAdComplete() {
        Log.b("WelcomeVM", "[init flow] onAdComplete")
        isAdCompleted = true
        viewModelScope.launch {
            checkState()
        }
    }

    /**
     * Setting Reload synchronously replaces OnAppUpdate/Back, so later checkState calls stop
     * treating the flow as waiting.
     */
    fun startInitFlow() {
        flowState.value = Effect.Reload
        viewModelScope.launch(exceptionHandler) {
            // Retries the download once. On failure it shows error 5002 and returns, leaving
            // isInitFlowFinish false, so only an ad-less timeout or onWelcomeClosed can close the
            // screen.
            if (!isDatabaseDownloadSuccess) {
                val isDownloadAgainSuccess = downloadDbUseCase.downloadDatabase()
                if (isDownloadAgainSuccess) {
                    Log.e("WelcomeVM", "[init flow] 4. download again sqlite db success")
                } else {
                    Log.c("WelcomeVM", "[init flow] 4. download sqlite db error")
                    onError(errorMapper.toError(5002))
                    return@launch
                }
            } else {
                Log.e("WelcomeVM", "[init flow] 4. download sqlite db success")
            }

            // Crash-report keys are best effort: any exception is swallowed and the flow
            // continues.
            try {
                FirebaseCrashlytics.getInstance().setCustomKeys(
                    CustomKeysAndValues.Builder().apply {
                        putString("isp", config.getIsp())
                        putString("platform", "${Build.BRAND}|${Build.MODEL}|${Build.DEVICE}|${Build.HARDWARE}")
                        putString("mac", config.getDeviceId())
                    }.build()
                )
            } catch (e: Exception) {
            }

            // Default pictures are optional. A failure to fetch or to store them is ignored.
            try {
                val defaultPics = settingsUseCase.fetchDefaultPics()
                try {
                    config.setWatchNextDefaultPicsObjDTO(defaultPics)
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
            }

            Log.e("WelcomeVM", "[init flow] 3. get config success")
            // Home is emitted before the search preload and the bookmark amount are settled.
            flowState.emit(Effect.Home)
            Log.e("WelcomeVM", "[init flow] 5. pre init searchProgramLocalApi sharedPref")
            searchProgramLocalApi.preloadPref()
            try {
                // 如果沒有資料 至少要有預設值
                if (config.getBookmarkAmount() >= 0) {
                    Log.b("WelcomeVM", "[init flow] 6. getBookmarkAmount from memory cache = ${config.getBookmarkAmount()}")
                } else {
                    try {
                        val bookmarkAmount = bookmarkUseCase.fetchBookmarkAmount()
                        try {
                            Log.b("WelcomeVM", "[init flow] 6. setBookmarkAmount from server, result = ${bookmarkAmount.toInt()}")
                            config.setBookmarkAmount(bookmarkAmount.toInt())
                        } catch (e: Exception) {
                            config.setBookmarkAmount(35)
                            Log.c("WelcomeVM", "[init flow] 6. setBookmarkAmount hard code 35 cause by exception ${e.message}")
                        }
                    } catch (e: Exception) {
                        config.setBookmarkAmount(35)
                        Log.c("WelcomeVM", "[init flow] 6. setBookmarkAmount hard code 35 cause by exception ${e.message}")
                    }
                }
            } catch (e: Exception) {
                config.setBookmarkAmount(35)
                Log.c("WelcomeVM", "[init flow] 6. setBookmarkAmount hard code 35 cause by exception ${e.message}")
            }
            // With no displayed ad, nothing is left to wait for, so the ad is marked complete and
            // checkState can close once 2000 ms have passed.
            if (displayedAd == null) {
                isAdCompleted = true
            }
            isInitFlowFinish = true
            Log.e("WelcomeVM", "[init flow] 7. isInitFlowFinish = $isInitFlowFinish")
            checkState()
        }
    }

    /**
     * Cancels any queued poll and closes immediately, ignoring the flags and the minimum display
     * time.
     */
    fun onWelcomeClosed() {
        delayCheckJob?.cancel()
        viewModelScope.launch {
            Log.b("WelcomeVM", "[init flow] onConfigReadyClickWelcomeAd welcome page close")
            flowState.emit(Effect.Close)
        }
    }

    fun onSystemNotificationContinueFlow() {
        Log.e("WelcomeVM", "[systemNotification flow] onSystemNotificationContinueFlow")
        startInitFlowAfterSystemNotification()
    }

    /**
     * Resets all flags, stamps startupTime as the base for the 2000 ms rules and disables HTTP
     * logging before starting the notification check.
     */
    suspend fun start() {
        CoroutineConn.setEnableHttpLog(false)
        startupTime = System.currentTimeMillis()
        isInitFlowFinish = false
        isAdCompleted = false
        isDisplayAd = false
        displayedAd = null
        launchSystemNotificationCheck()
    }
}
