/*
 * Holds a series record that Gson fills from JSON: its seasons, its season count and a flag for
 * showing season headlines. Equality and hashing cover containsSeason, displaySeasonHeadline and
 * numberOfSeasons but not seriesId. Series with different ids but equal contents therefore compare
 * equal.
 */
package app.episode.model

import com.google.gson.annotations.SerializedName

class Series {

    @SerializedName(value = "containsSeason")
    var containsSeason: ArrayList<Season>? = null

    @SerializedName(value = "displaySeasonHeadline")
    var displaySeasonHeadline: Boolean = false

    @SerializedName(value = "numberOfSeasons")
    var numberOfSeasons: Int = 0

    @SerializedName(value = "seriesId")
    var seriesId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Series) {
            return false
        }

        // Compares seasons in order through Season.equals, which in turn compares their nested
        // episodes.
        if (this.containsSeason != other.containsSeason) {
            return false
        }

        if (this.displaySeasonHeadline != other.displaySeasonHeadline) {
            return false
        }

        if (this.numberOfSeasons != other.numberOfSeasons) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result: Int = containsSeason?.hashCode() ?: 0
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        result = result * 31 + displaySeasonHeadline.hashCode()
        result = result * 31 + numberOfSeasons

        return result
    }

    override fun toString(): String {
        return "TytMobileSeries(containsSeasons=$containsSeason" +
                ", displaySeasonHeadline=$displaySeasonHeadline" +
                ", numberOfSeasons=$numberOfSeasons" +
                ", seriesId=$seriesId" +
                ")"
    }

    companion object
}
