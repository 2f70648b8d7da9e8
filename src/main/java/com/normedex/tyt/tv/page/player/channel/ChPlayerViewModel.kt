package com.normedex.tyt.tv.page.player.channel

import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ccc.obj.LineUpDTO
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase
import com.normedex.lib.liads.AdRoll
import com.normedex.lib.utils.Log
import com.tyt.lib.api.load.TytLoadServiceUrlDTO
import com.tyt.lib.api.user.favorite.TytFavoriteChannel
import app.normedex.ErrorMapper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.userstore.FetchState
import usecase.FetchLineupUseCase
import usecase.TytApi
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ChPlayerViewModel : TytScope() {
    private val tag = "TvFragmentChPlayerVM"

    private val config by inject<Config>()
    private val lineupRepository by inject<FetchLineupUseCase>()
    private val favoriteUseCase by inject<FavoriteChannelUseCase>()
    private val tytApi by inject<TytApi>()
    private val ruleUtils by inject<EpgLineupRuleUtils>()
    private val assetUrlHelper by inject<AssetUrlHelper>()
    private val accountHolder by inject<AccountHolder>()
    private val errorMapper by inject<ErrorMapper>()

    private lateinit var lineUp: LineUpDTO
    private var lineups = arrayListOf<EpgLineupDTO>()
    private var categories = arrayListOf<EpgCategoryDTO>()
    private var lastCategory: EpgCategoryDTO? = null
    private var nowPlayingSchedule: EpgScheduleDTO? = null
    private var nowPlayingLineupDTO: EpgLineupDTO? = null
    private var nowPlayingCategory: EpgCategoryDTO? = null
    private var loadServiceUrlDTO: TytLoadServiceUrlDTO? = null
    private var midrollPosition: Long = 0

    private lateinit var playerState: PlayerState

    /**
     * Handler for failed URL requests. handleException is not a suspend function, so it launches
     * on scope to call the suspending handleUrlsError.
     */
    inner class UrlsExceptionHandler(key: CoroutineExceptionHandler.Key) :
        CoroutineExceptionHandler,
        AbstractCoroutineContextElement(key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            scope.launch { handleUrlsError(exception) }
        }
    }

    /**
     * Category 502 reads the favorites lineup. When favorites are null or empty, it loads category
     * 500 instead. nowPlayingCategory then follows the category actually loaded, not the one
     * requested, and is null if no entry in categories matches.
     */
    private suspend fun loadLineupFor(category: EpgCategoryDTO) {
        val categoryId = category.categoryId
        var fixedCategoryId = categoryId
        val lineup = if (category.categoryId != 502) {
            lineupRepository.fetchLineup(cdnCode2, category.categoryId.toString())
        } else {
            // An empty favorites category (502) falls back to category 500
            val favorites = favoriteUseCase.getLineups(cdnCode2)
            if (favorites == null || favorites.isEmpty()) {
                fixedCategoryId = 500
                lineupRepository.fetchLineup(cdnCode2, 500.toString())
            } else favorites
        }

        nowPlayingCategory = categories.firstOrNull { category -> category.categoryId == fixedCategoryId }
        // Keeps its own ArrayList copy of the lineup passed to the view.
        lineups = ArrayList(lineup)
        view.setLineup(lineup)
    }

    /**
     * Falls back to error code 9999 when no code is given.
     */
    private fun showError(code: Int = 9999, message: String? = null) = view.showError(errorMapper.toError(code))

    /**
     * Error 42000075 shows the lineup's not-login purchase image instead of an error, but only
     * when a channel is playing and that image is non-empty. Every other case shows error 5602.
     */
    private suspend fun handleUrlsError(e: Throwable) {
        Log.c(tag, " getURLsException " + e.message)

        // Content that requires login shows the purchase image instead of an error
        if (e is ApiException && e.liTVError.code == 42000075) {
            val epgLineupDTO = nowPlayingLineupDTO
            if (epgLineupDTO != null) {
                val purchaseInfoDTO = lineUp.packageInfos.get(epgLineupDTO.packageInfoId)?.notLogin
                if (purchaseInfoDTO != null && !purchaseInfoDTO.image.isNullOrEmpty()) {
                    val accessURL = config.getPicsURL(purchaseInfoDTO.image ?: "")
                    playerState = PlayerState.LoginCard(purchaseInfoDTO)
                    view.setProgressBarVisible(false)
                    view.setPurchaseImage(accessURL)
                    // Returns early so the purchase image is not replaced by the 5602 error.
                    return
                }
            }
        }
        showError(5602, e.message ?: "")
    }

    private suspend fun checkFavorite(channel: EpgLineupDTO, callback: (Boolean) -> Unit) {
        val tytFavoriteChannel = TytFavoriteChannel()
        tytFavoriteChannel.set(channel)

        val hasFavorite = favoriteUseCase.hasFavorite(tytFavoriteChannel)
        callback(hasFavorite)
    }

    /**
     * PreRoll and Jingle start content at the schedule-based seek position. PostRoll pauses and
     * re-enters the current channel. Without a playing channel, each path shows an error instead.
     */
    private suspend fun handleAdsCompleted(owner: AdRoll) {
        when (owner) {
            AdRoll.PreRoll,
            AdRoll.Jingle -> {
                val epgLC = nowPlayingLineupDTO
                if (epgLC == null) {
                    Log.c(tag, "onLiAdsCompleted " + owner.toString() + ", loadServiceUrlDTO not null, but nowPlayingLineupDTO is null")
                    showError(5014)
                } else {
                    val epgSchedule = nowPlayingSchedule
                    val seekToPosition = ruleUtils.getSeekToPosition(epgLC, epgSchedule)
                    playVideoStatic(loadServiceUrlDTO, seekToPosition)
                }
            }
            AdRoll.PostRoll -> {
                val epgLC = nowPlayingLineupDTO
                if (epgLC == null) {
                    showError()
                } else {
                    playerState = PlayerState.Paused
                    Log.c(tag, "onLiAdsCompleted PostRoll, " + epgLC.noAndTitle)
                    changeChannelStatic(epgLC)
                }
            }
            AdRoll.MidRoll -> {
                try {
                    // Only acts when a resume position was recorded. A MidRoll completion with
                    // position 0 does nothing.
                    if (midrollPosition > 0) {
                        // A null channel throws here, and the catch below turns it into error
                        // 9999.
                        val lineup = nowPlayingLineupDTO!!
                        val schedule = nowPlayingSchedule
                        val account = accountHolder.account
                        val uuid: String = assetUrlHelper.buildUrl(lineup, schedule)
                        // A fresh service URL is fetched before resuming. Without an account,
                        // empty strings are sent for id and token.
                        val url = tytApi.sendReport(
                            account?.accountId ?: "",
                            account?.token ?: "",
                            config.deviceType, lineup.contentType, uuid
                        )
                        loadServiceUrlDTO = url
                        playVideoStatic(loadServiceUrlDTO, midrollPosition)
                        // Reset after resuming, so a repeated MidRoll completion does not play
                        // again from the old position.
                        midrollPosition = 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val error = errorMapper.toError(9999)
                    view.showError(error)
                }
            }
            is AdRoll.ContentPool -> {
                // Only a PostRoll inside the content pool acts. Every other pooled roll is
                // ignored.
                when (owner.midrollOrPostRoll) {
                    AdRoll.PostRoll -> {
                        val epgLC = nowPlayingLineupDTO
                        if (epgLC == null) {
                            showError()
                        } else {
                            playerState = PlayerState.Paused
                            Log.c(tag, "onLiAdsCompleted ContentPool, " + epgLC.noAndTitle)
                            changeChannelStatic(epgLC)
                        }
                    }
                    is AdRoll.AllAdCompleted -> {
                    }
                    is AdRoll.ContentPool -> {
                    }
                    AdRoll.Idle -> {
                    }
                    AdRoll.Jingle -> {
                    }
                    AdRoll.MidRoll -> {
                    }
                    AdRoll.PreRoll -> {
                    }
                    AdRoll.Pending -> {
                    }
                    AdRoll.Empty -> {
                    }
                }
            }
        }
    }

    /**
     * Adds the channel if it is not a favorite, otherwise removes it. Add and remove report
     * success through different view calls.
     */
    private suspend fun toggleFavorite(channel: EpgLineupDTO) {
        val tytFavoriteChannel = TytFavoriteChannel()
        tytFavoriteChannel.set(channel)

        val hasFavorite = favoriteUseCase.hasFavorite(tytFavoriteChannel)
        if (!hasFavorite) {
            val state = favoriteUseCase.addFav(tytFavoriteChannel)
            Log.e(tag, "addFav = $state")
            if (state == FetchState.DoneState) view.setFavoriteAddResult(true, channel)
            else view.setFavoriteAddResult(false, channel)
        } else {
            val state = favoriteUseCase.removeFav(tytFavoriteChannel)
            if (state == FetchState.DoneState) view.updateFavoriteState(true, channel)
            else view.updateFavoriteState(false, channel)

            val currentTab = nowPlayingCategory
            val preTab = lastCategory
            // After a removal while the favorites tab (502) is showing, it reloads the previous
            // tab if one is known, or else favorites again, so the removed channel leaves the
            // list.
            if (currentTab != null && currentTab.categoryId == 502) {
                if (preTab != null) loadCategoryFor(preTab)
                else loadCategoryFor(currentTab)
            }
        }
    }
}
