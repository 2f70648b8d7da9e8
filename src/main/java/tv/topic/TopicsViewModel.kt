/*
 * Loads topics through WelcomeApi.fetchWelcome on viewModelScope, publishing results on topicsFlow
 * and errors on errorFlow. Both are MutableSharedFlow with no replay, so anything emitted while no
 * collector is active is lost.
 */
package tv.topic

import androidx.lifecycle.viewModelScope
import app.epg.WelcomeApi
import app.normedex.ErrorMapper
import app.ui.BaseViewModel
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.topics.obj.Topics
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Topics ViewModel — 載入專題列表並提供 Flow 哦
 */
class TopicsViewModel(
    private val topicsUseCase: WelcomeApi,
    errorMapper: ErrorMapper
) : BaseViewModel(errorMapper) {

    private val errorFlowMutable = MutableSharedFlow<LiTVError>()
    val errorFlow: SharedFlow<LiTVError> = errorFlowMutable.asSharedFlow()

    private val topicsFlowMutable = MutableSharedFlow<Topics>()
    val topicsFlow: SharedFlow<Topics> = topicsFlowMutable.asSharedFlow()

    /**
     * Emitting is a suspending call, so it is launched in a coroutine on viewModelScope.
     */
    override fun onError(err: LiTVError) {
        viewModelScope.launch {
            errorFlowMutable.emit(err)
        }
    }

    fun loadTopics() {
        // Failures thrown by fetchWelcome reach the exceptionHandler from BaseViewModel instead of
        // topicsFlow.
        viewModelScope.launch(exceptionHandler) {
            val topics = topicsUseCase.fetchWelcome()
            Log.b("TvFragmentTopicPagerVM", "getTopicsUseCase success = $topics")
            topicsFlowMutable.emit(topics)
        }
    }

    companion object
}
