/*
 * Gson model of one recommended item read from JSON keys such as content_id and preview_video_url.
 * Every field is a nullable String left null when its key is absent, and the class is open and
 * Serializable.
 */
package app.recommend

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class RecommendProgram : Serializable {

    @SerializedName("type")
    val type: String? = null

    @SerializedName("content_id")
    val contentId: String? = null

    @SerializedName("video_image")
    val videoImage: String? = null

    @SerializedName("title")
    val title: String? = null

    @SerializedName("subtitle")
    val subtitle: String? = null

    @SerializedName("uri")
    val uri: String? = null

    @SerializedName("preview_video_url")
    val previewVideoUrl: String? = null

    companion object RecommendProgramFactory {}
}
