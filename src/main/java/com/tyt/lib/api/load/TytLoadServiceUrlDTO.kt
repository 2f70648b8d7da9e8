package com.tyt.lib.api.load

import com.google.gson.annotations.SerializedName

/** The URLs to play an asset, whether ads play before them, and the playback session. */
data class TytLoadServiceUrlDTO(
    @SerializedName("asset_urls") val assetUrls: ArrayList<String> = ArrayList(),
    @SerializedName("is_play_ads") val isPlayAds: Boolean = false,
    @SerializedName("session_id") val sessionId: String? = null
)
