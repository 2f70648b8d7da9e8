/*
 * Gson-mapped, serializable wrapper holding a non-null list of filter topics.
 */
package app.filter.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FilterPanelResult(
    @SerializedName("filterItems") val filterItems: ArrayList<FilterItem>,
) : Serializable
