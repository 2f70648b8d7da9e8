/*
 * Holds one season record that Gson fills from JSON, including its episode and trailer lists.
 * Equality and hashing cover eleven fields and skip alternativeHeadline and episodeTotalText. The
 * lists compare element by element in order through Episode.equals, so fields that Episode ignores
 * are ignored here too.
 */
package app.episode.model

import com.google.gson.annotations.SerializedName

class Season {

    @SerializedName(value = "cronDesc")
    var cronDesc: String? = null

    @SerializedName(value = "alternativeHeadline")
    var alternativeHeadline: String? = null

    @SerializedName(value = "episodeTotalText")
    var episodeTotalText: String? = null

    /**
     * Compared as a data class, by both of its strings.
     */
    @SerializedName(value = "displayMode")
    var displayMode: SeasonDisplayMode? = null

    @SerializedName(value = "entry")
    var entry: SeasonEntry? = null

    /**
     * The JSON key episode maps to the plural property episodes.
     */
    @SerializedName(value = "episode")
    var episodes: ArrayList<Episode>? = null

    @SerializedName(value = "headline")
    var headline: String? = null

    @SerializedName(value = "lastEpisodeText")
    var lastEpisodeText: String? = null

    /**
     * Stays 0 when absent and is not checked against the size of episodes.
     */
    @SerializedName(value = "numberOfEpisodes")
    var numberOfEpisodes: Int = 0

    @SerializedName(value = "programId")
    var programId: String? = null

    @SerializedName(value = "recommendation")
    var recommendation: ArrayList<String>? = null

    @SerializedName(value = "seasonId")
    var seasonId: String? = null

    @SerializedName(value = "trailer")
    var trailer: ArrayList<Episode>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Season) {
            return false
        }

        if (this.cronDesc != other.cronDesc) {
            return false
        }

        if (this.displayMode != other.displayMode) {
            return false
        }

        if (this.entry != other.entry) {
            return false
        }

        if (this.episodes != other.episodes) {
            return false
        }

        if (this.headline != other.headline) {
            return false
        }

        if (this.lastEpisodeText != other.lastEpisodeText) {
            return false
        }

        if (this.numberOfEpisodes != other.numberOfEpisodes) {
            return false
        }

        if (this.programId != other.programId) {
            return false
        }

        if (this.recommendation != other.recommendation) {
            return false
        }

        if (this.seasonId != other.seasonId) {
            return false
        }

        if (this.trailer != other.trailer) {
            return false
        }

        return true
    }

    /**
     * Mirrors equals field for field, with multiplier 31 and 0 for nulls. List hashes come from
     * each element's hashCode, so hashing walks every nested episode and trailer.
     */
    override fun hashCode(): Int {
        var result: Int = cronDesc?.hashCode() ?: 0
        result = result * 31 + (displayMode?.hashCode() ?: 0)
        result = result * 31 + (entry?.hashCode() ?: 0)
        result = result * 31 + (episodes?.hashCode() ?: 0)
        result = result * 31 + (headline?.hashCode() ?: 0)
        result = result * 31 + (lastEpisodeText?.hashCode() ?: 0)
        result = result * 31 + numberOfEpisodes
        result = result * 31 + (programId?.hashCode() ?: 0)
        result = result * 31 + (recommendation?.hashCode() ?: 0)
        result = result * 31 + (seasonId?.hashCode() ?: 0)
        result = result * 31 + (trailer?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        // Nested episodes and trailers print through their own toString, so the output grows with
        // list length.
        return "TytMobileSeason(cronDesc=$cronDesc" +
                ", alternativeHeadline=$alternativeHeadline" +
                ", episodeTotalText=$episodeTotalText" +
                ", displayMode=$displayMode" +
                ", entry=$entry" +
                ", episodes=$episodes" +
                ", headline=$headline" +
                ", lastEpisodeText=$lastEpisodeText" +
                ", numberOfEpisodes=$numberOfEpisodes" +
                ", programId=$programId" +
                ", recommendation=$recommendation" +
                ", seasonId=$seasonId" +
                ", trailer=$trailer" +
                ")"
    }
}
