/*
 * Exposes favorite-channel lineups, now-playing schedules and favorite removal to the UI through
 * flows. Each public method launches a coroutine in viewModelScope with exceptionHandler; results
 * go out on favLineups, messages and the removing flag, and errors passed to onError go out on
 * errors. The shared flows have no replay, so values emitted while nothing collects are dropped,
 * and the UI must subscribe before calling the load methods.
 */
package app.favorites

import androidx.lifecycle.viewModelScope
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.domain.use_case.user.fav_ch.FavoriteChannelUseCase
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import app.epg.EpgApi
import app.normedex.ErrorMapper
import app.ui.BaseViewModel
import app.userstore.FetchState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class FavoriteChannelViewModel(
    private val favoriteChannelUseCase: FavoriteChannelUseCase,
    private val epgRepository: EpgApi,
    private val config: ILiTVConfig,
    errorMapper: ErrorMapper
) : BaseViewModel(errorMapper) {

    private var mutableErrors = MutableSharedFlow<LiTVError>()
    val errors: SharedFlow<LiTVError> = mutableErrors.asSharedFlow()

    private var mutableFavLineups = MutableSharedFlow<List<EpgLineupDTO>>()
    val favLineups: SharedFlow<List<EpgLineupDTO>> = mutableFavLineups.asSharedFlow()

    private var mutableMessages = MutableSharedFlow<String>()
    var messages: SharedFlow<String> = mutableMessages.asSharedFlow()
        private set

    var removing: MutableStateFlow<Boolean> = MutableStateFlow(false)
        private set

    /**
     * Emitting runs in a new coroutine because onError is not a suspending function but emit is.
     */
    override fun onError(error: LiTVError) {
        viewModelScope.launch {
            mutableErrors.emit(error)
        }
    }

    fun loadFavLineups() {
        viewModelScope.launch(exceptionHandler) {
            val favEpgLineupDTOs =
                favoriteChannelUseCase.getLineups(config.getDefaultHeadendId())
            Log.i(TAG, "favEpgLineupDTOs = $favEpgLineupDTOs")
            // A null or empty result still emits an empty list, so collectors always get a value
            // to clear or redraw their view.
            if (!favEpgLineupDTOs.isNullOrEmpty()) {
                mutableFavLineups.emit(favEpgLineupDTOs)
            } else {
                mutableFavLineups.emit(listOf())
            }
        }
    }

    /**
     * The callback is called only when a schedule is found; a null result leads to no call at all.
     */
    fun loadNowPlaying(epgLineUpDTO: EpgLineupDTO, callback: (EpgScheduleDTO) -> Unit) {
        viewModelScope.launch(exceptionHandler) {
            epgRepository.getNowPlayingSchedule(
                epgLineUpDTO.contentType,
                epgLineUpDTO.stationId.toString()
            )?.let {
                callback(it)
            }
        }
    }

    fun removeFavorite(headendId: String?, cdnCode: String?) {
        viewModelScope.launch(exceptionHandler) {
            // The flag is set true before any check, and every branch below falls through to the
            // reset at the end.
            removing.emit(true)
            if (headendId.isNullOrEmpty()) {
                mutableMessages.emit("移除頻道收藏失敗。(headend_id not found)")
            } else {
                if (cdnCode.isNullOrEmpty()) {
                    mutableMessages.emit("移除頻道收藏失敗。(cdnCode not found)")
                } else {
                    // Each FetchState returned by removeFav maps to exactly one message; only
                    // DoneState counts as success and triggers a refresh.
                    when (val state = favoriteChannelUseCase.removeFav(headendId, cdnCode)) {
                        is FetchState.ErrorState -> {
                            mutableMessages.emit("移除頻道收藏失敗，請稍候再試，謝謝。 \n錯誤代碼 : ${state.liTVError.code}")
                        }
                        FetchState.IdleState -> {
                            mutableMessages.emit("移除頻道收藏失敗，請稍候再試，謝謝。 \n錯誤代碼 : 5023")
                        }
                        FetchState.LoadingState -> {
                            mutableMessages.emit("移除頻道收藏失敗，帳號未登入。 \n錯誤代碼 : 2001")
                        }
                        FetchState.DoneState -> {
                            // The refresh is launched as its own coroutine, so the confirmation
                            // message can reach collectors before the updated lineup list does.
                            loadFavLineups()
                            mutableMessages.emit("已移除")
                        }
                    }
                }
            }
            removing.emit(false)
        }
    }

    companion object {

        private const val TAG = "FavChannelVM"
    }
}
