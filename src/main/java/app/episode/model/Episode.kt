/*
 * Holds one episode record that Gson fills from JSON under the serialized names. Equality and
 * hashing use nine fields. They ignore alternativeHeadline, contentId, recommendation,
 * uploadedDate and isUploaded, so episodes that differ only in those fields compare equal and hash
 * alike. toString prints every field under the TytMobileEpisode label.
 */
package app.episode.model

import com.google.gson.annotations.SerializedName

class Episode {

    @SerializedName(value = "alternativeHeadline")
    var alternativeHeadline: String? = null

    @SerializedName(value = "clickThrough")
    var clickThrough: String? = null

    @SerializedName(value = "contentId")
    var contentId: String? = null

    @SerializedName(value = "displayDate")
    var displayDate: String? = null

    @SerializedName(value = "duration")
    var duration: String? = null

    @SerializedName(value = "episodeId")
    var episodeId: String? = null

    @SerializedName(value = "episodeText")
    var episodeText: String? = null

    @SerializedName(value = "headline")
    var headline: String? = null

    @SerializedName(value = "recommendation")
    var recommendation: ArrayList<String>? = null

    @SerializedName(value = "programEpisodeId")
    var programEpisodeId: String? = null

    /**
     * Keeps 0 when the JSON omits it, because every property has an initializer and Gson can build
     * the class through its no-argument constructor.
     */
    @SerializedName(value = "sortOrder")
    var sortOrder: Int = 0

    @SerializedName(value = "thumbnailUrl")
    var thumbnailUrl: String? = null

    @SerializedName(value = "uploadedDate")
    var uploadedDate: String? = null

    @SerializedName(value = "isUploaded")
    var isUploaded: Boolean = false

    /**
     * Checks field by field and returns false at the first mismatch; != on nullable strings is
     * null-safe, so two nulls count as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Episode) {
            return false
        }

        if (this.clickThrough != other.clickThrough) {
            return false
        }

        if (this.displayDate != other.displayDate) {
            return false
        }

        if (this.duration != other.duration) {
            return false
        }

        if (this.episodeId != other.episodeId) {
            return false
        }

        if (this.episodeText != other.episodeText) {
            return false
        }

        if (this.headline != other.headline) {
            return false
        }

        if (this.programEpisodeId != other.programEpisodeId) {
            return false
        }

        if (this.sortOrder != other.sortOrder) {
            return false
        }

        if (this.thumbnailUrl != other.thumbnailUrl) {
            return false
        }

        return true
    }

    /**
     * Folds the same nine fields as equals with multiplier 31, with null counting as 0, so equal
     * episodes always hash alike. For example, all nulls and sortOrder 5 give 0 until sortOrder,
     * then 5, then 5*31 = 155. Overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result: Int = clickThrough?.hashCode() ?: 0
        result = result * 31 + (displayDate?.hashCode() ?: 0)
        result = result * 31 + (duration?.hashCode() ?: 0)
        result = result * 31 + (episodeId?.hashCode() ?: 0)
        result = result * 31 + (episodeText?.hashCode() ?: 0)
        result = result * 31 + (headline?.hashCode() ?: 0)
        result = result * 31 + (programEpisodeId?.hashCode() ?: 0)
        result = result * 31 + sortOrder
        result = result * 31 + (thumbnailUrl?.hashCode() ?: 0)

        return result
    }

    /**
     * Lists all fourteen fields, including the ones equals ignores.
     */
    override fun toString(): String {
        return "TytMobileEpisode(alternativeHeadline=$alternativeHeadline" +
                ", clickThrough=$clickThrough" +
                ", contentId=$contentId" +
                ", displayDate=$displayDate" +
                ", duration=$duration" +
                ", episodeId=$episodeId" +
                ", episodeText=$episodeText" +
                ", headline=$headline" +
                ", recommendation=$recommendation" +
                ", programEpisodeId=$programEpisodeId" +
                ", sortOrder=$sortOrder" +
                ", thumbnailUrl=$thumbnailUrl" +
                ", uploadedDate=$uploadedDate" +
                ", isUploaded=$isUploaded" +
                ")"
    }
}
