/*
 * Loads topics through a use case and publishes them, along with errors, to observers as hot
 * shared flows. Callers collect getTopics() and getErrors(), then call loadTopics(); errors the
 * base view model passes to onError are re-emitted on the error flow.
 */
package com.normedex.tyt.tv.page.topic2

import androidx.lifecycle.viewModelScope
import usecase.GetTopicsUseCase
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.topics.obj.Topics
import app.normedex.ErrorMapper as LiTVErrorFactory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.ui.BaseViewModel

class TvFragmentTopicPagerVM (
    private val topicsUseCase: GetTopicsUseCase,
    liTVErrorFactory: LiTVErrorFactory
) : BaseViewModel(liTVErrorFactory){

    /**
     * With no replay, a value emitted while nobody is collecting is dropped, so observers must
     * subscribe before loading starts.
     */
    private val errorEvents = MutableSharedFlow<LiTVError>()
    private val errors: SharedFlow<LiTVError> = errorEvents.asSharedFlow()

    private val topicEvents = MutableSharedFlow<Topics>()
    private val topics: SharedFlow<Topics> = topicEvents.asSharedFlow()

    // Forwards errors reported by the base view model to observers
    override fun onError(error: LiTVError) {
        viewModelScope.launch {
            errorEvents.emit(error)
        }
    }

    fun getErrors(): SharedFlow<LiTVError> = errors

    fun getTopics(): SharedFlow<Topics> = topics

    /**
     * Each call runs the use case again on the base class's dispatcher and emits the returned
     * topics.
     */
    fun loadTopics() {
        viewModelScope.launch(dispatcher()) {
            val data = topicsUseCase.execute()
            Log.debug(TAG, "getTopicsUseCase success = $data")
            topicEvents.emit(data)
        }
    }

    companion object {
        private const val TAG = "TvFragmentTopicPagerVM"
    }
}
