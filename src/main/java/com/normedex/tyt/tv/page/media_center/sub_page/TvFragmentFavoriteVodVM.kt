/*
 * A view model that loads the user's favorite VOD programs and removes favorites, reporting
 * results through flows rather than return values. Errors passed to onError, program lists,
 * user-facing messages and a loading flag each go out on their own flow. A successful
 * removeFavorite calls loadPrograms, so observers receive a refreshed list. These shared flows
 * have no replay, so anything emitted while nothing is collecting is lost.
 */
package com.normedex.tyt.tv.page.media_center.sub_page

import androidx.lifecycle.viewModelScope
import app.ui.BaseViewModel
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCase
import com.normedex.lib.error.LiTVError
import app.normedex.ErrorMapper as LiTVErrorFactory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import result.ApiResult

/**
 * 影片收藏的 VM。
 */
class TvFragmentFavoriteVodVM(
    private val vodFavoriteUseCase: FavoriteVodUseCase,
    liTVErrorFactory: LiTVErrorFactory
) : BaseViewModel(liTVErrorFactory) {
    //region error
    private var errorFlow = MutableSharedFlow<LiTVError>()
    private val errorState = errorFlow.asSharedFlow()

    override fun onError(error: LiTVError) {
        viewModelScope.launch { errorFlow.emit(error) }
    }
    //endregion

    fun getErrorState(): SharedFlow<LiTVError> = errorState

    //region programs
    private var programsFlow = MutableSharedFlow<List<*>>()
    private val programsState = programsFlow.asSharedFlow()
    fun getProgramsState(): SharedFlow<List<*>> = programsState

    fun loadPrograms() {
        viewModelScope.launch(launchContext()) {
            // A null or empty result from the use case emits an empty list, so collectors get a
            // value on every load.
            vodFavoriteUseCase.getPrograms()?.takeIf { it.isNotEmpty() }?.let { list ->
                programsFlow.emit(list)
                return@launch
            } ?: programsFlow.emit(listOf())
        }
    }
    //endregion

    //region message
    private var messageFlow = MutableSharedFlow<String>()
    private var messageState = messageFlow.asSharedFlow()
    fun getMessageState(): SharedFlow<String> = messageState
    //endregion

    //region loading
    private var loadingState = MutableStateFlow(false)
    /**
     * Returns the MutableStateFlow itself, which starts at false and is true for the span of each
     * removeFavorite run.
     */
    fun getLoadingState() = loadingState
    //endregion

    // remove fav
    fun removeFavorite(seriesId: String?) {
        viewModelScope.launch(launchContext()) {
            loadingState.emit(true)
            // A null or empty id emits a failure message without calling the use case.
            if (seriesId.isNullOrEmpty()) {
                messageFlow.emit("移除影片收藏失敗。(series_id not found)")
            } else {
                when (val result = vodFavoriteUseCase.removeFav(seriesId)) {
                    is ApiResult.Error -> messageFlow.emit("移除影片收藏失敗，請稍候再試，謝謝。 \n錯誤代碼 : ${result.error.code}")
                    ApiResult.Success -> {
                        // 移除成功後，刷新
                        loadPrograms()
                        messageFlow.emit("已移除")
                    }
                    ApiResult.Unavailable -> messageFlow.emit("移除影片收藏失敗，請稍候再試，謝謝。 \n錯誤代碼 : 5023")
                    ApiResult.NotLoggedIn -> messageFlow.emit("移除影片收藏失敗，帳號未登入。 \n錯誤代碼 : 2001")
                }
            }
            // Runs after every branch above, so the flag returns to false once the message is
            // emitted.
            loadingState.emit(false)
        }
    }
}
