package app.episode

import com.normedex.lib.api.ccc.obj.EpisodeDTO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tyt.model.TytEpisode

@RunWith(RobolectricTestRunner::class)
class EpisodeMapperTest {

    private fun dto(picType: String?) = EpisodeDTO().apply {
        episode = "3"
        episodeName = "Ep 3"
        secondaryMark = "Part B"
        seriesPublishPicType = picType
        contentId = "VOD-3"
    }

    @Test
    fun fromDtoTakesSourceIdsAndPicTypeLUsesSecondaryMark() {
        val mapper = EpisodeMapper()
        mapper.setSource("S1", "S1-2")

        val portrait = mapper.fromDto(dto("p"))
        assertEquals(listOf("3", "3", "Ep 3", "VOD-3", "S1", "S1-2", ""),
            listOf(portrait.episodeId, portrait.episodeNum, portrait.episodeName, portrait.contentId,
                portrait.seriesId, portrait.seasonId, portrait.videoType))
        assertEquals("Part B", mapper.fromDto(dto("l")).episodeName)
    }

    @Test
    fun toDtoTurnsMissingEpisodeNumberIntoZeroAndOtherFieldsIntoEmpty() {
        val back = EpisodeMapper().toDto(TytEpisode().apply { contentId = "VOD-9" })

        assertEquals(listOf("0", "", "VOD-9", ""), listOf(back.episode, back.episodeName, back.contentId, back.groupId))
    }
}
