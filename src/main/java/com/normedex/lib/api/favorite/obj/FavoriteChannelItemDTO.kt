package com.normedex.lib.api.favorite.obj

import com.google.gson.annotations.SerializedName

/** One favourite channel of an account: its CDN code under a headend. */
data class FavoriteChannelItemDTO(
    @SerializedName("channel_cdn_code") var channelCdnCode: String = "",
    @SerializedName("headend_id") var headendId: String = ""
)
