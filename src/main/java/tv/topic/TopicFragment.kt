/*
 * Shows a topic page as a vertical grid of rows that TopicRow builds from the view model's
 * sections, and then patches with showcases, EPG lineups, static items and bookmarks.
 * onViewCreated collects the view model's UI state and several event flows. The UI state drives
 * the progress bar, the error dialogs and the first load, which needs a topic id argument and a
 * visible tab. Focus callbacks record the focused card's item and show its title. Clicks and the
 * deferred auto-run send that item to DefaultLinkRouter. masterAdapter is replaced on each
 * sections event and cleared when the view is destroyed.
 */
package tv.topic

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.widget.TvCardView
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.sections.obj.Sections
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.VerticalGridBinding
import app.dialog.TvAlertDialog
import app.dialog.DialogFactory
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tv.topic.TvTopicViewModel.TopicUiState
import app.ui.DialogHelper
import app.switcher.TvBaseFragment as BaseFragment
import app.uri.chain.DefaultLinkRouter
import app.util.ChannelResult
import app.util.ToastUtil as MessageToastUtil
import app.showcase.card.ShowcaseCardView
import app.state.ShowcaseBannerItem

@AndroidEntryPoint
class TopicFragment : BaseFragment() {

    companion object {
        private const val TAG = "TvFragmentTopic2"

        /**
         * For this error code, when a topic id is present the EPG database is reset and the
         * sections reload with no dialog.
         */
        private const val ERROR_LOGIN_EXPIRED = 5504

        /** The arguments naming the page's topic. */
        const val KEY_TOPIC_ID = "topic_id"
        const val KEY_TOPIC_NAME = "topic_name"

        @JvmStatic
        fun newInstance(bundle: Bundle? = Bundle.EMPTY): TopicFragment =
            TopicFragment().apply {
                arguments = bundle
            }
    }

    private val viewModel: TvTopicViewModel by viewModels()


    /**
     * Set only by updateRows and null until the first Sections event, so onResume and gotoPage
     * check it before use.
     */
    private var masterAdapter: ArrayObjectAdapter? = null

    /**
     * Starts at construction, so the 15-minute check in onResume counts from creation until a
     * Loaded state arrives. onResume sets it to 0 when a refresh starts, and the > 0 check then
     * blocks another refresh until Loaded stamps it again.
     */
    private var lastRefreshTime = System.currentTimeMillis()

    private val topicRow = TopicRow()

    /**
     * Only one error dialog is held; each new one dismisses the previous one before taking its
     * place.
     */
    private var pageCallback: TvAlertDialog? = null

    /**
     * Set by Loaded while the tab is visible. setUserVisibleHint clears it and runs runAutoAtChild
     * once.
     */
    var needToAutoRun = false

    /**
     * Tag of the card that last gained focus; runAutoAtChild acts on it.
     */
    private var itemSelectedObject: Any? = null

    /**
     * Cleared in onDestroyView so it does not outlive the view.
     */
    private var selectedCard: View? = null

    private lateinit var binding: VerticalGridBinding

    /**
     * Read from arguments on each access, not cached.
     */
    private val topicId: String?
        get() = arguments?.getString(KEY_TOPIC_ID)

    private val topicName: String?
        get() = arguments?.getString(KEY_TOPIC_NAME)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VerticalGridBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // States are handled only while resumed. On each resume the current state is delivered
        // again, so a Loaded state restamps lastRefreshTime.
        viewModel.uiState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { state ->
                val tabShowing = userVisibleHint
                val isViewCreated = isViewCreated()
                val bundleTopicId = topicId
                val bundleTopicName = topicName
                Log.c(TAG, "stateFlow receive $state, userVisibleHint = $tabShowing, isViewCreated = $isViewCreated, bundleTopicId = $bundleTopicId, bundleTopicName = $bundleTopicName")
                when (state) {
                    TopicUiState.Idle -> {
                        binding.progressBar.gone()
                    }

                    TopicUiState.Initial -> {
                        // All four conditions must hold. A restored fragment (savedInstanceState
                        // not null) logs "ignore" and does not load here.
                        if (savedInstanceState == null && userVisibleHint && isViewCreated && bundleTopicId != null) {
                            Log.b(TAG, "start loadSections, userVisibleHint = $tabShowing, isViewCreated = $isViewCreated, bundleTopicId = $bundleTopicId")
                            viewModel.loadSections(bundleTopicId)
                        } else {
                            Log.c(TAG, "ignore loadSections, userVisibleHint = $tabShowing, isViewCreated = $isViewCreated, bundleTopicId = $bundleTopicId")
                        }
                    }

                    TopicUiState.Loading -> {
                        binding.progressBar.visible()
                    }

                    TopicUiState.Loaded -> {
                        // Restarts the window that onResume measures.
                        lastRefreshTime = System.currentTimeMillis()
                        if (userVisibleHint) {
                            needToAutoRun = true
                        }
                    }

                    is TopicUiState.Error -> {
                        val ex = state.liTVError
                        // A login-expired error with no topic id shows a dialog created with true.
                        // Any other error shows one created with false, and also puts the message
                        // in textView.
                        if (ex.code == ERROR_LOGIN_EXPIRED) {
                            val topicId = topicId
                            if (topicId.isNullOrEmpty()) {
                                pageCallback?.dismiss()
                                pageCallback = DialogFactory.createErrorDialog(
                                        requireActivity(),
                                        ex,
                                        true
                                )
                                // The let guards against the factory returning null.
                                pageCallback?.let {
                                    DialogHelper.show(
                                        it,
                                        ChannelResult.Empty,
                                        parentFragmentManager
                                    )
                                }
                            } else {
                                // Reset the local EPG database before reloading the sections
                                EpgSQLiteDBHelper.getInstance((requireActivity().applicationContext)).resetInstance()
                                EpgSQLiteDBHelper.getInstance(requireActivity().applicationContext)

                                viewModel.loadSections(topicId)
                            }
                        } else {
                            pageCallback?.dismiss()
                            pageCallback = DialogFactory.createErrorDialog(
                                requireActivity(),
                                ex,
                                false
                            )
                            pageCallback?.let {
                                DialogHelper.show(
                                    it,
                                    ChannelResult.Empty,
                                    parentFragmentManager
                                )
                            }

                            binding.progressBar.gone()
                            binding.textView.visible()
                            binding.textView.text = ex.message
                        }
                    }

                }
            }
            .launchIn(lifecycleScope)

