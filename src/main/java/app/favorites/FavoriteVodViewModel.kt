/*
 * Exposes favorite-VOD state from a BookmarkFavoriteLogic repository, plus one-shot error and
 * message events for the UI. Loading fetches categories through the repository, then programs
 * through the use case, and hands the programs back to the repository. Removal raises
 * removingState, calls the use case, turns each FetchState into a message, and reloads on success.
 */
package app.favorites

import androidx.lifecycle.viewModelScope
import app.normedex.ErrorMapper
import app.ui.BaseViewModel
import app.userstore.FetchState
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCase
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import contenttype.model.ContentTypeMetaItem
import api.ApiService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class FavoriteVodViewModel(
    private val useCase: FavoriteVodUseCase,
    private val dataSource: ApiService,
    private val config: ILiTVConfig,
    errorMapper: ErrorMapper
) : BaseViewModel(errorMapper) {
    companion object

    /**
     * The property initializers below read this, so despite lazy it is built during construction.
     */
    private val repository by lazy { createRepository() }

    val stateFlow = repository.selectedCategoryState

    val listFlow = repository.categoriesState

    val statusFlow = repository.metasState

    /**
     * Created with no replay, so emissions made while nothing collects are dropped.
     */
    private val errorEvents = MutableSharedFlow<LiTVError>()

    val errorFlow = errorEvents.asSharedFlow()

    private val messageEvents = MutableSharedFlow<String>()

    val messageFlow = messageEvents.asSharedFlow()

    /**
     * Stays true for the duration of a removeFavorite call.
     */
    val removingState = MutableStateFlow(false)

    private fun createRepository() = BookmarkFavoriteLogic(viewModelScope, dataSource, config)

    fun loadFavorite() {
        viewModelScope.launch(exceptionHandler) {
            Log.i("TvFragmentFavoriteVodVM", "loadFavorite")
            viewModelScope.launch(exceptionHandler) {
                // Categories are loaded before programs are fetched, because these calls run in
                // sequence within one coroutine.
                repository.loadCategories()
                val list = useCase.getPrograms()
                repository.updateMetas(list)
            }
        }
    }

    fun addFavorite(category: ContentTypeMetaItem) {
        viewModelScope.launch { repository.selectCategory(category) }
    }

    /**
     * Forwards errors reported by the base class to errorFlow collectors.
     */
    override fun onError(error: LiTVError) {
        viewModelScope.launch { errorEvents.emit(error) }
    }

    fun removeFavorite(meta: Meta) {
        viewModelScope.launch(exceptionHandler) {
            removingState.emit(true)
            val seriesId = meta.series_id
            // A null or empty series id skips the use case and emits the not-found message
            // instead.
            if (seriesId?.isNotEmpty() == true) {
                when (val state = useCase.removeFav(seriesId)) {
                    is FetchState.ErrorState -> {
                        messageEvents.emit("移除影片收藏失敗，請稍候再試，謝謝。 \n錯誤代碼 : ${state.liTVError.code}")
                    }

                    FetchState.DoneState -> {
                        // loadFavorite starts its own coroutine, so the message below can be
                        // emitted before the reload finishes.
                        loadFavorite()
                        messageEvents.emit("已移除")
                    }

                    FetchState.IdleState -> {
                        messageEvents.emit("移除影片收藏失敗，請稍候再試，謝謝。 \n錯誤代碼 : 5023")
                    }

                    FetchState.LoadingState -> {
                        messageEvents.emit("移除影片收藏失敗，帳號未登入。 \n錯誤代碼 : 2001")
                    }
                }
            } else {
                messageEvents.emit("移除影片收藏失敗。(series_id not found)")
            }
            // Reached only when the calls above return normally.
            removingState.emit(false)
        }
    }
}
