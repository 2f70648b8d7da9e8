/*
 * Gson model for one program's metadata as the mobile API returns it, with titles, ids, dates,
 * credits, themes, rating, provider and flags. Only the id and type fields and headline are
 * public, so other code reads only those.
 */
package program.model

import com.google.gson.annotations.SerializedName
import com.normedex.lib.api.ad.obj.LiAds3DTO
import com.tyt.lib.api.ccc.obj.TytCredit
import com.tyt.lib.api.ccc.obj.TytEndingTheme
import com.tyt.lib.api.ccc.obj.TytIdName
import com.tyt.lib.api.ccc.obj.TytOpeningTheme
import com.tyt.lib.api.ccc.obj.TytProvider
import com.tyt.lib.api.ccc.obj.TytRating
import com.tyt.lib.api.ccc.obj.TytRecommendTopic
import java.io.Serializable

/**
 * Gson sets fields directly, so a missing numeric or boolean key reads as 0 or false rather than
 * failing the parse. liads is declared in the body, so copy() gives it its default null instead of
 * carrying it over. Java serialization of an instance also needs every nested object type held
 * here to be serializable.
 */
data class TytMobileProgramInfo(
    @SerializedName("alternativeHeadline")
    private val alternativeHeadline: String?,

    @SerializedName("assetId")
    private val assetId: String?,

    @SerializedName("award")
    private val award: String?,

    @SerializedName("breakTimeCodes")
    private val breakTimeCodes: List<Int>?,

    @SerializedName("contentId")
    val contentId: String?,

    @SerializedName("contentType")
    val contentType: String?,

    @SerializedName("copyrightYear")
    private val copyrightYear: Int,

    @SerializedName("countryOfOrigin")
    private val countryOfOrigin: List<TytIdName>?,

    @SerializedName("credits")
    private val credits: List<TytCredit>?,

    @SerializedName("dateCreated")
    private val dateCreated: String?,

    @SerializedName("dateModified")
    private val dateModified: String?,

    @SerializedName("datePublished")
    private val datePublished: String?,

    @SerializedName("description")
    private val description: String?,

    @SerializedName("duration")
    private val duration: Int,

    @SerializedName("endingTheme")
    private val endingTheme: TytEndingTheme?,

    @SerializedName("episodeId")
    val episodeId: String?,

    @SerializedName("expires")
    private val expires: String?,

    @SerializedName("genre")
    private val genre: List<TytIdName>?,

    @SerializedName("headline")
    val headline: String?,

    @SerializedName("image")
    private val image: String?,

    @SerializedName("inLanguage")
    private val inLanguage: List<TytIdName>?,

    @SerializedName("isAccessibleForFree")
    private val isAccessibleForFree: Boolean,

    @SerializedName("isBasedOn")
    private val isBasedOn: List<TytIdName>?,

    @SerializedName("isExposed")
    private val isExposed: Boolean,

    @SerializedName("isSeries")
    private val isSeries: Boolean,

    @SerializedName("liadTopicId")
    private val liadTopicId: String?,

    @SerializedName("openingTheme")
    private val openingTheme: TytOpeningTheme?,

    @SerializedName("rating")
    private val rating: TytRating?,

    @SerializedName("seasonId")
    val seasonId: String?,

    @SerializedName("seriesId")
    val seriesId: String?,

    @SerializedName("score")
    private val score: Double?,

    @SerializedName("thumbnailUrl")
    private val thumbnailUrl: String?,

    @SerializedName("uploadDate")
    private val uploadDate: String?,

    @SerializedName("warning")
    private val warning: String?,

    @SerializedName("provider")
    private val provider: TytProvider?,

    @SerializedName("videoType")
    val videoType: String,

    @SerializedName("recommend_topic")
    private val recommend_topic: List<TytRecommendTopic>?,

    @SerializedName("isVerticalVideo")
    private val isVerticalVideo: Boolean,
): Serializable {
    // Kept out of equals, hashCode and toString
    @SerializedName("liads")
    private val liads: LiAds3DTO? = null
}
