package com.normedex.lib.api.favorite.obj

import com.google.gson.annotations.SerializedName

/** One favourite VOD of an account: a series and the content it was added from. */
data class FavoriteItemDTO(
    @SerializedName("series_id") var seriesId: String = "",
    @SerializedName("content_id") var contentId: String = ""
) {
    fun isSameSeries(other: FavoriteItemDTO): Boolean = seriesId == other.seriesId
}
