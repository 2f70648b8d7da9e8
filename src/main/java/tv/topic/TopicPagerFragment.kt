/*
 * Shows topics as the tabs of a pager: the view model's topicsFlow delivers Topics, and
 * applyTopics turns them into tab data. After a 500 ms delay it selects either a topic id
 * requested earlier through selectTopic or the server's default focus. Errors from errorFlow open
 * an error dialog. A load requested while the fragment is hidden is deferred through
 * pendingRefresh and run in onViewCreated. Each page selection starts a delayed screen-view
 * report, which onDestroy cancels.
 */
package tv.topic

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.analytics.DelayScreenView
import app.content.TabItemData
import app.dialog.DialogFactory
import app.leanback.ClickablePresenter
import app.switcher.TabPagerAdapter
import app.switcher.TvBaseFragmentTabPager as BaseTabPagerFragment
import app.tv.presenter.TabItemPresenter
import app.ui.DialogHelper
import app.util.ChannelResult
import com.normedex.lib.utils.Log
import com.tyt.lib.api.topics.obj.Topic
import com.tyt.lib.api.topics.obj.Topics
import kotlinx.coroutines.flow.collectLatest

/**
 * 专题界面 - 顶层 Fragment
 */
class TopicPagerFragment : BaseTabPagerFragment<TabItemData>() {

    /**
     * Topic id waiting for tab data, where an empty string means none is pending; selectTopic sets
     * it and the delayed task in applyTopics consumes it.
     */
    private var pendingScrollTopicId: String = ""
    /**
     * Set by loadTopicsIfVisible when the fragment is hidden, and read in onViewCreated to run the
     * deferred load.
     */
    private var pendingRefresh: Boolean = false

    private val viewModel: TopicsViewModel by viewModels()

    /**
     * The same instance is returned by createTabPresenter, so setSelectedIndex in applyTopics
     * moves the visible tab row.
     */
    private val pagerState = TabItemPresenter()

    private val tracker: DelayScreenView by lazy { DelayScreenView(requireContext()) }

    /**
     * Bound to the main looper so the delayed tab selection runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun createPagerAdapter(): TabPagerAdapter = TopicPagerAdapter(childFragmentManager)

    /**
     * 初始化 dataList，返回一个空 ArrayList
     */
    override fun createTabDataList() = arrayListOf<TabItemData>()

    override fun createTabPresenter(): ClickablePresenter = pagerState

    override fun onTabPageSelected(position: Int) {
        super.onTabPageSelected(position)
        val topics = getTabDataList()
        // An empty list means topics are not loaded yet, and indexing it would throw.
        if (topics.isEmpty()) return
        val topic = topics[position]
        // For example, a topic titled "News" reports the screen "主頁面|News".
        val title = "主頁面|${topic.title}"
        tracker.startDelayedScreenView(title)
    }

    fun loadTopicsIfVisible() {
        if (!isVisible) {
            pendingRefresh = true
            return
        }
        viewModel.loadTopics()
    }

    private fun applyTopics(topics: Topics) {
        val list = topics.topics
        val count = list?.size
        val pendingId = pendingScrollTopicId
        val thread = Thread.currentThread()
        Log.i(TAG, " flow topic success topicList.size = $count, pendingScrollTopicIdFromUri = $pendingId, $thread")

        // The offscreen limit equals the topic count, so every page stays loaded; a null list
        // falls back to 3.
        setPagerOffscreenLimit(list?.size ?: 3)
        setTabDataList(TabItemData.fromTopics(list ?: emptyList<Topic>()))
        val focus = topics.default_focus
        Log.e(TAG, "scrollTabPagerPosition = $focus")

        // A pending id wins over default_focus; a null default_focus selects index 0.
        handler.postDelayed({
            if (pendingScrollTopicId.isNotEmpty()) {
                selectTopicById(pendingScrollTopicId)
                pendingScrollTopicId = ""
            } else {
                pagerState.setSelectedIndex(topics.default_focus ?: 0)
            }
        }, 500)
    }

    /**
     * 依 topicId 找到對應的 Tab 並切換過去
     */
    private fun selectTopicById(topicId: String?) {
        val list = getTabDataList()
        try {
            for (i in 0 until list.size) {
                // A tag that is not a Topic makes the cast throw, and the catch logs it and
                // abandons the search; with no match, the selection stays unchanged.
                val tag = list[i].tag as Topic
                if (tag.topic_id == topicId) {
                    scrollTabPagerPosition2(i)
                    return
                }
            }
        } catch (e: Exception) {
            Log.c(TAG, " setTopicId exception ${e.message}")
        }
    }

    /**
     * 透過 Uri 跳轉時，會在這裡切換 Tab；資料尚未載入時先記下 topicId
     */
    fun selectTopic(topicId: String) {
        val list = getTabDataList()
        // Before applyTopics has run, the list is empty, so the id is stored for its delayed task
        // to apply.
        if (list.isEmpty()) {
            pendingScrollTopicId = topicId
            Log.i(TAG, "scrollToPositionFromTopicId $topicId, pendingScrollTopicIdFromUri = $topicId")
        } else {
            Log.c(TAG, "scrollToPositionFromTopicId $topicId, dataList.size = ${list.size}")
            selectTopicById(topicId)
            pendingScrollTopicId = ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a queued screen-view report from firing after the fragment is gone.
        tracker.cancelPending()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewWidthAndHeightFitToScreen(view)
        // Collection is tied to the view lifecycle, so it restarts with each new view and stops
        // when the view is destroyed.
        repeatOnViewLifecycle(Lifecycle.State.CREATED) {
            viewModel.topicsFlow.collectLatest { topics ->
                applyTopics(topics)
            }
        }
        repeatOnViewLifecycle(Lifecycle.State.CREATED) {
            viewModel.errorFlow.collectLatest { err ->
                DialogHelper.show(
                    DialogFactory.createErrorDialog(requireActivity(), err, true),
                    ChannelResult.Empty,
                    parentFragmentManager
                )
            }
        }
        // Runs the load that loadTopicsIfVisible postponed while the fragment was hidden.
        if (pendingRefresh) {
            viewModel.loadTopics()
        }
    }


    companion object {
        private const val TAG = "TvFragmentTopicPager2"
    }
}
