/*
 * Builds the ordered list of content sections shown for one topic, by combining several remote
 * sources into Section objects. search looks up the topic in the refreshed menu, then appends
 * sections in a fixed order: the topic's ads, the channel sections for channel or home topics,
 * user history and favorites, rankings, drama recommendations, menu entries and main-content
 * categories. The nested mappers turn ad, recommendation and menu DTOs into Meta items with
 * navigation URLs. The ad mapper is rebuilt on each call, and a companion flag is flipped by every
 * ad mapped.
 */
package app.epg

import android.net.Uri
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.acs.obj.AcsAdDTO
import com.normedex.lib.api.acs.obj.AcsItemDTO
import com.normedex.lib.api.ccc.obj.GetMainContentDTO
import com.normedex.lib.api.ccc.obj.MenuItemDTO
import com.normedex.lib.api.fino.obj.HiNetPPNRecommendProgramDTO
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Action
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.sections.obj.Pics
import com.tyt.lib.api.sections.obj.Section
import com.tyt.lib.api.sections.obj.Sections
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mapper.EpgLineupMapper
import mapper.Mapper
import mapper.ProgramMapper
import mapper.ProgramToMetaMapper
import kotlin.random.Random

/**
 * Every remote call in search runs on the injected dispatcher, and the result is one Sections
 * value, which always carries 0 as its first argument.
 */
