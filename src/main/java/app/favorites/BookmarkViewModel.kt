/*
 * Backs a bookmark (watch history) screen. Category and bookmark loading go through a lazily built
 * BookmarkFavoriteLogic, and the UI observes its state flows. Errors passed to onError and
 * user-facing text are pushed out as shared flows, and removing marks a removal in progress. To
 * remove a record, the code picks the repository call by whether the meta is VOD, and on success
 * it reloads the list.
 */
package app.favorites

import androidx.lifecycle.viewModelScope
import app.bookmark.BookmarkRepository
import app.normedex.ErrorMapper
import app.ui.BaseViewModel
import app.userstore.FetchState
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import contenttype.model.ContentTypeMetaItem
import api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * 觀看記錄 ViewModel
 */
class BookmarkViewModel(
    private val bookmarkRepository: BookmarkRepository,
    private val config: ILiTVConfig,
    private val apiService: ApiService,
    errorMapper: ErrorMapper
) : BaseViewModel(errorMapper) {
    /**
     * Although lazy, it is read by the property initializers just below, so it is built when the
     * view model is constructed.
     */
    private val logic by lazy {
        BookmarkFavoriteLogic(viewModelScope, apiService, config)
    }

    val errorEvents = logic.selectedCategoryState
    val categories = logic.categoriesState
    val metas = logic.metasState
    private val _errors = MutableSharedFlow<LiTVError>()
    val errors = _errors.asSharedFlow()

    override fun onError(error: LiTVError) {
        // With a default MutableSharedFlow (no replay, no buffer), an error emitted while nothing
        // collects is dropped.
        viewModelScope.launch(Dispatchers.Main) {
            _errors.emit(error)
        }
    }

    private val _messages = MutableSharedFlow<String>()
    val messages = _messages.asSharedFlow()

    /**
     * 是否正在刪除
     */
    val removing = MutableStateFlow(false)

    /**
     * 載入觀看列表
     */
    fun loadBookmark() {
        Log.i(TAG, "loadBookmark")
        // Categories load before the bookmarks are fetched, so metas are handed to logic after
        // categories are set; exceptions go to exceptionHandler.
        viewModelScope.launch(exceptionHandler) {
            logic.loadCategories()
            val metas = bookmarkRepository.getIndexedBookmarks()
            logic.updateMetas(metas)
        }
    }


    /**
     * 點擊標籤
     */
    fun onCategorySelected(entityCategory: ContentTypeMetaItem) {
        viewModelScope.launch {
            logic.selectCategory(entityCategory)
        }
    }

    // 移除觀看紀錄
    fun removeRecord(meta: Meta) {
        viewModelScope.launch(exceptionHandler) {
            // Set before the try, so the finally block resets it even if removal throws or the
            // coroutine is cancelled.
            removing.emit(true)
            try {
            Log.e(TAG, "removeRecord = ${meta.isVod}, ${meta.title}, content_id = ${meta.content_id}, series_id = ${meta.series_id}")
            // VOD records are removed by series_id and the result is checked; other records are
            // removed by content_id.
            if (meta.isVod) {
                val seriesId = meta.series_id
                if (seriesId.isNullOrEmpty()) {
                    _messages.emit("移除觀看紀錄失敗。(series_id not found)")
                } else {
                    val result = bookmarkRepository.removeBookmark(seriesId)
                    when (result) {
                        is FetchState.ErrorState -> {
                            _messages.emit("移除觀看紀錄失敗，請稍候再試，謝謝。 \n錯誤代碼 : ${result.liTVError.code}")
                        }
                        FetchState.DoneState -> {
                            // 更新觀看紀錄
                            loadBookmark()
                            // loadBookmark launches its own coroutine, so this message can be
                            // emitted before the reload finishes.
                            _messages.emit("已移除")
                        }
                        // Idle and Loading are not successes here, so each maps to a fixed error
                        // code.
                        FetchState.IdleState -> {
                            _messages.emit("移除觀看紀錄失敗，請稍候再試，謝謝。 \n錯誤代碼 : 5023")
                        }
                        FetchState.LoadingState -> {
                            _messages.emit("移除觀看紀錄失敗，帳號未登入。 \n錯誤代碼 : 2001")
                        }
                    }
                }
            } else {
                val contentId = meta.content_id
                if (contentId.isNullOrEmpty()) {
                    _messages.emit("移除觀看紀錄失敗。(cdn code not found)")
                } else {
                    // No result is checked, so the success message follows whenever this call
                    // returns without throwing.
                    bookmarkRepository.clearBookmarks(contentId)
                    // 更新觀看紀錄
                    loadBookmark()
                    _messages.emit("已移除")
                }
            }
            } finally {
                removing.emit(false)
            }
        }

    }


    companion object {
        private const val TAG = "TvFragmentBookmarkVM"
    }
}
