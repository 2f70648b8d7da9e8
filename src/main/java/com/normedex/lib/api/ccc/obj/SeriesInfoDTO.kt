package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of CCCService.GetSeriesInformation. */
class SeriesInfoDTO : Serializable {

    @SerializedName(value = "series_id")
    var seriesId: String? = null

    @SerializedName(value = "recommend_id")
    var recommendId: String? = null
}
