/*
 * Holds the lineup, category and player state for a channel-playback service, and passes each
 * ChannelPlaybackService call to one of the injected API objects. loadLineupById is the entry
 * point. It normalizes the headend id, fetches the device config and the database, then fills
 * categories and allEpgLineupDTOs and moves state to Ready, retrying once before it reports Error.
 * getNowPlayingLineup, loadEpg, getSchedules and getLineups for category 500 read those cached
 * lists, so before init they give null or fetch again. The URL helper and palSdk come from
 * setListener, setPlayerListener or createPlayer; startPlayback and loadCatchUp use whichever has
 * been set, and destroy releases palSdk and empties the caches.
 */
package com.normedex.lib.channel

import android.content.Context
import android.view.View
import app.device.DeviceType
import app.epg.CategoryApi
import app.epg.CategoryListApi
import app.epg.DeviceApi
import app.epg.EpgApi
import app.epg.LineupApi
import app.epg.ReportApi
import app.epg.ResetApi
import app.epg.SessionState
import app.epg.TokenApi
import app.nonce.NonceUrlReplacer
import app.rules.RuleUtils
import app.userstore.FetchState
import ad.logo.LiAdsSchedule
import ads.url.SsaiMacroUtils
import ads.url.TrackingListener
import ads.url.UrlReplaceUtils
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.account.obj.LoginDTO
import com.normedex.lib.api.ccc.obj.LineUpDTO
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.channel.ChannelPlaybackService.InitState
import com.normedex.lib.channel.ChannelPlaybackService.PlaybackStatus
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase
import com.normedex.lib.utils.Log
import com.tyt.lib.api.load.TytLoadServiceUrlDTO
import com.tyt.lib.api.user.favorite.TytFavoriteChannel
import java.text.SimpleDateFormat
import java.util.Locale

