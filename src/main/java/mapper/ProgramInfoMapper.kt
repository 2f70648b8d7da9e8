/*
 * Copies a server ProgramInfoDTO into a TytProgramInfo field by field, replacing nulls with empty
 * strings, empty lists or zero and rebuilding nested lists as Tyt objects. Picture paths go
 * through ILiTVConfig.getPicsURL and ratings go through a RatingMapper. The recommend topic is
 * looked up in a content type list that callers supply through setContentTypeDTOs beforehand.
 * Theme times and film length are parsed from the DTO, falling back to zero or left unset when
 * parsing fails. The reverse direction returns an empty DTO.
 */
package mapper

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.obj.ContentTypeDTO
import com.normedex.lib.api.ccc.obj.ProgramInfoDTO
import com.normedex.lib.utils.Log
import com.tyt.lib.api.ccc.obj.TytBreakTimeCode
import com.tyt.lib.api.ccc.obj.TytCountry
import com.tyt.lib.api.ccc.obj.TytCredit
import com.tyt.lib.api.ccc.obj.TytEndingTheme
import com.tyt.lib.api.ccc.obj.TytGenre
import com.tyt.lib.api.ccc.obj.TytIdName
import com.tyt.lib.api.ccc.obj.TytOpeningTheme
import com.tyt.lib.api.ccc.obj.TytPicture
import com.tyt.lib.api.ccc.obj.TytProgramInfo
import com.tyt.lib.api.ccc.obj.TytPronunciation
import com.tyt.lib.api.ccc.obj.TytProvider
import com.tyt.lib.api.ccc.obj.TytRecommendTopic

class ProgramInfoMapper(private val config: ILiTVConfig) : Mapper<TytProgramInfo, ProgramInfoDTO> {

    private val ratingMapper = RatingMapper()
    /**
     * Shared state read by every buildProgramInfo call; it starts empty, so until
     * setContentTypeDTOs supplies entries each result gets a null recommend_topic.
     */
    private var contentTypeDTOs: List<ContentTypeDTO>? = ArrayList()

    companion object {
        private const val TAG = "ProgramInfoMapper"
    }

    override fun fromDto(litvObject: ProgramInfoDTO): TytProgramInfo {
        return buildProgramInfo(litvObject as ProgramInfoDTO)
    }

