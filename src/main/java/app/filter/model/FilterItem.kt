/*
 * Gson-mapped, serializable topic with an id, a name and a nullable list of filter options.
 */
package app.filter.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FilterItem(
    @SerializedName("topicId") val topicId: String,
    @SerializedName("topicName") val topicName: String,
    @SerializedName("filterOptions") val filterOptions: ArrayList<FilterOption>?,
) : Serializable {
    companion object
}
