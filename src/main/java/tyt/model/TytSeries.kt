package tyt.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The season and episode tree of one series: sections, each holding seasons of episodes.
 */
class TytSeries : Serializable {

    @SerializedName(value = "series_id")
    var seriesId: String? = null

    @SerializedName(value = "sections")
    var sections: List<TytSection>? = null

    /** True when no season of any section holds an episode, also when there are no sections. */
    fun hasNoEpisodes(): Boolean {
        return sections.orEmpty().all { section ->
            section.seasons.orEmpty().all { it.episodes.isNullOrEmpty() }
        }
    }

    /**
     * Fills each episode's missing series and season ids from the tree, so a picked episode
     * carries the ids its program info is fetched by.
     */
    fun propagateIds() {
        sections?.forEach { section ->
            section.seasons?.forEach { season ->
                season.episodes?.forEach { episode ->
                    if (episode.seriesId.isNullOrEmpty()) episode.seriesId = seriesId
                    if (episode.seasonId.isNullOrEmpty()) episode.seasonId = season.seasonId
                }
            }
        }
    }

    /** The content ids of the series' other episodes, the programs related to the given one in its tree. */
    fun getRelatedContentIds(contentId: String): ArrayList<String> =
        sections.orEmpty().flatMap { it.seasons.orEmpty() }.flatMap { it.episodes.orEmpty() }
            .mapNotNull { it.contentId }.filterTo(ArrayList()) { it != contentId }

    /** Marks every section as vertical video or not. */
    fun setSectionsFlag(flag: Boolean) {
        sections?.forEach { it.flag = flag }
    }

    override fun toString(): String {
        return "TytSeries(seriesId=$seriesId, sections=${sections?.size})"
    }
}
