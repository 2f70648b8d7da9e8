/*
 * Converts episodes between the TytEpisode model and EpisodeDTO in both directions. fromDto also
 * stamps series and season ids from values stored by setSource. setSource must therefore be called
 * first on the same instance; otherwise both ids are empty.
 */
package app.episode

import com.normedex.lib.api.ccc.obj.EpisodeDTO
import mapper.Mapper
import tyt.model.TytEpisode

class EpisodeMapper : Mapper<TytEpisode, EpisodeDTO> {

    private var sourceTag: String = ""
    private var sourceId: String = ""

    override fun toDto(episode: TytEpisode): EpisodeDTO {
        return EpisodeDTO().apply {
            // A missing episode number becomes "0" here, while fromDto turns a missing one into
            // "".
            this.episode = episode.episodeNum ?: "0"
            episodeName = episode.episodeName ?: ""
            contentId = episode.contentId ?: ""
            videoImage = episode.videoImage ?: ""
            originalDate = episode.originalDate ?: ""
            videoType = episode.videoType ?: ""
            groupId = episode.groupId ?: ""
        }
    }

    override fun fromDto(dto: EpisodeDTO): TytEpisode {
        return TytEpisode().apply {
            episodeId = dto.episode ?: ""
            episodeNum = dto.episode ?: ""

            val seriesPublishPicType = dto.seriesPublishPicType
            // Only the exact value "l" takes the name from secondaryMark; any other value,
            // including null, uses episodeName.
            episodeName = if (seriesPublishPicType == "l")
                dto.secondaryMark ?: ""
            else
                dto.episodeName ?: ""

            contentId = dto.contentId ?: ""
            originalDate = dto.originalDate ?: ""
            videoImage = dto.videoImage ?: ""

            seriesId = sourceTag
            seasonId = sourceId

            videoType = dto.videoType ?: ""
            groupId = dto.groupId ?: ""
        }
    }

    fun setSource(sourceTag: String, sourceId: String) {
        this.sourceTag = sourceTag
        this.sourceId = sourceId
    }
}
