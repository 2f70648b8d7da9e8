/*
 * Lets the UI show a bookmark list and remove entries from it, using hot flows. loadBookmark
 * fetches the list through BookmarkUseCase and pushes it to bookmarks. removeRecord deletes one
 * entry and pushes a user message to messages; after a removal, it calls loadBookmark so the list
 * refreshes. removing stays true while a removal runs, and errors passed to onError are pushed to
 * errors.
 */
package com.normedex.tyt.tv.page.media_center.sub_page

import androidx.lifecycle.viewModelScope
import app.ui.BaseViewModel
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import app.normedex.ErrorMapper as ErrorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import result.ApiResult
import usecase.BookmarkUseCase

class TvFragmentBookmarkVM(
    private val bookmarkUseCase: BookmarkUseCase,
    liTVErrorFactory: ErrorFactory
) : BaseViewModel(liTVErrorFactory) {

    companion object {
        const val TAG = "TvFragmentBookmarkVM"
    }

    /**
     * This flow has no replay, so a list emitted while nothing collects bookmarks is lost. The UI
     * must start collecting before it calls loadBookmark.
     */
    private val bookmarkEvents = MutableSharedFlow<List<Meta>>()
    val bookmarks: SharedFlow<List<Meta>> = bookmarkEvents.asSharedFlow()

    private val errorEvents = MutableSharedFlow<LiTVError>()
    val errors: SharedFlow<LiTVError> = errorEvents.asSharedFlow()

    private val messageEvents = MutableSharedFlow<String>()
    val messages: SharedFlow<String> = messageEvents.asSharedFlow()

    val removing : MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * The error is emitted on the main dispatcher. If nothing is collecting errors at that moment,
     * it is dropped.
     */
    override fun onError(error: LiTVError) {
        viewModelScope.launch(Dispatchers.Main) {
            errorEvents.emit(error)
        }
    }

    fun loadBookmark() {
        Log.i(TAG, "loadBookmark")
        viewModelScope.launch(handler) {
            val metaList : List<Meta>? = bookmarkUseCase.loadBookmarks()
            Log.i(TAG, "loadBookmark success $metaList")
            // Null and empty results both become an empty list, so collectors never receive null.
            if (metaList.isNullOrEmpty()) {
                Log.i(TAG, "loadBookmark emit empty list ")
                bookmarkEvents.emit(ArrayList())
            } else {
                bookmarkEvents.emit(metaList)
            }
        }
    }

    fun removeRecord(meta: Meta) {
        viewModelScope.launch(handler) {
            // Set before the work and cleared in finally, so it goes back to false even if a call
            // throws.
            removing.emit(true)
            try {
            Log.e("TvFragmentBookmarkVM", "removeRecord = ${meta.isVod()}, ${meta.title}, content_id = ${meta.content_id}, series_id = ${meta.series_id}")
            // VOD items are removed by series_id and need it to be present; other items are
            // removed by content_id.
            if (meta.isVod()) {
                if (!meta.series_id.isNullOrEmpty()) {
                    val result = bookmarkUseCase.removeSeries(meta.series_id)
                    when (result) {
                        is ApiResult.Failure -> messageEvents.emit("移除觀看紀錄失敗，請稍候再試，謝謝。 \n錯誤代碼 : ${result.error.code}")
                        ApiResult.ServerError -> messageEvents.emit("移除觀看紀錄失敗，請稍候再試，謝謝。 \n錯誤代碼 : 5023")
                        ApiResult.NotLoggedIn -> messageEvents.emit("移除觀看紀錄失敗，帳號未登入。 \n錯誤代碼 : 2001")
                        ApiResult.Removed -> {
                            // loadBookmark launches its own coroutine, so the refreshed list may
                            // arrive after the message below.
                            loadBookmark()
                            messageEvents.emit("已移除")
                        }
                    }
                } else {
                    messageEvents.emit("移除觀看紀錄失敗。(series_id not found)")
                }
            } else {
                if (!meta.content_id.isNullOrEmpty()) {
                    // The returned value is not checked. The reload and the message follow
                    // whenever this call returns without throwing.
                    bookmarkUseCase.removeBookmark(meta.content_id)
                    loadBookmark()
                    messageEvents.emit("已移除")
                } else {
                    messageEvents.emit("移除觀看紀錄失敗。(cdn code not found)")
                }
            }
            } finally {
                removing.emit(false)
            }
        }
    }
}
