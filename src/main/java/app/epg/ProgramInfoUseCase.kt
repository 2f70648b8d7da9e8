/*
 * Loads program details for playback from two backends and can attach ad data to the result.
 * fetchGuide looks a program up by content id through the CCC call, and fetchChannel looks one up
 * by series, season and episode through the series fetcher. Both pass their result to fetchAdsInfo
 * only when with_ads is true. fetchStream and fetchPlayback build on these: they reject a missing
 * id with error 5001. Unless is_new_guide is set, they then look up the series bookmark and, when
 * one exists, load the bookmarked season and episode instead. All service URLs and device values
 * are read from config at call time.
 */
package app.epg

import app.acs2.api.AcsDetailApi
import app.api.ProgramInfoService
import app.api.ccc.ServiceCall
import app.bookmark.BookmarkRepository
import app.normedex.ErrorMapper
import app.rules.RuleUtils
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.utils.Log
import com.tyt.lib.api.ccc.obj.TytProgramInfo
import com.tyt.lib.api.user.bookmark.TytBookmark

/**
 * Keeps no mutable state of its own, so every call works only from its arguments, config and the
 * repositories.
 */
class ProgramInfoUseCase internal constructor(
    private val programInfoStore: ProgramInfoService,
    private val seriesProgramFetcher: ProgramInfoService,
    private val cccApi: ServiceCall,
    private val errorFactory: ErrorMapper,
    private val acsDetailApi: AcsDetailApi,
    private val config: ILiTVConfig,
    private val bookmarkRepository: BookmarkRepository,
    private val favoriteRepository: RuleUtils,
    private val accountHolder: LiTVAccountHolder,
) : ChannelApi {
    companion object {
        private const val TAG = "GetProgramInfoUseCaseTYT"
    }

    /**
     * Adds ad data to the program in place and returns that same object. Three guards must all
     * pass before the ad service is called: recommend_topic is present, and liad_topic_id and
     * series_id are non-empty. Any exception in the ad call is logged and the program is returned
     * without ads.
     */
    private suspend fun fetchAdsInfo(response: TytProgramInfo): TytProgramInfo {
        return try {
            val topics = response.recommend_topic
            // Only the presence of recommend_topic is checked; the topic id itself is taken from
            // liad_topic_id.
            if (topics == null) {
                Log.c(TAG, "invokeAcsDetailApi programInfo" + response.content_id + ".recommendTopics is null")
                return response
            }

            val topic_id = response.liad_topic_id
            if (topic_id.isNullOrEmpty()) {
                Log.c(TAG, "invokeAcsDetailApi programInfo" + response.content_id + ".recommendTopic.id is null or empty")
                return response
            }

            val series_id = response.series_id
            if (series_id.isNullOrEmpty()) {
                Log.c(TAG, "invokeAcsDetailApi programInfo(" + response.content_id + ").recommendTopic.id = " + topic_id + ", but seriesId is null or empty ")
                return response
            }

            Log.b(
                TAG,
                "invokeAcsDetailApi invoke " +
                    "topic_id = " + topic_id +
                    ", series_id = " + series_id +
                    ", film_length = " + response.film_length + "(video_time)",
            )

            val url = config!!.getAdService2URL()
            // The detail request is keyed by topic and series; a null content_id is sent as an
            // empty string, and film_length is passed through as the video time.
            val liAds3Dto =
                acsDetailApi!!.fetchDetail(
                    url,
                    "detail",
                    config!!.getProjectNum(),
                    config!!.getDeviceId(),
                    topic_id,
                    series_id,
                    response.content_id ?: "",
                    response.film_length,
                )

            Log.i(TAG, "invokeAcsDetailApi $url receive LiAds = $liAds3Dto")
            // The passed object is changed rather than copied, so any caller holding this instance
            // also sees the ad data.
            response.setLiAds3DTO(liAds3Dto)
            response
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "invokeAcsDetailApi exception : " + e.message)
            response
        }
    }

    override suspend fun fetchChannel(
        series_id: String?,
        season_id: String?,
        episode_id: String?,
        content_type: String?,
        demo_use: String?,
        with_ads: Boolean,
    ): TytProgramInfo? {
        Log.i(TAG, "invoke series_id = " + series_id + ", season_id = " + season_id + ", episode_id = " + episode_id)
        // Null ids are sent as empty strings; the response is cast to TytProgramInfo, so a
        // response of another type throws rather than returning.
        val getProgramInfo = seriesProgramFetcher!!.fetchProgramInfo(config!!.getOfiiiCdiUrl(), "content/program", series_id.orEmpty(), season_id.orEmpty(), episode_id.orEmpty()) as TytProgramInfo

        if (!with_ads) {
            return getProgramInfo
        }

        return fetchAdsInfo(getProgramInfo)
    }

    override suspend fun fetchGuide(
        content_id: String?,
        with_ads: Boolean,
    ): TytProgramInfo? {
        Log.i(TAG, "invoke contentId = " + content_id)
        // The content id is looked up together with the device type from config; a null id becomes
        // an empty string.
        val cccResponse = cccApi!!.execute(config!!.getCCCServiceURL(), content_id.orEmpty(), config!!.getDeviceType()) as TytProgramInfo

        if (!with_ads) {
            return cccResponse
        }

        return fetchAdsInfo(cccResponse)
    }

    @Throws(ApiException::class)
    override suspend fun fetchStream(content_id: String?, is_new_guide: Boolean): TytProgramInfo? {
        Log.i(
            TAG,
            "initGetTargetProgramInfo " +
                "content_id = " + content_id +
                ", isForceEpisode = " + is_new_guide,
        )
        // Null and empty ids both fail at once with error 5001 as an ApiException, before any
        // network call.
        if (content_id.isNullOrEmpty()) {
            Log.c(TAG, "initGetTargetProgramInfo error, content_id is null or empty, content_id = " + content_id)
            throw ApiException(errorFactory.toError(5001))
        }

        // A new guide request skips the bookmark lookup and returns the program for the content id
        // as is.
        if (is_new_guide) {
            return fetchGuide(content_id)
        }

        // 其他情况显示最新收看
        val getProgramInfoVolley = fetchGuide(content_id) ?: return null
        val programSeriesId = getProgramInfoVolley.series_id

        // Here the guide result is used only for its series_id; if that series has a bookmark, the
        // bookmarked episode is loaded and the guide result is dropped.
        val favorite = bookmarkRepository.getBookmark(programSeriesId) as TytBookmark?

        if (favorite == null) {
            return getProgramInfoVolley
        }

        // 有最新收看记录，则播放最新收看节目
        val seriesId = favorite.getSeriesId()
        val seasonId = favorite.getSeason()
        val epiId = favorite.getEpisode()

        return fetchChannel(seriesId, seasonId, epiId)
    }

    @Throws(ApiException::class)
    override suspend fun fetchPlayback(
        series_id: String?,
        season_id: String?,
        episode_id: String?,
        is_new_guide: Boolean,
        content_type: String?,
        demo_use: String?,
    ): TytProgramInfo? {
        Log.i(
            TAG, "initGetTargetProgramInfo series_id = $series_id, season_id = $season_id, episode_id = $episode_id, isForceEpisode = $is_new_guide"
        )
        // Both branches require a non-empty series_id and throw error 5001 otherwise; they differ
        // only in whether the bookmark is consulted.
        if (!is_new_guide) {
            if (series_id == null || series_id.isEmpty()) {
                throw ApiException(errorFactory.toError(5001))
            }
        } else {
            if (series_id == null || series_id.isEmpty()) {
                throw ApiException(errorFactory.toError(5001))
            } else {
                var seasonIdDefault: String?
                var episodeIdDefault: String?

                seasonIdDefault = season_id
                episodeIdDefault = episode_id

                // Only null ids are replaced with "0", and an empty string passes unchanged; e.g.
                // season_id = null with episode_id = "3" gives fetchChannel(series_id, "0", "3").
                if (season_id == null) {
                    seasonIdDefault = "0"
                }

                if (episode_id == null) {
                    episodeIdDefault = "0"
                }

                return (fetchChannel(series_id, seasonIdDefault, episodeIdDefault))
            }
        }
        // 大部份情况显示最新收看
        val favorite = bookmarkRepository.getBookmark(series_id) as TytBookmark?
        // 有最新收看记录，则播放最新收看节目
        if (favorite != null) {
            // The stored bookmark position wins over the season_id and episode_id passed in.
            val resultSeriesId = favorite.getSeriesId()
            val resultSeasonId = favorite.getSeason()
            val resultEpisodeId = favorite.getEpisode()

            return fetchChannel(resultSeriesId, resultSeasonId, resultEpisodeId)
        } else {
            // 没有最新收看记录，则播放传递下来的series_id、season_id、episode_id对应的节目
            var seasonIdDefault: String?
            var episodeIdDefault: String?
            seasonIdDefault = season_id
            episodeIdDefault = episode_id
            // This is the same null-to-"0" defaulting as the new-guide branch, used when the
            // series has no bookmark.
            if (season_id == null) {
                seasonIdDefault = "0"
            }
            if (episode_id == null) {
                episodeIdDefault = "0"
            }

            return (fetchChannel(series_id, seasonIdDefault, episodeIdDefault))
        }
    }
}