class GetSectionsUseCaseLiTV(
    private val config: CoroutineDispatcher,
    private val iLiTVConfig: ILiTVConfig,
    private val menuApi: RefreshApi,
    private val contentTypeApi: ConfigApi,
    private val mainContentApi: LoadApi,
    private val programApi: ScheduleApi,
    private val hiNetPPNRecommendProgramApi: LogoutApi,
    private val sessionApi: SessionApi,
    private val epgApi: LineupApi,
    private val favoriteChannelUseCase: FavoriteChannelUseCase,
    private val channelMapper: SessionState
) : SearchApi {

    /**
     * Reassigned at the start of each search call, before its only use in the first section, so
     * the ad flag matches the topic being built.
     */
    private lateinit var adMapper: ProgramMapper<Meta, AcsAdDTO>

    /**
     * The order in which sections are appended here is the order the caller receives. If no menu
     * item's appKey equals topicId, an ApiException with code 5020 is thrown before any section is
     * built.
     */
    override suspend fun search(topicId: String): Sections = withContext(config) {
        val mainMenuDto = menuApi.refresh()
        val topic: AcsItemDTO = mainMenuDto.items.find { it.appKey == topicId }
            ?: throw ApiException(
                LiTVError(
                    5020,
                    "topic id ($topicId) not found"
                )
            )
        // Only the topic ids "channel" and "freechannel" count as channel topics. Every other id,
        // including "home", leaves this false.
        var isChannelTopic = false
        when (topicId) {
            "channel" -> isChannelTopic = true
            "freechannel" -> isChannelTopic = true
            else -> {
                isChannelTopic = false
            }
        }
        // Ads on channel topics are mapped with isAd false, and ads on all other topics with isAd
        // true.
        adMapper = ProgramMapper(AcsAdDtoToMetaMapper(!isChannelTopic))
        Log.e(TAG, "topic_id = $topicId")
        // For example, layoutType 3 gives "tid00000001", and any other layout gives "tid00000002".
        val tid = if (topic.content.layoutType == 3) "tid00000001" else "tid00000002"
        val sections = mutableListOf<Section>()
        sections += Section(
            sectionId = topic.appKey,
            sectionTid = tid,
            sectionName = topic.title,
            sectionType = "programs",
            sectionItems = adMapper.map(topic.content.adList),
            sectionMaxCount = 5
        )

        val contentTypeList = contentTypeApi.fetchConfig()
        // A null result here is what lets a channel topic take the early-return branch below.
        val contentType = contentTypeList.find { it.contentType == topic.appKey }
        // Channel topics without a content type, and the home topic, get the channel sections first
        if ((contentType == null && isChannelTopic) || topic.appKey == "home") {
            sections += Section(
                sectionId = topic.appKey,
                sectionTid = "tid00000009",
                sectionName = "繼續觀看頻道",
                sectionType = "user_last_channel",
                sectionItems = emptyList()
            )
            sections += Section(
                sectionId = topic.appKey,
                sectionTid = "tid00000010",
                sectionName = "我的最愛頻道",
                sectionType = "channel_favorite",
                sectionItems = emptyList()
            )
            if (topic.appKey == "home") {
                // A null or empty lineup skips the top-channels section, but home still goes on to
                // the common sections below.
                var channelList = epgApi.fetchLineup(iLiTVConfig.getDefaultHeadendId(), "21")
                Log.c(TAG, " query category id 5 epgLineupDTOs = $channelList")
                if (channelList != null
                    && channelList.isNotEmpty()
                ) {
                    sections += Section(
                        sectionId = topic.appKey,
                        sectionTid = "tid00000009",
                        sectionName = "熱門收視頻道",
                        sectionType = "channel_top_50",
                        sectionItems = ProgramMapper(EpgLineupMapper(iLiTVConfig)).map(channelList)
                    )
                }
            } else {
                // A channel topic with no matching content type reaches this branch and returns
                // straight after it. It never gets the history, ranking, menu or main-content
                // sections.
                var channelList = epgApi.fetchLineup(
                    iLiTVConfig.getDefaultHeadendId(),
                    "5"
                )
                Log.c(TAG, " query category id 5 epgLineupDTOs = $channelList")
                if (channelList != null
                    && channelList.isNotEmpty()
                ) {
                    sections += Section(
                        sectionId = topic.appKey,
                        sectionTid = "tid00000010",
                        sectionName = "新聞‧財經",
                        sectionType = "channel_top_50",
                        sectionItems =  ProgramMapper(EpgLineupMapper(iLiTVConfig)).map(channelList)
                    )
                }
                return@withContext Sections(
                    0,
                    sections = sections,
                    topicId = topicId
                )
            }
        }

        // Every topic except the early-returning channel topics gets these two placeholder
        // sections. Their items are empty here.
        sections += Section(
            sectionId = topic.appKey,
            sectionTid = "tid00000003",
            sectionName = "觀看紀錄",
            sectionType = "progress_mark",
            sectionItems = emptyList()
        )
        sections += Section(
            sectionId = topic.appKey,
            sectionTid = "tid00000003",
            sectionName = "我的收藏",
            sectionType = "favorite",
            sectionItems = emptyList()
        )
        val programToMetaMapper = ProgramMapper(ProgramToMetaMapper(iLiTVConfig, "p", false))
        // A null schedule is treated as an empty list, so no ranking section is added instead of
        // failing.
        val programDTOs = programApi.fetchSchedule(topic.appKey) ?: emptyList()
        if (programDTOs.isNotEmpty()) {
            sections += Section(
                sectionId = topic.appKey,
                sectionTid = "tid00000006",
                sectionName = "排行榜",
                sectionType = "programs",
                sectionItems = programToMetaMapper.map(programDTOs)
            )
        }

        // This section is added for the topic id "drama" only, whatever the recommendation call
        // returns.
        if (topicId == "drama") {
            val hiNetPPNProgramMapper = ProgramMapper(HiNetPPNRecommendProgramDtoToMetaMapper())
            val hiNetPPNRecommendProgramDTOList = hiNetPPNRecommendProgramApi.logout()
            sections += Section(
                sectionId = topic.appKey,
                sectionTid = "tid00000005",
                sectionName = "必看強劇推薦",
                sectionType = "litv_fake_data_hinet_ppn_program",
                sectionItems = hiNetPPNProgramMapper.map(hiNetPPNRecommendProgramDTOList)
            )
        }

        // MenuData
        val menuDataDTO = sessionApi.fetchSession(topicId)
        // A null session result adds nothing. The section takes its id from the session's
        // contentType rather than the topic key.
        if (menuDataDTO != null) {
            var menuDataToMetaMapper = ProgramMapper(MenuItemDtoToMetaMapper())
            // Items of menu type "P" or "F" are dropped. If every item is one of these, no menu
            // section is added.
            val menuItemDTOList =
                menuDataDTO.items.filter { it.menuType != "P" && it.menuType != "F" }
            if (menuItemDTOList.isNotEmpty()) {
                sections += Section(
                    sectionId = menuDataDTO.contentType,
                    sectionTid = "tid00000007",
                    sectionName = menuDataDTO.contentName,
                    sectionType = "litv_fake_data_ccc_menu",
                    sectionItems = menuDataToMetaMapper.map(menuItemDTOList)
                )
            }
        }

        // MainContent
        val programDTOList: GetMainContentDTO? = mainContentApi.load(topicId)
        // Each main-content category becomes one section, mapped with that category's own picture
        // type.
        if (programDTOList != null) {
            // Sections are appended in place, so an exception in a later category stops the loop
            // but keeps the categories already added.
            try {
                programDTOList.mainContentCategoryDTO?.forEach { mainContentCategoryDTO ->
                    val pt = mainContentCategoryDTO.programPublishPicsType
                    var programToMetaMapper = ProgramMapper(
                        ProgramToMetaMapper(
                            iLiTVConfig,
                            pt,
                            true
                        )
                    )
                    // For example, picture type "l" gives "tid00000004". Otherwise a first program
                    // of type "movie" gives "tid00000008". Anything else gives "tid00000003",
                    // including a null or empty program list, because an empty list makes get(0)
                    // throw and the catch picks the default.
                    val tid = if (pt == "l") "tid00000004" else try {
                        if (mainContentCategoryDTO.programs?.get(0)
                                ?.contentType == "movie"
                        ) "tid00000008" else "tid00000003"
                    } catch (e: Exception) {
                        "tid00000003"
                    }
                    sections += Section(
                        sectionId = mainContentCategoryDTO.categoryId,
                        sectionTid = tid,
                        sectionName = mainContentCategoryDTO.categoryName,
                        sectionType = "programs",
                        sectionItems = programToMetaMapper.map(mainContentCategoryDTO.programs.orEmpty())
                    )
                }
            } catch (e: Exception) {
            }
        }
        Sections(
            0,
            sections = sections,
            topicId = topicId
        )
    }

    /**
     * Maps one ad to a Meta and derives a navigation URL from the query parameters of its
     * clickThrough link.
     */
    class AcsAdDtoToMetaMapper(private val isAd: Boolean) : Mapper<Meta, AcsAdDTO> {

        /**
         * Counts the ads mapped by this instance. It is used only in the log line.
         */
        private var count = 0

        override fun fromDto(remoteEntity: AcsAdDTO): Meta {
            Log.i(TAG, "AcsAdDtoToMetaMapper mapFrom ($count)")
            val isHotChannel = true
            var isAdItem = isAd
            var contentId = ""
            // A missing content_id turns into the text "null" through the string template. A
            // "channel" view marks the item as not an ad, even when the mapper was built with isAd
            // true.
            try {
                val uri = Uri.parse(remoteEntity.clickThrough)
                contentId = "${uri.getQueryParameter("content_id")}"
                val view = uri.getQueryParameter("view")
                val viewText = "$view"
                when (viewText) {
                    "channel" -> {
                        isAdItem = false
                    }
                }
            } catch (e: Exception) {
            }
            // For example, view=vod&content_type=drama&category_id=12 gives
            // "/section/litv_drama_C_12?topic_id=drama". A vod link with no category gives
            // "/topic/drama". Any exception while parsing falls back to the raw clickThrough.
            val url = try {
                val uri = Uri.parse(remoteEntity.clickThrough)
                when (uri.getQueryParameter("view")) {
                    "vod" -> {
                        val contentType = uri.getQueryParameter("content_type")
                        val catetoryId = uri.getQueryParameter("category_id")
                        // A vod link with a category opens its section, otherwise the content type's topic
                        if (catetoryId != null && catetoryId.isNotEmpty()) {
                            if (contentType != null && contentType.isNotEmpty()) {
                                "/section/litv_${contentType}_C_${catetoryId}?topic_id=${contentType}"
                            } else {
                                remoteEntity.clickThrough
                            }
                        } else {
                            "/topic/${contentType}"
                        }
                    }
                    "channel" -> {
                        // For example, view=channel&content_id=abc&headend_id=h1 gives
                        // "/channel/watch/abc/h1". An empty or missing headend_id leaves it as
                        // "/channel/watch/abc".
                        val headendId = uri.getQueryParameter("headend_id")
                        val pattern = StringBuilder()
                        pattern.append("/channel/watch/")
                        pattern.append(uri.getQueryParameter("content_id"))
                        if (headendId != null && headendId.isNotEmpty()) {
                            pattern.append("/")
                            pattern.append(headendId)
                        }
                        pattern.toString()
                    }
                    "detail" -> {
                        remoteEntity.clickThrough
                    }
                    else -> {
                        remoteEntity.clickThrough
                    }
                }
            } catch (e: Exception) {
                remoteEntity.clickThrough
            }
            // Successive ads alternate isAdShowText, and this carries across search calls. The
            // first ad mapped after startup gets true, and the next gets false.
            toggleState = !toggleState
            // A coin flip decides whether fallbackTitle carries the ad title or stays empty, so
            // the same ad can map differently from one call to the next.
            val showText = Random.nextBoolean()
            count++
            return Meta(
                isHotChannel = isHotChannel && !isAdItem,
                conTag = contentId,
                multistripSourceId = "0",
                "",
                "",
                isAd = isAdItem,
                isAdShowText = toggleState,
                id = remoteEntity.id,
                title = remoteEntity.title,
                originalTitle = remoteEntity.title,
                shortTitle = remoteEntity.title,
                fallbackTitle = if (showText) remoteEntity.title ?: "" else "",
                pics = Pics(
                    posterPic = remoteEntity.data,
                    p2 = "",
                    p3 = remoteEntity.thumbnail
                ),
                isClosedCaption = false,
                action = Action(url = url),
                clickThrough = url
            )
        }

        /**
         * Returns a new default DTO and ignores the Meta passed in.
         */
        override fun toDto(localEntity: Meta): AcsAdDTO {
            return AcsAdDTO()
        }
    }

    /**
     * Maps a recommended program to a Meta whose VOD link is built from its series id.
     */
    class HiNetPPNRecommendProgramDtoToMetaMapper : Mapper<Meta, HiNetPPNRecommendProgramDTO> {

        /**
         * Returns a new default DTO and ignores the Meta passed in.
         */
        override fun toDto(localEntity: Meta): HiNetPPNRecommendProgramDTO {
            return HiNetPPNRecommendProgramDTO()
        }

        override fun fromDto(remoteEntity: HiNetPPNRecommendProgramDTO): Meta {
            // The series id is parsed as an Int, and a null or non-numeric value leaves 0. For
            // example, "123" gives multistripSourceId "123" and the URL "/vod/123/0/0".
            var index = 0
            try {
                var series = remoteEntity.series_id
                if (series != null) {
                    index = series.toInt()
                }
            } catch (e: Exception) {
            }
            return Meta(
                isHotChannel = false,
                conTag = remoteEntity.content_id ?: "",
                multistripSourceId = "$index",
                "",
                "",
                isAd = false,
                isAdShowText = false,
                id = remoteEntity.content_id ?: "",
                title = remoteEntity.title ?: "",
                originalTitle = remoteEntity.description ?: "",
                shortTitle = remoteEntity.subtitle ?: "",
                fallbackTitle = "",
                pics = Pics(
                    posterPic = remoteEntity.l_picture ?: "",
                    p2 = "",
                    p3 = remoteEntity.p3_picture ?: ""
                ),
                isClosedCaption = false,
                action = Action(
                    url = "/vod/$index/0/0"
                ),
                clickThrough = "/vod/$index/0/0"
            )
        }
    }

    /**
     * Maps one menu entry to a Meta that links to the entry's own section, with no pictures.
     */
    class MenuItemDtoToMetaMapper : Mapper<Meta, MenuItemDTO> {

        /**
         * Returns a new default DTO and ignores the Meta passed in.
         */
        override fun toDto(localEntity: Meta): MenuItemDTO {
            return MenuItemDTO()
        }

        /**
         * The section path combines content type, menu type and menu id. For example, "drama", "C"
         * and "7" give "/section/litv_drama_C_7?topic_id=drama", which is used for both action and
         * clickThrough.
         */
        override fun fromDto(remoteEntity: MenuItemDTO): Meta {
            return Meta(
                isHotChannel = false,
                conTag = "",
                multistripSourceId = "0",
                "",
                "",
                isAd = false,
                isAdShowText = false,
                id = remoteEntity.menuId,
                title = remoteEntity.menuName,
                originalTitle = remoteEntity.menuName,
                shortTitle = "",
                fallbackTitle = "",
                pics = Pics(
                    p2 = "",
                    p3 = ""
                ),
                isClosedCaption = false,
                action = Action(
                    url = "/section/litv_${remoteEntity.contentType}_${remoteEntity.menuType}_${remoteEntity.menuId}?topic_id=${remoteEntity.contentType}"
                ),
                clickThrough = "/section/litv_${remoteEntity.contentType}_${remoteEntity.menuType}_${remoteEntity.menuId}?topic_id=${remoteEntity.contentType}"
            )
        }
    }

    companion object {
        /**
         * The same tag is used by the nested mapper classes for their log lines.
         */
        private const val TAG = "GetSectionsUseCaseLiTV"

        // Flipped on every ad mapped, shared by all ad mappers
        private var toggleState = false
    }
}
