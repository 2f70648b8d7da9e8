/*
 * Runs as the periodic background job that refreshes launcher recommendations. doWork switches to
 * the IO dispatcher and calls loadRecommendations. That method returns early when the last sync
 * stored in SessionState is under 12 hours old. Otherwise it builds the Tyt or LiTv config and use
 * case and hands them to RecommendPublisher. Any exception turns the run into a failure; for a
 * periodic request this ends only the current run, and the next period still runs.
 */
package com.normedex.tyt.androidtv.recommend

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.api.factory.ApiFactory
import app.config.TytConfig
import app.epg.SessionState
import app.epg.SessionStateImpl
import app.launcher.recommend.LauncherRecommendUseCase
import app.launcher.recommend.LauncherRecommendUseCaseLiTv
import app.launcher.recommend.LauncherRecommendUseCaseTyt
import app.normedex.PreferenceStore
import app.provider.UseCaseModule
import app.recommend.ApiType20
import app.recommend2.RecommendPublisher
import app.recommend2.ResourceUriProvider
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.LiTVConfig
import com.normedex.lib.api.fino.launcher.recommend.LauncherRecommendApi
import com.normedex.lib.utils.Log
import coroutine.CoroutineDispatchers
import kotlinx.coroutines.withContext

class RecommendWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return withContext(CoroutineDispatchers.io()) {
            try {
                Log.i("RecommendWorker", " doWork ()")
                loadRecommendations(applicationContext)
                return@withContext Result.success()
            } catch (e: Exception) {
                return@withContext Result.failure()
            }
        }
    }

    companion object {
        /**
         * Period used by RecommendInitialReceiver; it is above WorkManager's 15-minute minimum for
         * periodic work.
         */
        const val DEFAULT_IN_MINUTE = 30L
        /**
         * Action sent by RecommendInitialReceiver.sendScheduleBroadcast to request rescheduling.
         */
        const val ACTION_SCHEDULE_RECOMMENDATION_UPDATE = "litv.intent.action.SCHEDULE_RECOMMENDATION_UPDATE"
    }


    private suspend fun loadRecommendations(applicationContext: Context) {
        val sessionState: SessionState = SessionStateImpl(CoroutineDispatchers.io(), PreferenceStore(applicationContext))

        // 12 小時內更新過，不做事！
        val systemTime = System.currentTimeMillis()
        val lastSyncTime = sessionState.getLastSyncTime()
        // Example: a sync 9 hours ago gives 32,400,000 ms, below 43,200,000, so the run returns. A
        // clock set back before the last sync gives a negative duration and also skips.
        val duration = systemTime - lastSyncTime
        if (duration < 43200000L) { // 12 小時
            Log.i("RecommendWorker", "loadRecommendations skip, 因為上次摳 api 的時間還未超過12小時，不做事，這是為免把我們弱不禁風的 server 打掛的機制")
            return
        }

        val module = UseCaseModule.instance
        // isTyt selects both the config and the matching API type, so a config is never paired
        // with the other flavor's API.
        val configuration: ILiTVConfig = if (module.isTyt) TytConfig else LiTVConfig
        val recommendUseCase: LauncherRecommendUseCase = if (module.isTyt) {
            LauncherRecommendUseCaseTyt(configuration,
                ApiFactory.createApi(ApiType20::class.java, CoroutineDispatchers.io(), false))
        } else {
            LauncherRecommendUseCaseLiTv(
                configuration,
                ApiFactory.createApi(LauncherRecommendApi::class.java, CoroutineDispatchers.io(), false)
            )
        }

        Log.b("RecommendWorker", "loadRecommendations start")
        // The same SessionState that this check read is passed on, so the publisher works with
        // that sync state.
        RecommendPublisher(applicationContext, ResourceUriProvider(), sessionState, recommendUseCase).loadLauncherRecommend()
    }

}
