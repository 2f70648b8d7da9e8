/*
 * Gson model of one recommendation category, holding its name and program list, each null when
 * missing.
 */
package app.recommend

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RecommendCategory : Serializable {
    @SerializedName("category_name")
    val categoryName: String? = null

    @SerializedName("programs")
    val programs: ArrayList<RecommendProgram>? = null
}
