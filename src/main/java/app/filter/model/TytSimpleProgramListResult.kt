package app.filter.model

import com.google.gson.annotations.SerializedName
import com.tyt.lib.api.sections.obj.Meta
import java.io.Serializable

/**
 * The JSON key "data" holds the program cards.
 */
data class TytSimpleProgramListResult(
    @SerializedName("data") val data: ArrayList<Meta>,
    @SerializedName("pagination") val pagination: Pagination,
) : Serializable
