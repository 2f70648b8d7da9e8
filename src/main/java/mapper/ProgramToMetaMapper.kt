package mapper

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.obj.ProgramDTO
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Action
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.sections.obj.Pics

class ProgramToMetaMapper(
    private val config: ILiTVConfig,
    private val mode: String,
    private val showScore: Boolean,
    private val secondaryOnly: Boolean = false
) : Mapper<Meta, ProgramDTO> {

    private var posterMapper = PosterBannerMapper()

    companion object {
        private const val TAG = "ProgramToMetaMapper"
    }

    override fun fromDto(litvObject: ProgramDTO): Meta {
        return buildMeta(litvObject as ProgramDTO)
    }

    fun buildMeta(serverData: ProgramDTO): Meta {
        var subTitle = ""
        // A series shows secondarymark in mode "l" or when secondaryOnly is set, and displayCount
        // otherwise. A non-series shows its score when showScore is set, and secondarymark
        // otherwise.
        if(serverData.isSeries){
            subTitle = if(mode == "l" || secondaryOnly){
                serverData.secondarymark ?: ""
            } else {
                serverData.displayCount ?: ""
            }
        } else if (showScore) {
            val score = serverData.score
            Log.c(TAG, "score = $score")
            subTitle = if(score.isNullOrEmpty()) "" else score
        } else {
            subTitle = serverData.secondarymark ?: ""
        }
        // Mode "l" uses the video image. Every other mode uses the picture.
        val pictureUrl =
            if (mode == "l") config.getPicsURL(serverData.videoImage) else config.getPicsURL(serverData.picture)
        var sid = 0
        // If seriesId is missing or not an integer, sid stays 0 and the Meta gets "0".
        try {
            serverData.seriesId?.let {
                sid = it.toInt()
            }
        } catch (e: Exception) {
        }
        // The episode path is used only when seriesId, season and episode are all non-empty, for
        // example "/vod/12/1/3". Otherwise the link falls back to "/vod/content_id/<contentId>".
        val referenceUrl =
            if(!serverData.seriesId.isNullOrEmpty() && !serverData.season.isNullOrEmpty() && !serverData.episode.isNullOrEmpty()) {
                "/vod/${serverData.seriesId}/${serverData.season ?: "0"}/${serverData.episode ?: "0"}"
            } else "/vod/content_id/${serverData.contentId}"
        val videoImageUrl = config.getPicsURL(serverData.videoImage) ?: ""
        return Meta(
            false,
            serverData.contentId,
            sid.toString(),
            serverData.season ?: "",
            serverData.episode ?: "",
            false,
            false,
            serverData.contentId,
            serverData.title ?: "",
            serverData.secondarymark ?: "",
            subTitle,
            "",
            Pics(null, null, "", pictureUrl),
            posterMapper.buildPoster(serverData.posterBanners),
            videoImageUrl,
            serverData.isSeries,
            Action(referenceUrl),
        )
    }

    override fun toDto(tytObject: Meta): ProgramDTO {
        return createProgramDto(tytObject as Meta?)
    }

    fun createProgramDto(tytMeta: Meta?): ProgramDTO {
        // Reverse mapping is not implemented; an empty DTO is returned.
        val litvProgramDto = ProgramDTO()
        return litvProgramDto
    }
}
