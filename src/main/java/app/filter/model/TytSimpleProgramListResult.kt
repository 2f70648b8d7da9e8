package app.filter.model

import com.google.gson.annotations.SerializedName
import com.tyt.lib.api.sections.obj.Meta
import java.io.Serializable

/**
 * The JSON key "data" maps to metas.
 */
data class TytSimpleProgramListResult(
    @SerializedName("data") val metas: ArrayList<Meta>,
    @SerializedName("pagination") val pagination: Pagination,
) : Serializable
