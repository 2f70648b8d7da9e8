/*
 * Gson-mapped, serializable paging info; snake_case JSON keys such as current_page map to
 * camelCase Int page and record counts.
 */
package app.filter.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Pagination(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("next_page") val nextPage: Int,
    @SerializedName("previous_page") val previousPage: Int,
    @SerializedName("total_pages") val totalPages: Int,
    @SerializedName("total_records") val totalRecords: Int,
) : Serializable {
    companion object
}
