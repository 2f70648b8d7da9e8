/*
 * Gson-mapped, serializable entry with icon, label and clickThrough strings, all non-null in
 * Kotlin.
 */
package app.filter.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TytSimpleFilterDTO(
    @SerializedName("icon") val icon: String,
    @SerializedName("label") val label: String,
    @SerializedName("clickThrough") val clickThrough: String,
) : Serializable