class TytChannelData(
    private val liTVConfigUseCase: DeviceApi,
    private val updatePuidUseCase: ResetApi,
    private val downloadDatabaseUseCase: CategoryApi,
    private val getLineUpUseCase: TokenApi,
    private val getCategoryUseCase: CategoryListApi,
    private val getLineupsUseCase: LineupApi,
    private val favoriteChannelUseCase: FavoriteChannelUseCase,
    private val scheduleUseCase: EpgApi,
    private val cdnCodeProvider: SessionState,
    private val liTVConfig: ILiTVConfig,
    private val streamUrlUseCase: ReportApi,
    private val accountHolder: LiTVAccountHolder,
    private val urlBuilder: RuleUtils,
    private val epgRuleUtils: EpgRuleUtils
) : ChannelPlaybackService {

    /**
     * Set only through setPlayerListener. While it is null, startPlayback hands back the
     * macro-filled URL with no nonce step and isSupported reports false; destroy releases it and
     * sets it back to null.
     */
    private var palSdk: NonceUrlReplacer? = null
    /**
     * Cache for initialize: once non-null it is returned without a new fetch, until destroy sets
     * it back to null.
     */
    private var lineUp: LineUpDTO? = null

    /**
     * Shared by createPlayer, which returns it when already set, and loadCatchUp, which notifies
     * it with the channel's cdn before requesting URLs.
     */
    private var adUrlsReplaceUtils: TrackingListener? = null

    /**
     * Both formats are used only to render times inside log messages in getStartTimeMillis.
     */
    private val fullDateFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.TAIWAN)
    private val shiftTimeFormat = SimpleDateFormat("mm:ss", Locale.TAIWAN)

    /**
     * Holds only one of the two ids accepted by internalChangeHeadendId; getLineups uses it for
     * favorite and lineup fetches, and warmUp uses it for categories.
     */
    private var headendId = "TW00106"

    /**
     * Goes from Idle to Initializing, then to Ready, or through InitRetry to Error, and changes
     * only inside loadLineupById; isReady checks it for Ready.
     */
    private var state : PlaybackStatus = PlaybackStatus.Idle
    /**
     * Replaced by internalReadLineupCategoryInMemory. It stays empty until loadLineupById reads
     * it, so lookups by cdn, channel id or region code give null or a fallback before then.
     */
    private var allEpgLineupDTOs: List<EpgLineupDTO> = ArrayList()
    /**
     * Kept as an ArrayList because internalReadLineupCategoryInMemory may insert the favorite
     * category into it, and destroy clears it in place.
     */
    private var categories = arrayListOf<EpgCategoryDTO>()

    /**
     * Set by setCallback. Only TvDevice changes behavior: it adds the favorite category during
     * init.
     */
    private var litvPlatform: DeviceType = DeviceType.MobileDevice

    /**
     * The only writer of state, so every transition shows up in the log with its old and new
     * value.
     */
    private fun changeState(newState: PlaybackStatus) {
        Log.e("TytChannelData", "change state from $state to $newState")
        state = newState
    }

    /**
     * Any other id, including an empty one, falls back to the default; for example "TW00999" is
     * stored as "TW00106". The log prints both the raw and the stored value.
     */
    private fun internalChangeHeadendId(newHeadendId: String) {
        this.headendId = when (newHeadendId) {
            "TW00106",
            "TW00100" -> newHeadendId
            else -> "TW00106"
        }
        Log.e("TytChannelData", "internalChangeHeadendId = $newHeadendId, this.headendId = $headendId")
    }

    /**
     * Replaces categories with a mutable copy of the fetched list. On TV it inserts a category
     * with id 502 and English name Favorite right after category 500, unless one exists, and then
     * loads all lineups.
     */
    private suspend fun internalReadLineupCategoryInMemory(headendId: String) {
        Log.e("TytChannelData", "internalReadLineupCategoryInMemory litvPlatform = $litvPlatform")
        categories = ArrayList(getCategoryUseCase.getCategory(headendId))
        if (litvPlatform == DeviceType.TvDevice) {
            // If id 502 already comes from the server list, nothing is inserted, so the favorite
            // category never appears twice.
            val hasFavorite = categories.any{ it.getCategoryId() == 502 }
            if (!hasFavorite) {
                // If category 500 is missing, indexOfFirst gives -1, so the favorite category goes
                // to index 0, the front of the list.
                val favoriteIndex = categories.indexOfFirst { it.getCategoryId() == 500 }
                val favoriteCat = EpgCategoryDTO().apply {
                    setCategoryZhTW("最愛頻道")
                    setCategoryEn("Favorite")
                    setCategoryId(502)
                }
                categories.add(favoriteIndex + 1, favoriteCat)
            }

        }
        // The cast is unchecked. With erased generics it does not test the elements, so a list of
        // another type would fail only where an element is later read as EpgLineupDTO.
        @Suppress("UNCHECKED_CAST")
        allEpgLineupDTOs = getLineups() as List<EpgLineupDTO>
    }

    /**
     * Also backs loadPlayInfo, which passes the station id in its string form.
     */
    suspend fun getSchedule(contentType: String, stationId: String): List<EpgScheduleDTO>? {
        return scheduleUseCase.fetchEpg(contentType, stationId)
    }

    /**
     * Returns the cached categories when there are any. Otherwise it fetches them for the current
     * headendId, without the TV favorite insertion, and caches that list, so later calls return it
     * unchanged.
     */
    override suspend fun warmUp(): List<EpgCategoryDTO> {
        if(categories.isNotEmpty()) return categories
        categories = ArrayList(getCategoryUseCase.getCategory(headendId))
        return categories
    }

    /**
     * Removes the channel from favorites. It returns true only when the use case reports
     * DoneState; any other state gives false.
     */
    override suspend fun loadProgram(epg: EpgLineupDTO): Boolean {
        return favoriteChannelUseCase.removeFav(TytFavoriteChannel().apply { set(epg) }) == FetchState.DoneState
    }

    override suspend fun loadProgramDetail(
        epg : EpgLineupDTO?,
        epgSchedule: EpgScheduleDTO?
    ): EpgScheduleDTO? {
        if(epg == null) return null
        if(epgSchedule == null) return null
        @Suppress("UNCHECKED_CAST")
        val epgSchedules = loadPlayInfo(epg) as List<EpgScheduleDTO>?
        if (epgSchedules == null || epgSchedules.isEmpty()) {
            return null
        }
        // An assetId that is not in the list gives -1, so the next position is 0. With schedules
        // [A, B, C]: current B returns C; current C returns null on a live channel and wraps to A
        // otherwise; an unknown current returns A.
        val nowPlayingPos =
            epgSchedules.indexOfFirst { it.getAssetId() == epgSchedule.getAssetId() }
        val nextProgramPos = nowPlayingPos + 1
        return if (nextProgramPos < epgSchedules.size) {
            epgSchedules[nextProgramPos]
        } else {
            if (epgRuleUtils.isLive(epg.getContentType())) {
                null
            } else {
                epgSchedules[0]
            }
        }
    }

    /**
     * Adds the channel to favorites, with the same DoneState check as loadProgram.
     */
    override suspend fun loadChannelInfo(epg : EpgLineupDTO): Boolean {
        return favoriteChannelUseCase.addFav(TytFavoriteChannel().apply { set(epg) }) == FetchState.DoneState
    }

    override fun getNowPlayingLineup(): EpgLineupDTO? {
        val nowPlayingCdnCode = cdnCodeProvider.getRegionCode()
        // With a region code, it returns the lineup whose cdn matches, or the first lineup when
        // none does.
        return if (!nowPlayingCdnCode.isNullOrEmpty()) {
            if (allEpgLineupDTOs.isNotEmpty()) {
                allEpgLineupDTOs.firstOrNull { it.getCdn() == nowPlayingCdnCode }
                    ?: allEpgLineupDTOs[0]
            } else {
                null
            }
        } else {
            // With no region code, channel 63 is preferred. An empty lineup list gives null, like
            // the other branch.
            allEpgLineupDTOs.firstOrNull{ it.getChannelId() == 63 }
                ?: allEpgLineupDTOs.firstOrNull()
        }
    }

    /**
     * Releases palSdk, drops lineUp so that initialize fetches again, and empties both lists.
     * state and adUrlsReplaceUtils are left unchanged, so createPlayer still returns the stored
     * helper.
     */
    override fun destroy() {
        Log.c("TytChannelData", "destroy")
        palSdk?.release()
        palSdk = null
        Log.c("TytChannelData", "destroy to release palSdk : $palSdk ")
        lineUp = null

        categories.clear()
        // categories is always an ArrayList here, so only the lineup list needs the guarded clear.
        try {
            (allEpgLineupDTOs as ArrayList<*>).clear()
        } catch (e: Exception) {
            // the lineup list may be an immutable list
        }

    }

    /**
     * Fills the SSAI macros of originalUrl. It then hands the result to palSdk for nonce handling,
     * or, without palSdk, passes it straight to the callback.
     */
    override suspend fun startPlayback(
        view: View, originalUrl: String, epg: EpgLineupDTO?,
        nonce: String, playerCustomParams: String, width: Int?, height: Int?, callback: ((nonceStreamUrl: String, palSdkError: String?) -> Unit)?
    ) {
        // A null epg gives empty strings for charge mode, cdn and content type; playback still
        // proceeds.
        val paid = epg?.getChargeMode() ?: ""
        val cdnCode = epg?.getCdn() ?: ""
        val contentType = epg?.getContentType() ?: ""

        // fill the SSAI macros of the url from the view and the config
        val replacedURL = SsaiMacroUtils.replaceMacrosFromView(
            view,
            liTVConfig.getProjectNum(),
            liTVConfig.getPuid(),
            paid,
            originalUrl,
            liTVConfig.getPuid()
        )

        // Kotlin cannot smart-cast a mutable property, so the field is copied to a local before
        // the null check.
        val palSdk = this.palSdk
        if (palSdk == null) {
            Log.i("TytChannelData", "SSAIMicrosReplaceUtils palSdk is null, callback original channel replacedURL : $replacedURL")
            // On this path the callback gets the macro-filled URL and an empty error string.
            callback?.invoke(replacedURL, "")
            return
        }

        Log.i("TytChannelData", "SSAIMicrosReplaceUtils palSdk.loadForOfiii start")
        // The nonce, player params, size and callback all go to palSdk; on this path this method
        // never invokes the callback itself.
        palSdk.replaceUrl(
            replacedURL,
            cdnCode,
            contentType,
            liTVConfig.getPuid(),
            nonce,
            playerCustomParams,
            width,
            height,
            callback
        )
    }

    /**
     * Returns whatever hasFavorite gives, without converting it.
     */
    override suspend fun loadPackage(epg: EpgLineupDTO): Any? {
        return favoriteChannelUseCase.hasFavorite(TytFavoriteChannel().apply { set(epg) })
    }

    override fun hasPermission(cdnCode: String): Boolean {
        return epgRuleUtils.isPlayoutChannel(cdnCode)
    }

    override fun getPicsURL(input: String): String {
        return liTVConfig.getPicsURL(input)
    }

    /**
     * True from setPlayerListener until destroy.
     */
    override fun isSupported(): Boolean = palSdk != null
    override suspend fun loadPlayInfo(epg: EpgLineupDTO): List<EpgScheduleDTO>? {
        return getSchedule(epg.getContentType(), epg.getStationId().toString())
    }

    /**
     * True only after a loadLineupById run that ended in Success.
     */
    override fun isReady() :Boolean{
        return state == PlaybackStatus.Ready
    }

    /**
     * Returns the isLive rule. The same rule decides in loadProgramDetail whether the schedule
     * list wraps around.
     */
    override fun isLocked(contentType: String): Boolean {
        return epgRuleUtils.isLive(contentType)
    }

    /**
     * A null channelCms and a null or empty description both give the same fixed placeholder text.
     */
    override suspend fun loadChannel(channelCms: Int?): String {
        if(channelCms == null) return "無節目資訊"
        val chName = scheduleUseCase.getDescription(channelCms)
        return if(!chName.isNullOrEmpty()) chName else "無節目資訊"
    }

    /**
     * Linear scan of the cached lineups by cdn; before init or after destroy it returns null.
     */
    override suspend fun loadEpg(cdnCode: String): EpgLineupDTO? {
        val res = allEpgLineupDTOs.firstOrNull { it.getCdn() == cdnCode }
        Log.e("TytChannelData", "getLineupFromCdnCode($cdnCode) result = $res, allEpgLineupDTOs = $allEpgLineupDTOs")
        return res
    }

    /**
     * A null epg gives null without calling scheduleUseCase.
     */
    override suspend fun loadPlaylist(epg: EpgLineupDTO?): EpgScheduleDTO? {
        return if(epg == null) null
        else scheduleUseCase.getNowPlayingSchedule(epg.getContentType(), epg.getStationId().toString())
    }

    /**
     * Returns an InitState: Success, ConfigError, DownloadSqliteError, QueryAllLineupError or
     * InitException. A failure while state is Initializing retries by recursion. The retry keeps
     * InitRetry, so a second failure sets Error, and the recursion never goes deeper than two
     * calls.
     */
    override suspend fun loadLineupById(headendId: String): Any {
        try {
            internalChangeHeadendId(headendId)
            Log.e("TytChannelData", "[init flow] init ($headendId), state = $state")
            // a retry keeps its InitRetry state, so a second failure ends in Error
            if (state != PlaybackStatus.InitRetry) {
                changeState(PlaybackStatus.Initializing)
            }

            // The config is fetched only when no cached config exists; a cached config counts as
            // success.
            val result = if(!liTVConfig.hasCacheConfig()) {
                Log.e("TytChannelData","[init flow] start getLiTVConfigUseCase, hasCacheConfig = false")
                liTVConfigUseCase.fetchDevice()
            } else {
                Log.b("TytChannelData","[init flow] read cache config")
                true
            }

            // The puid reset runs only when no puid is stored, and its result is not checked.
            if(!liTVConfig.getPuid().isNullOrEmpty()) {
                Log.e("TytChannelData","[init flow] read cache puid")
            } else {
                Log.e("TytChannelData","[init flow] start updatePuidUseCase")
                updatePuidUseCase.reset()
            }

            Log.e("TytChannelData", "[init flow] downloadDatabaseUseCase() start")
            // The database download runs even when the config fetch failed. Both results are
            // checked only afterwards, config first.
            val result2 = downloadDatabaseUseCase.downloadDatabase()
            Log.i("TytChannelData", "[init flow] downloadDatabaseUseCase() end")

            if(!result) {
                Log.c("TytChannelData", "[init flow] init fail, getConfigError")
                // First call: state is Initializing, so it switches to InitRetry and retries.
                // Inside the retry the state is still InitRetry, so this branch ends in
                // ConfigError.
                if(state == PlaybackStatus.Initializing){
                    Log.c("TytChannelData", "[init flow] init fail, getConfigError, try again, change state to InitRetry")
                    changeState(PlaybackStatus.InitRetry)
                    return loadLineupById(headendId)
                }else {
                    changeState(PlaybackStatus.Error)
                    return InitState.ConfigError
                }
            }

            if(!result2) {
                if(state == PlaybackStatus.Initializing){
                    Log.c("TytChannelData", "[init flow] init fail, DownloadSqliteError, try again, change state to InitRetry")
                    changeState(PlaybackStatus.InitRetry)
                    return loadLineupById(headendId)
                }else {
                    Log.c("TytChannelData", "[init flow] init fail, DownloadSqliteError")
                    changeState(PlaybackStatus.Error)
                    return InitState.DownloadSqliteError
                }
            }

            Log.e("TytChannelData", "[init flow] internalReadLineupCategoryInMemory start")
            internalReadLineupCategoryInMemory(headendId)
            Log.i("TytChannelData", "[init flow] internalReadLineupCategoryInMemory finish")

            // Success needs both lists non-empty; an empty category or lineup list counts as a
            // query failure.
            return if (categories.isNotEmpty() && allEpgLineupDTOs.isNotEmpty()) {
                Log.e("TytChannelData", "[init flow] success")
                changeState(PlaybackStatus.Ready)
                InitState.Success
            } else {
                // Runs before both the retry and the Error result.
                downloadDatabaseUseCase.clearDatabaseHash()

                if(state == PlaybackStatus.Initializing){
                    Log.c("TytChannelData", "[init flow] init fail, QueryAllLineupError, try again, change state to InitRetry")
                    changeState(PlaybackStatus.InitRetry)
                    // The state that the recursive call returns becomes the value of this branch,
                    // and so the result of the whole method.
                    loadLineupById(headendId)
                }else {
                    Log.c("TytChannelData", "[init flow] init fail, QueryAllLineupError")
                    changeState(PlaybackStatus.Error)
                    InitState.QueryAllLineupError
                }

            }
        }catch (e: Exception){
            // An exception thrown inside the nested retry is caught by that call's own handler,
            // and its InitException is returned through here unchanged.
            changeState(PlaybackStatus.Error)
            Log.c("TytChannelData", "init exception " + e.message)
            return InitState.InitException(e)
        }

    }

    /**
     * For a playout channel with a schedule, it walks the ad segments in order and returns the
     * elapsed program time minus the ad time already passed. Other cases use the result of
     * epgRuleUtils.getSeekToPosition.
     */
    override fun getStartTimeMillis(epgLineupDTO: EpgLineupDTO, epgScheduleDTO: EpgScheduleDTO?): Long {

        val startTimeMillis = if (epgRuleUtils.isPlayoutChannel(epgLineupDTO.getContentType()) && epgScheduleDTO != null) {
            val adSchedules = LiAdsSchedule.createSchedule(epgScheduleDTO)
            val currentTimeMillis = System.currentTimeMillis()
            // Sum of the Ad2 and Postroll durations passed so far, in the same millisecond units
            // as System.currentTimeMillis, which the segment bounds are compared with.
            var seek = 0L

            for (adSchedule in adSchedules) {
                when (adSchedule.kind) {
                    LiAdsSchedule.AdKind.Idle -> {
                        // The comparisons are strict, so a current time equal to a segment bound
                        // matches no segment and the loop moves on.
                        if (currentTimeMillis > adSchedule.startTime && currentTimeMillis < adSchedule.endTime) {
                            Log.c(
                                "TytChannelData",
                                "getSeekToPosition shiftBackSeekTime = $seek(${shiftTimeFormat.format(
                                    seek
                                )})"
                                        + ", 現在時間 : ${fullDateFormat.format(currentTimeMillis)}"
                                        + ", adSchedule(${adSchedule.kind})-(${fullDateFormat.format(
                                    adSchedule.startTime
                                )}"
                                        + "-${fullDateFormat.format(adSchedule.endTime)})"
                            )
                            break
                        }
                    }

                    LiAdsSchedule.AdKind.Ad2 -> {
                        if (currentTimeMillis > adSchedule.startTime && currentTimeMillis < adSchedule.endTime) {
                            // 目前正在廣告時間，則廣告 seek time 直接找到正在廣告的秒數
                            seek = currentTimeMillis - adSchedule.startTime
                            Log.c(
                                "TytChannelData",
                                "getSeekToPosition shiftBackSeekTime = $seek(${shiftTimeFormat.format(
                                    seek
                                )})"
                                        + ", 現在時間 : ${fullDateFormat.format(currentTimeMillis)}"
                                        + ", adSchedule(${adSchedule.kind})-(${fullDateFormat.format(
                                    adSchedule.startTime
                                )}"
                                        + "-${fullDateFormat.format(adSchedule.endTime)})"
                            )
                            break
                        }
                        // An ad segment that is not current is added whole. This assumes it lies
                        // before the current time, since the segments are walked in order until
                        // the current one is found.
                        seek += (adSchedule.endTime - adSchedule.startTime)
                        Log.i(
                            "TytChannelData",
                            "getSeekToPosition append shiftBackSeekTime = $seek(${shiftTimeFormat.format(
                                seek
                            )})"
                                    + ", 現在時間 : ${fullDateFormat.format(currentTimeMillis)}"
                                    + ", adSchedule(${adSchedule.kind})-(${fullDateFormat.format(adSchedule.startTime)}"
                                    + "-${fullDateFormat.format(adSchedule.endTime)})"
                        )
                    }

                    LiAdsSchedule.AdKind.Postroll -> {
                        if (currentTimeMillis > adSchedule.startTime && currentTimeMillis < adSchedule.endTime) {
                            // 目前正在廣告時間，則廣告 seek time 直接找到正在廣告的秒數
                            seek = currentTimeMillis - adSchedule.startTime
                            Log.c(
                                "TytChannelData",
                                "getSeekToPosition (PostRoll) shiftBackSeekTime = $seek(${shiftTimeFormat.format(
                                    seek
                                )})"
                                        + ", 現在時間 : ${fullDateFormat.format(currentTimeMillis)}"
                                        + ", adSchedule(${adSchedule.kind})-(${fullDateFormat.format(
                                    adSchedule.startTime
                                )}"
                                        + "-${fullDateFormat.format(adSchedule.endTime)})"
                            )
                            break
                        }
                        seek += (adSchedule.endTime - adSchedule.startTime)
                        Log.i(
                            "TytChannelData",
                            "getSeekToPosition (PostRoll)  "
                                    + "append shiftBackSeekTime = $seek(${shiftTimeFormat.format(
                                seek
                            )})"
                                    + ", 現在時間 : ${fullDateFormat.format(currentTimeMillis)}"
                                    + ", adSchedule(${adSchedule.kind})-(${fullDateFormat.format(adSchedule.startTime)}"
                                    + "-${fullDateFormat.format(adSchedule.endTime)})"
                        )
                    }

                    // Stops at the current content segment and leaves seek unchanged.
                    LiAdsSchedule.AdKind.Content -> {
                        if (currentTimeMillis > adSchedule.startTime && currentTimeMillis < adSchedule.endTime) {
                            Log.c(
                                "TytChannelData",
                                "getSeekToPosition shiftBackSeekTime = $seek(${shiftTimeFormat.format(
                                    seek
                                )})"
                                        + ", 現在時間 : ${fullDateFormat.format(currentTimeMillis)}"
                                        + ", adSchedule(${adSchedule.kind})-(${fullDateFormat.format(
                                    adSchedule.startTime
                                )}"
                                        + "-${fullDateFormat.format(adSchedule.endTime)})"
                            )
                            break
                        }
                    }
                }
            }

            // Example: the program starts at 10:00:00 and it is now 10:05:00. After a 30 s Ad2,
            // now inside Content, seek is 30000, giving 270000. If instead the time is 20 s into a
            // second Ad2, seek becomes 20000, replacing the 30000, and the result is 280000.
            val seekToPosition = currentTimeMillis - epgScheduleDTO.getStartTime() - seek
            Log.e("TytChannelData", "getSeekToPosition : $seekToPosition (${shiftTimeFormat.format(seekToPosition)}), ${epgLineupDTO.getContentType()}")
            seekToPosition
        } else {
            epgRuleUtils.getSeekToPosition(epgLineupDTO, epgScheduleDTO)
        }

        return startTimeMillis
    }

    /**
     * Returns the isVodCh rule for the content type.
     */
    override fun isSubscribed(contentType: String): Boolean = epgRuleUtils.isVodCh(contentType)

    override fun setChannelId(cdnCode: String) {
        cdnCodeProvider.isValidToken(cdnCode)
    }

    /**
     * Also called by createPlayer. It replaces any earlier helper without releasing it.
     */
    override fun setListener(adUrlsReplaceUtils: TrackingListener) {
        this.adUrlsReplaceUtils = adUrlsReplaceUtils
        Log.e(
            "TytChannelData",
            "setAdUrlsReplaceUtils, adUrlsReplaceUtils = $adUrlsReplaceUtils, this = $this"
        )
    }

    /**
     * A null epg gives a new empty list rather than null.
     */
    override suspend fun loadUrl(epg: EpgLineupDTO?): List<EpgScheduleDTO> {
        return if(epg == null) ArrayList()
        else scheduleUseCase.getNowAndNextSchedule(epg.getContentType(), epg.getStationId().toString())
    }

    /**
     * Notifies the helper first, then builds the cdn key and sends the report. With no account,
     * the token and account id go out as empty strings.
     */
    override suspend fun loadCatchUp(epg: EpgLineupDTO, epgSchedule: EpgScheduleDTO?): TytLoadServiceUrlDTO? {
        Log.c("TytChannelData", "getUrls, adUrlsReplaceUtils = $adUrlsReplaceUtils")
        adUrlsReplaceUtils?.onComplete(epg.getCdn())
        val account: LoginDTO? = accountHolder.getAccount()
        val cdnKey = urlBuilder.buildCdnKey(epg, epgSchedule)
        val entryUrls = streamUrlUseCase.sendReport(
            account?.getToken().orEmpty(),
            account?.getAccountId().orEmpty(),
            liTVConfig.getDeviceType(),
            epg.getContentType(),
            cdnKey
        )
        return entryUrls
    }
    /**
     * Category 502 reads favorites, category 500 reuses the cached lineups when loaded, and any
     * other id fetches lineups for the current headendId.
     */
    override suspend fun getLineups(categoryId: Int): List<*> {
        return try {
            val result = if (categoryId == 502) {
                val res = favoriteChannelUseCase.getLineups(headendId)
                // A null or empty favorites result gives an empty list, never null.
                if (res != null && res.isNotEmpty()) {
                    res
                } else {
                    emptyList<Any?>()
                }
            } else if (categoryId == 500) {
                // Once init has filled the cache, category 500 makes no network call.
                if (allEpgLineupDTOs.isNotEmpty()) {
                    allEpgLineupDTOs
                } else {
                    getLineupsUseCase.fetchLineup(headendId, "$categoryId")
                }
            } else {
                getLineupsUseCase.fetchLineup(headendId, "$categoryId")
            }
            result
        } catch (e: Exception) {
            Log.c("TytChannelData", "getLineups exception ${e.message}")
            e.printStackTrace()
            // Any failure gives an empty mutable list, which callers cannot tell apart from an
            // empty result.
            arrayListOf<Any?>()
        }
    }

    /**
     * Linear scan of the cached lineups by channel id; it returns null before init.
     */
    override suspend fun getSchedules(channelId: Int): EpgLineupDTO? {
        return allEpgLineupDTOs.firstOrNull { it.getChannelId() == channelId }
    }

    /**
     * Must be called before loadLineupById for the TV favorite category to be inserted; a later
     * call affects only the next init.
     */
    override fun setCallback(platform: DeviceType) {
        litvPlatform = platform
    }

    /**
     * Fetches the lineup only while none is cached; after a success it returns the same object
     * until destroy.
     */
    override suspend fun initialize(): LineUpDTO? {
        if (lineUp != null) {
            return lineUp
        }

        return try {
            lineUp = getLineUpUseCase.fetchToken()?.getData()
            lineUp
        } catch (e: Exception) {
            // Reached only when lineUp was null on entry and the fetch threw, so it returns null,
            // or whatever value had been assigned before the throw.
            lineUp
        }
    }

    /**
     * @param context Activity / ApplicationContext
     */
    override fun createPlayer(context: Context): TrackingListener {
        // Returns the stored helper when one exists; the context is then unused and no new helper
        // is made.
        adUrlsReplaceUtils?.let { return it }
        // Built with the application context, so the stored helper does not keep the passed-in
        // Activity.
        val newUtil = UrlReplaceUtils.create(
            context.applicationContext,
            liTVConfig.getGoogleAdId(),
            liTVConfig.isLimitAdTrackingEnabled(),
            liTVConfig.getPuid(),
            liTVConfig.getDeviceId(),
            liTVConfig.getDetectedIp().orEmpty()
        )
        // Stored through setListener, so later createPlayer calls return this instance and
        // loadCatchUp notifies it.
        setListener(newUtil)
        Log.c("TytChannelData", "getAdUrlReplaceUtils, adUrlsReplaceUtils = $adUrlsReplaceUtils")
        // The user agent is set only on a newly created helper; a reused one keeps what it had.
        newUtil.setUserAgent("Mozilla/5.0 (Android TV; Android BOX; STB) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/63.0.3239.132 Safari/537.36")
        return newUtil
    }

    /**
     * Replaces any earlier palSdk without releasing it; only destroy calls release.
     */
    override fun setPlayerListener(palSdk: NonceUrlReplacer) {
        this.palSdk = palSdk
        Log.e("TytChannelData", "setPalSdk : $palSdk")
    }

    companion object

}
