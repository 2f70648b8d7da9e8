/*
 * Periodic WorkManager job that broadcasts a finish intent, first after 15 minutes and then every
 * 30 minutes, until it is cancelled. scheduleFinishWork cancels any earlier job under the worker's
 * class-name tag before it enqueues, so at most one schedule is active through this path.
 */
package com.normedex.lib.tv.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

class FinishBroadcastWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    companion object {
        /**
         * The 15-minute initial delay sets the first run; later runs follow the 30-minute period.
         */
        fun scheduleFinishWork(context: Context) {
            val periodicWork = PeriodicWorkRequest.Builder(
                FinishBroadcastWorker::class.java,
                30, TimeUnit.MINUTES
            ).setInitialDelay(
                15 * 60 * 1000L, TimeUnit.MILLISECONDS
            ).build()
            Log.e("FinishBroadcastWorker", "啟動 15.0 分鐘自殺機制")
            //上一次保证清掉了
            WorkManager.getInstance(context.applicationContext)
                .cancelAllWorkByTag(FinishBroadcastWorker::class.java.name)
            // The builder tags the request with the worker class name by default, which is what
            // the cancel calls match.
            WorkManager.getInstance(context.applicationContext).enqueue(periodicWork)
        }

        /**
         * Cancels by the same class-name tag as scheduling, once before the log line and once
         * after it.
         */
        fun cancelFinishWork(context: Context) {
            //上一次保证清掉了
            WorkManager.getInstance(context.applicationContext)
                .cancelAllWorkByTag(FinishBroadcastWorker::class.java.name)
            Log.e("FinishBroadcastWorker", "取消 15.0 分鐘自殺機制")
            WorkManager.getInstance(context.applicationContext)
                .cancelAllWorkByTag(FinishBroadcastWorker::class.java.name)
        }
    }

    private fun sendFinishBroadcast() {
        Log.e("FinishBroadcastWorker", "背景超過 15.0 分鐘 自殺嘍~~~~~~~~~~~~~~~")
        Intent().also {
            // An implicit broadcast with only an action set; only receivers registered for this
            // action react to it.
            it.action = "com.normedex.tyt.broadcast.finish"
            applicationContext.sendBroadcast(it)
        }
    }

    /**
     * Any exception from sending is caught and reported as failure instead of reaching
     * WorkManager.
     */
    override suspend fun doWork() = withContext(Dispatchers.IO) {
        return@withContext try {
            sendFinishBroadcast()
            Result.success()
        } catch (ignore: Exception) {
            Result.failure()
        }
    }

}