        // Only Sections events are taken from events, and each one rebuilds the whole grid.
        viewModel.events.filterIsInstance<Sections>().onEach { sections ->
            updateRows(sections)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The pair flows feed TopicRow, which patches existing rows rather than replacing the
        // adapter.
        viewModel.showcaseFlow.onEach { (showcases, errorCode) ->
            topicRow.loadShowcases(showcases, errorCode)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.epgLineupFlow.onEach { (programs, index) ->
            topicRow.loadEpgLineup(programs, index)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.staticLayoutItemFlow.onEach { (title, items) ->
            topicRow.appendLayoutItems(title, items)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.bookmarkFlow.onEach { bookmarkUiElement: BookmarkUiElement ->
            topicRow.updateBookmarks(bookmarkUiElement.bookmarks, bookmarkUiElement.append, bookmarkUiElement.showcaseIndex, bookmarkUiElement.showcaseCardType)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // These errors appear only as a toast; they do not change the UI state or the dialog.
        viewModel.error.onEach { error ->
            MessageToastUtil.showErrorToast(requireContext(), error.message)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

    }

    override fun onResume() {
        super.onResume()
        // 從後台切回前景且在close超過15分鐘的情況下，更新此分類頁面

        if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime > 15 * 60 * 1000) {
            from(activity()).getApplicationInfo { app ->
                if (app.isClose && app.isTopActivity) {
                    lastRefreshTime = 0
                    val id = topicId
                    if (id != null) {
                        viewModel.loadSections(id)
                    }
                }
            }
        } else if (masterAdapter != null && userVisibleHint && masterAdapter!!.size() > 0) {
            masterAdapter!!.notifyArrayItemRangeChanged(0, masterAdapter!!.size())
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The auto-run fires only when the tab becomes visible after a Loaded state arrived while
        // it was visible.
        if (isVisibleToUser && needToAutoRun) {
            needToAutoRun = false
            runAutoAtChild()
        }
        // A tab whose view was made off screen let Initial pass without loading; it loads when
        // first shown.
        val id = topicId
        if (isVisibleToUser && isViewCreated() && viewModel.uiState.value == TopicUiState.Initial && id != null) {
            viewModel.loadSections(id)
        }
    }

    /**
     * Meta and EpgLineupDTO are handled here directly; anything else, including ShowcaseBannerItem
     * and null, goes to itemClick.
     */
    private fun runAutoAtChild() {
        when (itemSelectedObject) {
            is Meta -> {
                onBannerTypeClick(itemSelectedObject as Meta)
            }

            is EpgLineupDTO -> {
                EpgDateUtil.getEpgId(itemSelectedObject as EpgLineupDTO).apply {
                    onEpgTypeClick(itemSelectedObject as EpgLineupDTO, this)
                }
            }

            else -> {
                itemClick(itemSelectedObject)
            }
        }
    }

    /**
     * Menu scrolls the grid back to the first row and consumes the key; every other key returns
     * false so the caller can handle it.
     */
    fun onKeyDown(event: KeyEvent): Boolean = when (event.keyCode) {
        KeyEvent.KEYCODE_MENU -> {
            binding.gridView.scrollToPosition(0)
            true
        }

        else -> false
    }

    /**
     * With three rows, index 2 selects the last row, while 3 or -1 only logs. The call does
     * nothing before an adapter exists.
     */
    fun gotoPage(index: Int) {
        val adapter = masterAdapter ?: return
        if (index in 0 until adapter.size()) {
            binding.gridView.setSelectedPosition(index)
        } else {
            Log.b(TAG, "invalid topic row index: $index, count: ${adapter.size()}")
        }
    }

    /**
     * The adapter is emptied and detached from the grid before super tears down the view.
     */
    override fun onDestroyView() {
        masterAdapter?.clear()
        binding.gridView.adapter = null
        selectedCard = null
        super.onDestroyView()
    }

    /**
     * Function objects that keep the fragment and forward to its handlers, so they can be handed
     * out as plain function types.
     */
    class ItemClickRef(private val receiver: TopicFragment) : (View) -> Unit {
        override fun invoke(view: View) = receiver.onItemViewClicked(view)
    }

    /**
     * Forwards to the same handler as ShowcaseFocusRef.
     */
    class ShowcaseFocusAltRef(private val receiver: TopicFragment) : (View, Boolean) -> Unit {
        override fun invoke(p1: View, p2: Boolean) = receiver.onShowcaseItemFocus(p1, p2)
    }

    /**
     * Only focus gain records the item and title; both gain and loss reach itemFocusCommon.
     */
    private fun onShowcaseItemFocus(view: View, hasFocus: Boolean) {
        Log.b(TAG, "showcase onFocus $hasFocus")
        // Views other than showcase cards are ignored.
        val card = view as? ShowcaseCardView ?: return
        if (hasFocus) {
            val item = card.tag
            itemSelectedObject = item
            getItemTitle(item)?.let(binding.textView::setText)
        }
        itemFocusCommon(card, hasFocus)
    }

    /**
     * Forwards to onShowcaseItemFocus.
     */
    class ShowcaseFocusRef(private val receiver: TopicFragment) : (View, Boolean) -> Unit {
        override fun invoke(view: View, hasFocus: Boolean) = receiver.onShowcaseItemFocus(view, hasFocus)
    }

    internal fun onItemViewClicked(view: View) {
        itemClick(view.tag)
    }

    /** A card's item opens its link through the link chain: a showcase card its section item's link, a lineup card its channel. */
    private fun itemClick(item: Any?) {
        // ShowcaseBannerItem recurses on its data; types not matched here, including null, do
        // nothing.
        when (item) {
            is Meta -> onBannerTypeClick(item)
            is ShowcaseBannerItem -> itemClick(item.data)
            is EpgLineupDTO -> onEpgTypeClick(item, EpgDateUtil.getEpgId(item))
        }
    }

    private fun onEpgTypeClick(lineup: EpgLineupDTO, epgId: String) {
        // An epgId A and a headendId B give the path /channel/watch/A/B.
        DefaultLinkRouter().route("/channel/watch/$epgId/${lineup.headendId}", requireActivity())
    }

    private fun onBannerTypeClick(meta: Meta) {
        // A null action or click_through returns without routing.
        DefaultLinkRouter().route(meta.action?.click_through ?: return, requireActivity())
    }

    /**
     * A null result leaves the text view's current text unchanged.
     */
    private fun getItemTitle(item: Any?): String? = when (item) {
        is Meta -> item.title
        is ShowcaseBannerItem -> item.title
        is EpgLineupDTO -> item.noAndTitle
        else -> null
    }

    /**
     * When a card loses focus it is marked selected and remembered, and the previous card is
     * unmarked, so the last card left stays selected. zoomInFocus runs on both gain and loss.
     */
    private fun itemFocusCommon(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            selectedCard?.isSelected = false
            view.isSelected = true
            selectedCard = view
        }
        view.zoomInFocus(hasFocus)
    }

    /**
     * Same steps as onShowcaseItemFocus, applied to TvCardView cards.
     */
    internal fun onItemViewFocus(view: View, hasFocus: Boolean) {
        Log.b(TAG, "default onFocus $hasFocus")
        val card = view as? TvCardView ?: return
        if (hasFocus) {
            val item = card.tag
            itemSelectedObject = item
            getItemTitle(item)?.let(binding.textView::setText)
        }
        itemFocusCommon(card, hasFocus)
    }

    /**
     * Forwards to onItemViewFocus.
     */
    class ItemFocusAltRef(private val receiver: TopicFragment) : (View, Boolean) -> Unit {
        override fun invoke(view: View, hasFocus: Boolean) = receiver.onItemViewFocus(view, hasFocus)
    }


    /**
     * TopicRow builds a new adapter, and wrapping it in a new ItemBridgeAdapter replaces
     * everything in the grid.
     */
    private fun updateRows(
        sections: Sections
    ) {
        masterAdapter = topicRow.updateRow(this, sections)
        binding.gridView.adapter = ItemBridgeAdapter(masterAdapter)

        binding.progressBar.gone()
    }
}