    fun buildProgramInfo(serverData: ProgramInfoDTO): TytProgramInfo {
        val result = TytProgramInfo()
        result.content_type = serverData.contentType
        result.asset_id = serverData.assetId ?: ""
        result.awards = serverData.awards ?: ""

        // Left unset when the midroll list is null or empty; otherwise each code becomes one
        // TytBreakTimeCode in the same order.
        val breakTimeCodes = serverData.midrollDTO.timeCodes
        if (!breakTimeCodes.isNullOrEmpty()) {
            val list = ArrayList<TytBreakTimeCode>()
            breakTimeCodes.forEach {
                val intTime = it.toInt()
                list.add(TytBreakTimeCode().apply { time = intTime })
            }
            result.break_time_codes = list
        }
        result.charge_mode = serverData.chargeMode ?: ""
        result.content_id = serverData.contentId ?: ""
        result.copyright = serverData.copyright ?: emptyList()

        if (serverData.countryDTOs != null && serverData.countryDTOs.isNotEmpty()) {
            val list = ArrayList<TytCountry>()
            serverData.countryDTOs.forEach {
                list.add(TytCountry().apply {
                    id = it.id ?: ""
                    name = it.name ?: ""
                    group = it.group ?: ""
                })
            }
            result.countries = list
        }
        // Credit groups whose human list is null or empty are dropped, so credits may be shorter
        // than creditDTOs, and input where every group is empty gives an empty credits list rather
        // than leaving it unset.
        if(!serverData.creditDTOs.isNullOrEmpty()){
            val creditList = ArrayList<TytCredit>()
            serverData.creditDTOs.forEach{
                val humanList = it.humanDTOs
                Log.i(TAG, "litvCredit (${it.type}, ${it.typeName}) humanList = $humanList")
                if(!humanList.isNullOrEmpty()){
                    creditList.add(TytCredit().apply {
                        type = it.type
                        type_name = it.typeName
                        val nameList = ArrayList<TytIdName>()
                        humanList.forEach{ human ->
                            nameList.add(TytIdName().apply {
                                id = human.id
                                name = human.name
                            })
                        }
                        name_list = nameList
                    })
                }
            }
            result.credits = creditList
        }
        result.cron_desc = serverData.cronDesc ?: ""
        result.description = serverData.description ?: ""

        // Both times are parsed before the theme is built, so if either fails to parse the
        // exception is swallowed and ending_theme stays unset rather than half filled.
        if (serverData.endingThemeDTO != null) {
            try {
                val startTimeInt = serverData.endingThemeDTO.startTime.toInt()
                val endTimeInt = serverData.endingThemeDTO.endTime.toInt()

                result.ending_theme = TytEndingTheme().apply {
                    start_time = startTimeInt
                    end_time = endTimeInt
                }
            } catch (e: Exception) {
            }
        }
        // Unlike the other string fields, a missing episode becomes "0", not an empty string.
        result.episode_id = serverData.episode ?: "0"
        // A null length is treated as "0" and a non-numeric one also yields 0, for example "95"
        // gives 95 and "abc" gives 0.
        try {
            result.film_length = (serverData.filmLength ?: "0").toInt()
        } catch (e: Exception) {
            result.film_length = 0
        }
        if(serverData.genreDTOs != null && serverData.genreDTOs.isNotEmpty()){
            val list = ArrayList<TytGenre>()
            serverData.genreDTOs.forEach {
                list.add(TytGenre().apply {
                    id = it.id ?: ""
                    name = it.name ?: ""
                    group = it.group ?: ""
                })
            }
            result.genres = list
        }
        result.is_series = serverData.isSeries
        result.off_shelf_date = serverData.offShelfDate ?: ""

        // Same rule as the ending theme: a parse failure on either bound leaves opening_theme
        // unset.
        if (serverData.openingThemeDTO != null) {
            try {
                val startTimeInt = serverData.openingThemeDTO.startTime.toInt()
                val endTimeInt = serverData.openingThemeDTO.endTime.toInt()

                result.opening_theme = TytOpeningTheme().apply {
                    start_time = startTimeInt
                    end_time = endTimeInt
                }
            } catch (e: Exception) {
            }
        }
        result.original_date = serverData.originalDate ?: ""

        // p comes from the picture path and l from the video image path, each turned into a full
        // address by getPicsURL; a null path is passed on as an empty string.
        val picture = TytPicture()
        picture.p = config.getPicsURL(serverData.picture ?: "")
        picture.l = config.getPicsURL(serverData.videoImage ?: "")
        result.picture = picture

        result.poster_banners = serverData.posterBanners ?: emptyList()
        if(!serverData.pronunciationDTOs.isNullOrEmpty()){
            val tytPronunciation = ArrayList<TytPronunciation>()
            serverData.pronunciationDTOs.forEach{
                tytPronunciation.add(TytPronunciation().apply {
                    id = it.id ?: ""
                    name = it.name ?: ""
                })
            }
            result.pronunciation = tytPronunciation
        }
        if (serverData.provider != null) {
            result.provider = TytProvider().apply {
                logo = serverData.provider.logo
                name = serverData.provider.name
            }
        }

        // Rating is only built when present, delegating to the shared RatingMapper.
        if (serverData.rating != null) {
            result.rating = ratingMapper.buildRating(serverData.rating)
        }
        Log.e(TAG, "mapper contentTypeDTOs = $contentTypeDTOs, serverData.contentType = ${serverData.contentType}")
        // The topic name comes from the first supplied content type whose contentType equals the
        // server's; no list, no match or a blank contentName all give a null recommend_topic, and
        // a match gives a one-element list.
        if(contentTypeDTOs != null && contentTypeDTOs!!.isNotEmpty()) {
            val contentTypeDTO = contentTypeDTOs!!.find {
                serverData.contentType == it.contentType
            }

            val contentName = contentTypeDTO?.contentName
            Log.b(TAG, "mapper contentTypeDTO serverData.contentType = ${serverData.contentType}, contentName = $contentName")
            if (!contentName.isNullOrEmpty()) {
                val recommendTopic = TytRecommendTopic()
                recommendTopic.name = contentName
                result.recommend_topic = arrayListOf<TytRecommendTopic>(recommendTopic)
            } else {
                result.recommend_topic = null
            }
        } else {
            result.recommend_topic = null
        }
        result.release_year = serverData.releaseYear ?: ""
        // A null score becomes "0".
        result.score = (serverData.score ?: 0).toString()
        result.season_id = serverData.season ?: ""
        result.series_id = serverData.seriesId ?: ""
        result.sub_title = serverData.secondarymark ?: ""
        result.title = serverData.title
        // video_image repeats the address already put into picture.l.
        result.video_image = config.getPicsURL(serverData.videoImage ?: "")
        result.video_type = serverData.videoType ?: ""
        result.group_id = serverData.groupId
        // Builds a single warning line: the fixed prefix, then each parental control name joined
        // by "、" and closed by "。", for example names A and B give prefix + "A、B。".
        if (!serverData.parentalControlDTOs.isNullOrEmpty()) {
            val buf = StringBuilder()
            buf.append("※此內容含有：")
            var parentalControlDTOs = serverData.parentalControlDTOs
            val size = parentalControlDTOs.size
            for (i in 0 until size) {
                buf.append(parentalControlDTOs.get(i).name)
                if (i == size - 1) {
                    buf.append("。")
                } else {
                    buf.append("、")
                }
            }
            result.warning_sign = buf.toString()
        }
        result.liAds3DTO = serverData.liAds3DTO
        return result
    }

    /**
     * Replaces the lookup list used for recommend topics; a null or empty list turns that lookup
     * off for later builds, and results already returned are not changed.
     */
    fun setContentTypeDTOs(contentTypes: List<ContentTypeDTO>?){
        Log.i(TAG, "setContentTypeDTOs $contentTypes")
        contentTypeDTOs = contentTypes
    }

    override fun toDto(tytObject: TytProgramInfo): ProgramInfoDTO {
        return createProgramInfoDto(tytObject as TytProgramInfo?)
    }
    fun createProgramInfoDto(tytProgramInfo: TytProgramInfo?): ProgramInfoDTO {
        // Reverse mapping is not implemented; an empty DTO is returned.
        val result = ProgramInfoDTO()
        return result
    }
}
