/*
 * Looks up a program's details from the CCC service by series, season and episode, or by content
 * id. Every path ends in fetchGuide, which first loads content types into the shared
 * ProgramInfoMapper and then maps the program-info response. fetchChannel and fetchGuide log
 * exceptions and return null. fetchStream and fetchPlayback throw ApiException on empty input or
 * missing series info. Both use RuleUtils.isMismatchedId to decide between the recommended episode
 * and the user's bookmark.
 */
package app.epg

import app.bookmark.BookmarkRepository
import app.normedex.ErrorMapper
import app.rules.RuleUtils
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.GetProgramInfoApi
import com.normedex.lib.api.ccc.GetSimpleProgramBySeriesApi
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.utils.Log
import mapper.ProgramInfoMapper

internal class ProgramInfoUseCaseImpl(
    private val config: ILiTVConfig,
    private val programInfoApi: GetProgramInfoApi,
    private val seriesApi: GetSimpleProgramBySeriesApi,
    private val seriesInfoUseCase: MenuApi,
    private val bookmarkUseCase: BookmarkRepository,
    private val bookmarkChecker: RuleUtils,
    private val errorCodes: ErrorMapper,
    private val accountHolder: LiTVAccountHolder,
    private val cccProgramsUseCase: ConfigApi
) : ChannelApi {

    /**
     * Keeps state between calls. fetchGuide sets its content-type DTOs before each
     * buildProgramInfo, so a failed refresh leaves the DTOs from an earlier call in place.
     */
    private val programMapper = ProgramInfoMapper(config)

    companion object {
        private const val TAG = "GetProgramInfoUseCase"

        // fetchPlayback sends these when the caller passes a null season or episode.
        const val DEFAULT_SEASON = "0"
        const val DEFAULT_EPISODE = "0"

        const val DEFAULT_GROUP = "1"

        const val DEFAULT_VIDEO_TYPE = "F"
    }

    /**
     * Both null and "" fall back to DEFAULT_GROUP, so toGroupId("") gives "1" and toGroupId("7")
     * gives "7".
     */
    private fun toGroupId(groupId: String?) = groupId.takeIf { !it.isNullOrEmpty() } ?: DEFAULT_GROUP
    private fun toVideoType(videoType: String?,contentId: String?) = videoType.takeIf { !it.isNullOrEmpty() } ?: DEFAULT_VIDEO_TYPE

    /**
     * Finds the program by series, season and episode, then fetches its full details by contentId.
     * Any exception, including a null programDTO, is logged and yields null.
     */
    override suspend fun fetchChannel(seriesId: String?, seasonId: String?, episodeId: String?, videoType: String?, groupId: String?, simplify: Boolean) =
        run {
            try {
                Log.i(
                    TAG, "invoke ProgramInfo by ($seriesId, $seasonId, $episodeId)," +
                        " videoType = $videoType, groupId = $groupId, url = $config"
                )
                val vt = toVideoType(videoType,episodeId)
                val gid = toGroupId(groupId)

                Log.i(
                    TAG, "modify invoke ProgramInfo by (${seriesId}, ${seasonId}, ${episodeId}), " +
                        "videoType = ${videoType}, groupId = $groupId, url = ${config.getCCCServiceURL()}"
                )
                // Unlike fetchPlayback, a null seasonId or episodeId is passed on as is rather
                // than replaced with "0".
                val simpleProgramReturn = seriesApi.execute(
                    config.getCCCServiceURL(), seriesId, seasonId = seasonId,
                    episodeId = episodeId, videoType = vt, groupId = gid
                )
                Log.e(
                    TAG, "invoke getSimpleProgramBySeries($seriesId, $seasonId, $episodeId, $vt, $gid), result = $simpleProgramReturn"
                )
                // A null programDTO throws here, and the catch below turns that into null.
                return@run fetchGuide(
                    simpleProgramReturn.programDTO!!.contentId, false
                )
            } catch (e: Exception) {
                Log.c(TAG, "getProgramInfo exception ${e.message}, series_id = $seriesId, season_id = $seasonId, episode_id = $episodeId")
                null
            }
        }

    override suspend fun fetchGuide(contentId: String?, simplify: Boolean) = run {

        val cccServiceURL = config.getCCCServiceURL()
        try {
            Log.e(TAG, "invoke contentId = $contentId, cccServiceURL = $cccServiceURL")
            // A failed content-type fetch is only printed, so the program-info request below still
            // runs.
            val ret = cccProgramsUseCase.fetchConfig()
            programMapper.setContentTypeDTOs(ret)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Any failure in the request or in mapping falls through to the final null return.
            val programInfoReturn = programInfoApi.execute(cccServiceURL, "3.0", contentId)
            Log.e(TAG, "getProgramInfo api success, $programInfoReturn")
            return@run programMapper.buildProgramInfo(programInfoReturn.programDTO)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "getProgramInfo exception ${e.message}, from invoke content_id = $contentId")
        }
        return@run null
    }

    @Throws(ApiException::class)
    override suspend fun fetchStream(contentId: String?, simplify: Boolean) = run {
        // orEmpty makes both null and "" fail this check with error 5001.
        if (contentId.orEmpty().isEmpty()) {
            Log.c(TAG, "initGetTargetProgramInfo error, content_id is null or empty, content_id = $contentId")
            throw ApiException(errorCodes.toError(5001))
        }

        Log.e(TAG, "initGetTargetProgramInfo by contentId = $contentId ,")

        // 透過seriesInfo 關鍵字找出對應的 seriesinfo
        val seriesInfo = seriesInfoUseCase.fetchMenu(contentId)
            ?: run {
                Log.c(TAG, "initGetTargetProgramInfo getSeriesInfoUseCase($contentId) seriesInfo is null")
                throw ApiException(errorCodes.toError(5012))
            }
        val recommendId: String? = seriesInfo.recommendId
        val seriesInfoId: String? = seriesInfo.seriesId
        // When isMismatchedId returns false, the recommended episode from the series info is
        // fetched and any bookmark is ignored.
        if (!bookmarkChecker.isMismatchedId(contentId, recommendId, accountHolder.isLogin)) { //走一般流程
            return@run fetchGuide(recommendId, false)
        } else { // 走非指定集數(bookmark)流程
            // The series bookmark's contentId is preferred; with no bookmark, or a bookmark with a
            // null contentId, recommendId is used instead.
            val bookmarkContentId: String? = (bookmarkUseCase.getBookmark(seriesInfoId))?.contentId ?: recommendId
            if (bookmarkContentId.orEmpty().isEmpty()) { // 沒有 bookmark 時改走一般流程
                // Reached only when the bookmark and recommendId are both null or empty. The elvis
                // operator replaces only a null recommendId, so a null recommendId sends
                // contentId, while a recommendId of "" sends "".
                return@run fetchGuide(recommendId ?: contentId, false)
            }
            Log.e(TAG, "走非指定集數 (bookmark) 流程, bookmarkContentId = $recommendId")
            return@run fetchGuide(bookmarkContentId, false)
        }
    }

    /**
     *
     * 以 seriesId 取得節目, 再用節目的 contentId 取得 SeriesInfo
     *
     */
    @Throws(ApiException::class)
    override suspend fun fetchPlayback(seriesId: String?, seasonId: String?, episodeId: String?, simplify: Boolean, videoType: String?, groupId: String?) =
        run {
            // Uses the same guard as fetchStream: a null or empty seriesId throws error 5001
            // before any request is made.
            if (seriesId.orEmpty().isEmpty()) {
                Log.c(
                    TAG,
                    "initGetTargetProgramInfo error, series_id is null or empty, series_id = $seriesId, season_id = $seasonId, episode_id = $episodeId"
                )
                throw ApiException(errorCodes.toError(5001))
            }
            val vt = toVideoType(videoType,episodeId)
            val gid = toGroupId(groupId)

            val simpleProgramReturn = seriesApi.execute(
                config.getCCCServiceURL(), seriesId,
                seasonId = seasonId ?: DEFAULT_SEASON,
                episodeId = episodeId ?: DEFAULT_EPISODE,
                videoType = vt, groupId = gid
            )
            Log.e(
                TAG,
                "initGetTargetProgramInfo getSimpleProgramBySeries($seriesId, $seasonId, $episodeId, $vt, $gid), result = $simpleProgramReturn"
            )
            // 透過seriesInfo 關鍵字找出對應的 seriesinfo
            val simpleProgramReturnProgramDTO = simpleProgramReturn.programDTO
            // A null programDTO throws NullPointerException here rather than ApiException, because
            // nothing in this method catches it. A null series info throws error 5012.
            val seriesInfo = seriesInfoUseCase.fetchMenu(simpleProgramReturnProgramDTO!!.contentId)
                ?: run {
                    Log.c(TAG, "initGetTargetProgramInfo getSeriesInfoUseCase ${simpleProgramReturnProgramDTO.contentId} fail, seriesInfo is null")
                    throw ApiException(errorCodes.toError(5012))
                }

            // This is the episode resolved by the series lookup, and isMismatchedId compares it
            // with recommendId below.
            val contentId = simpleProgramReturnProgramDTO.contentId
            val recommendId: String? = seriesInfo.recommendId
            Log.e(
                TAG, "initGetTargetProgramInfo getSimpleProgramBySeries($seriesId, $seasonId, $episodeId, $vt, $gid), recommendId = $recommendId, contentId = $contentId"
            )
            val seriesInfoId: String? = seriesInfo.seriesId
            if (!bookmarkChecker.isMismatchedId(contentId, recommendId, accountHolder.isLogin)) { //走一般流程
                //指定集數 不走 bookmark 流程
                Log.e(TAG, "指定集數 不走 bookmark 流程, recommendId = $recommendId")
                return@run fetchGuide(recommendId, false)
            } else {
                // Makes the same bookmark choice as fetchStream: the bookmark's contentId first,
                // then recommendId, then the resolved contentId when recommendId is null.
                val bookmarkContentId: String? = (bookmarkUseCase.getBookmark(seriesInfoId))?.contentId ?: recommendId
                if (bookmarkContentId.orEmpty().isEmpty()) { // 沒有 bookmark 時改走一般流程
                    return@run fetchGuide(recommendId ?: contentId, false)
                }
                Log.e(TAG, "走非指定集數 (bookmark) 流程, bookmarkContentId = $recommendId")
                return@run fetchGuide(bookmarkContentId, false)
            }
        }
}
