/*
 * Exposes a favourite-channel screen's data and one-off events through coroutine flows fed by the
 * favourite-channel and schedule use cases. Lineups are loaded for the configured default headend
 * and published on lineups. Now-playing lookups return through a caller-supplied callback rather
 * than a flow. Removal checks its two ids, calls the use case, turns the result into a toast and
 * reloads the lineups on success, while removing brackets the whole request.
 */
package com.normedex.tyt.tv.page.media_center.sub_page

import androidx.lifecycle.viewModelScope
import schedule.ScheduleQueryUseCase
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import app.normedex.ErrorMapper as LiTVErrorFactory
import result.ApiResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.ui.BaseViewModel

class TvFragmentFavoriteChannelVM(
    private val favoriteChannelUseCase: FavoriteChannelUseCase,
    private val epgScheduleQueryUseCase: ScheduleQueryUseCase,
    private val litvConfig: ILiTVConfig,
    litvErrorFactory: LiTVErrorFactory
) : BaseViewModel(litvErrorFactory) {

    /**
     * These shared flows have no replay or buffer, so anything emitted while nobody is collecting
     * is dropped.
     */
    private var _errors = MutableSharedFlow<LiTVError>()
    val errors: SharedFlow<LiTVError> = _errors.asSharedFlow()

    private var _lineups = MutableSharedFlow<List<EpgLineupDTO>?>()
    val lineups: SharedFlow<List<EpgLineupDTO>?> = _lineups.asSharedFlow()

    private var _toasts = MutableSharedFlow<String>()
    var toasts: SharedFlow<String> = _toasts.asSharedFlow()
        private set

    // true while a remove request is in progress
    var removing: MutableStateFlow<Boolean> = MutableStateFlow(false)
        private set

    /**
     * Forwards each error onto errors from a new coroutine in viewModelScope.
     */
    override fun onError(error: LiTVError) {
        viewModelScope.launch {
            _errors.emit(error)
        }
    }

    fun loadFavoriteLineups() {
        viewModelScope.launch(launchContext()) {
            val favEpgLineupDTOs = favoriteChannelUseCase.getLineups(litvConfig.defaultHeadendId)
            Log.i("FavChannelVM", "favEpgLineupDTOs = $favEpgLineupDTOs")

            // A null lineup result is published as an empty list too, so this path never emits
            // null.
            if (favEpgLineupDTOs.isNullOrEmpty()) {
                _lineups.emit(listOf())
            } else {
                _lineups.emit(
                    favEpgLineupDTOs
                )
            }
        }
    }

    /**
     * The station id is sent as a string, and the callback receives whatever schedule the use case
     * returns, null included.
     */
    fun loadNowPlaying(line: EpgLineupDTO, callback: (schedule: EpgScheduleDTO?) -> Unit) {
        viewModelScope.launch(launchContext()) {
            val nowSchedule = epgScheduleQueryUseCase.getNowPlayingSchedule(
                line.contentType,
                line.stationId.toString()
            )

            callback.invoke(nowSchedule)
        }
    }

    fun removeFavorite(headendId: String?, cdnCode: String?) {
        viewModelScope.launch(launchContext()) {
            // Set first, so every exit path, including both early returns, must reset it to false.
            removing.emit(true)
            if (headendId.isNullOrEmpty()) {
                _toasts.emit("移除頻道收藏失敗。(headend_id not found)")
                removing.emit(false)
                return@launch
            }

            if (cdnCode.isNullOrEmpty()) {
                _toasts.emit("移除頻道收藏失敗。(cdnCode not found)")
                removing.emit(false)
                return@launch
            }

            val apiResult = favoriteChannelUseCase.removeFav(headendId, cdnCode)
            // A result matching none of these four branches emits no toast, but removing is still
            // cleared below.
            if (apiResult is ApiResult.Error) {
                _toasts.emit("移除頻道收藏失敗，請稍候再試，謝謝。 \n錯誤代碼 : " + apiResult.error.code)
            } else if (apiResult == ApiResult.Busy) {
                _toasts.emit("移除頻道收藏失敗，請稍候再試，謝謝。 \n錯誤代碼 : 5023")
            } else if (apiResult == ApiResult.NotLoggedIn) {
                _toasts.emit("移除頻道收藏失敗，帳號未登入。 \n錯誤代碼 : 2001")
            } else if (apiResult == ApiResult.Success) {
                // This starts a separate coroutine, so the toast is emitted without waiting for
                // the refreshed lineups.
                loadFavoriteLineups()
                _toasts.emit("已移除")
            }

            removing.emit(false)
        }
    }

    companion object
}
