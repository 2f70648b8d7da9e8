/*
 * Reacts to any broadcast it receives, but only on a television device. There it replaces the
 * recommendation worker's periodic WorkManager job with a fresh one that runs every
 * DEFAULT_IN_MINUTE minutes while a network is connected. sendScheduleBroadcast lets app code
 * trigger this by sending the worker's schedule action to this app's own package.
 */
package com.normedex.tyt.androidtv.recommend

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.info.AppPackage
import app.util.AppUtils
import com.normedex.lib.utils.Log
import java.util.concurrent.TimeUnit

class RecommendInitialReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            Log.c("RecommendInitialReceiver", "onReceive intent is null")
            return
        }

        if (context == null) {
            Log.c("RecommendInitialReceiver", "onReceive context is null")
            return
        }

        // Non-TV devices return here, so no recommendation job is ever scheduled on them.
        if (!AppUtils.isTelevision(context)) {
            Log.c("RecommendInitialReceiver", "onReceive isAndroidTV = false, ignore")
            return
        }

        Log.e("RecommendInitialReceiver", "onReceive intent action = ${intent.action}")

        // 啟動
        val periodicRequest = PeriodicWorkRequest.Builder(
            RecommendWorker::class.java,
            RecommendWorker.DEFAULT_IN_MINUTE, TimeUnit.MINUTES
        ).setInitialDelay(1, TimeUnit.MILLISECONDS).setConstraints(
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // 只有在網路已連線時才工作
                .build()
        ).build()

        // Cancels the earlier recommendation request before the enqueue, so repeated broadcasts
        // leave one periodic request instead of stacking copies.
        WorkManager.getInstance(context.applicationContext).cancelAllWorkByTag(RecommendWorker::class.java.name)
        // WorkManager tags each request with its worker's class name, so the cancel above matches
        // requests built this way. The 1 ms initial delay lets the first run start almost at once.
        WorkManager.getInstance(context.applicationContext).enqueue(periodicRequest)
    }

    companion object {
        /**
         * Setting the package makes the broadcast explicit, so only this app's receivers get the
         * action.
         */
        fun sendScheduleBroadcast(context: Context) {
            val intent = Intent(RecommendWorker.ACTION_SCHEDULE_RECOMMENDATION_UPDATE)
            intent.setPackage(AppPackage.getPackageName())
            context.sendBroadcast(intent)
        }
    }
}
