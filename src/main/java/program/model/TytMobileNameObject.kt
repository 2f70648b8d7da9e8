/*
 * Gson model that wraps one nullable name read from the "name" key.
 */
package program.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TytMobileNameObject(
    @SerializedName("name")
    private val name: String?,
): Serializable
