/*
 * Gson-mapped, serializable choice with label, id and value strings; toString prints all three
 * fields.
 */
package app.filter.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Option(
    @SerializedName("label") val label: String,
    @SerializedName("id") val id: String,
    @SerializedName("value") val value: String,
) : Serializable {
    override fun toString(): String {
        return "Option(label='$label', id='$id', value='$value')"
    }
}
