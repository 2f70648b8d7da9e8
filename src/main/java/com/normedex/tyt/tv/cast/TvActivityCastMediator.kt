/*
 * Takes a cast load intent, waits briefly, then reads its load request JSON and opens VOD playback
 * before closing itself. onCreate and onNewIntent each cancel any pending readIntentTask and post
 * it again, so a burst of intents ends in one read of the latest intent. readIntent tries
 * media.customData.uri first and falls back to contentId and contentType only when that uri is
 * empty.
 */
package com.normedex.tyt.tv.cast

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.switcher.TvBaseActivity
import app.uri.chain.DefaultLinkRouter
import app.uri.chain.VodContentUri
import app.uri.chain.VodDetailUri
import app.util.CastConnectController
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.page.player.vod.TvActivityVodPlayer
import org.json.JSONObject

class TvActivityCastMediator : TvBaseActivity() {

    private var isReadingIntent: Boolean = false
    private val requestParser = DefaultLinkRouter()
    private val epgRuleUtils: EpgRuleUtils = EpgRuleUtils()
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Reads whatever intent the activity holds when the task fires, then finishes whether or not
     * anything launched.
     */
    private var readIntentTask: Runnable = Runnable {
        readIntent(intent)
        finish()
    }

    companion object

    private fun readIntent(intent: Intent?) {
        if (isReadingIntent) {
            isReadingIntent = false
            Log.c(
                logTag,
                "TvActivityCastMediator isReadingIntent = true, ignore intent = $intent"
            )
            return
        }

        Log.e(logTag, "TvActivityCastMediator readIntent intent = $intent")

        val bundle = intent?.extras
        if (bundle == null) {
            isReadingIntent = false
            return
        }

        Log.e(logTag, "TvActivityCastMediator readIntent extras = $bundle")
        for (key in bundle.keySet()) {
            Log.c(logTag, "TvActivityCastMediator, bundle key = $key, value = ${bundle.getString(key)}")
        }

        // If this extra or its media object is missing, the parse below throws, the catch absorbs
        // it and nothing launches.
        val loadRequestDataJson =
            bundle.getString("com.google.android.gms.cast.tv.extra.LOAD_REQUEST_DATA")

        Log.c(logTag, "loadRequestDataJson = $loadRequestDataJson")

        try {
            val jsonObj = JSONObject(loadRequestDataJson)
            Log.e(logTag, "jsonObj = $jsonObj")
            val jsonMediaObj = jsonObj.optJSONObject("media")
            Log.e(logTag, "jsonMediaObj = $jsonMediaObj")
            val jsonCustomDataObj = jsonMediaObj.optJSONObject("customData")
            Log.e(logTag, "jsonCustomDataObj = $jsonCustomDataObj")

            // check uri
            val uri = jsonCustomDataObj?.optString("uri")
            if (!uri.isNullOrEmpty()) {
                // Only a VodDetailUri result starts playback; any other result still returns below
                // without trying contentId.
                val request = requestParser.resolveChain(uri)
                when (request) {
                    is VodDetailUri -> {
                        TvActivityVodPlayer.launch(
                            this,
                            request.vodId,
                            request.groupId,
                            request.episodeId,
                            castTag = CastConnectController.extractLoadExtras(intent)
                        )
                    }
                    else -> {}
                }
                // A non-empty uri therefore always wins over contentId and contentType.
                return
            }

            // check CustomData
            val contentId = jsonCustomDataObj?.optString("contentId")
            val contentType = jsonCustomDataObj?.optString("contentType")

            Log.e(logTag, "contentId = $contentId, contentType = $contentType")

            // optString returns an empty string for a missing key, so these checks stop only when
            // customData itself is null.
            contentId ?: return
            contentType ?: return
            isReadingIntent = false

            // Live content types start nothing here, so the task just closes the activity.
            if (!epgRuleUtils.isLive(contentType)) {
                val request = VodContentUri()
                request.contentId = contentId
                request.isForceEpisode = true
                request.autoPlay = true
                // The full intent extras travel with the request.
                request.extras = bundle
                request.dispatch(this)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(logTag, "TvActivityCastMediator onCreate")
        handler.removeCallbacks(readIntentTask)
        // The 500 ms delay is the wait before the first read.
        handler.postDelayed(readIntentTask, 500)
    }

    override fun onDestroy() {
        // Cancelling here keeps the task from running after the activity is destroyed.
        handler.removeCallbacks(readIntentTask)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes the queued task read this newer intent instead of the one from onCreate.
        setIntent(intent)
        Log.e(logTag, "TvActivityCastMediator onNewIntent")
        handler.removeCallbacks(readIntentTask)
        // A later intent waits 1000 ms, and each new arrival restarts that wait.
        handler.postDelayed(readIntentTask, 1_000)
    }

    override val logTag = "TvActivityCastMediator"
}
