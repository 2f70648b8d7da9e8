/*
 * Gson-mapped, serializable filter option with label, type and attribute name, plus a nullable
 * list of choices; toString prints every field.
 */
package app.filter.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FilterOption(
    @SerializedName("label") val label: String,
    @SerializedName("type") val type: String,
    @SerializedName("attributeName") val attributeName: String,
    @SerializedName("options") val options: ArrayList<Option>?,
) : Serializable {
    override fun toString(): String {
        return "FilterOption(label='$label', type='$type', attributeName='$attributeName', options=$options)"
    }
}
