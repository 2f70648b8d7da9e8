package com.tyt.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName

/** One program asked for by its content id and series id. */
data class TytBulkSimpleProgramWithSeriesParam(
    @SerializedName("content_id")
    val contentId: String?,
    @SerializedName("series_id")
    val seriesId: String?
)
