package com.normedex.tyt.tv.page.player.vod

import ad.model.AdPlacements
import com.normedex.lib.utils.Log

internal object AdSpecUpdater {
    /**
     * Hands the ad spec and its minimum interval to the ads player view.
     */
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: AdPlacements?) {
        // Assigning a null spec also leaves minInterval null, because the interval is read through
        // the spec.
        self.binding!!.adsPlayerView.adSpec = it
        val minInterval = it?.midrolls?.minInterval
        self.binding!!.adsPlayerView.minInterval = minInterval
        Log.e("TvActivityVodPlayer", "LiAds3 minInterval = $minInterval, adSpec = $it")
        // Called only after both adSpec and minInterval are assigned, so both are already in
        // place.
        self.callCrazyMidRoll()
    }
}
