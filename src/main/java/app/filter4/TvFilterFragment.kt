/*
 * Shows a TV filter page with a top row of category tabs, a left column of filter option rows and
 * a right grid of result cards in five columns. Categories arrive through viewModel.metaSharedFlow
 * and become tabs. The first load, or focusing another tab for 500 ms, runs refreshFilterPanel,
 * which builds the option rows, seeds default filters and requests page 1. Result pages arrive
 * through filteredMetaSharedFlow and are appended to the card adapter, while the two error flows
 * show the empty state or an error dialog. keyCodeLocked is set while a panel is rebuilt or a
 * layout transition runs, and onKeyDown eats every key until a result, an error or the
 * transition's end clears it.
 */
package app.filter4

import android.animation.LayoutTransition
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.analytics.DelayScreenView
import app.content.TabItemData
import app.databinding.ListPageBaseBinding
import app.filter.model.FilterItem
import app.filter.model.FilterOption
import app.filter.model.Option
import app.leanback.MapPresenterSelector
import app.normedex.ErrorMapper
import app.tv.presenter.TabItemPresenter
import app.tv.presenter2.CardItemPresenter
import app.dialog.DialogFactory
import app.ui.DialogHelper
import app.uri.chain.DefaultLinkRouter
import app.util.ChannelResult
import app.util.MotionConfig
import com.normedex.lib.api.acs.obj.AcsItemDTO
import com.normedex.lib.api.ccc.obj.MenuItemDTO
import app.switcher.TvBaseFragment as BaseTvFragment
import com.normedex.tyt.R
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.page.TvMainFragment
import com.normedex.tyt.tv.widget.TvCardView
import com.normedex.tyt.tv.widget.TvWidgetButton
import com.tyt.lib.api.sections.obj.Meta
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tvcard.adapter.TvCardDataAdapter
import uri.chain.UriChainHandler
import component.GeneratedComponentProvider

class TvFilterFragment : BaseTvFragment() {
    /**
     * Tab button currently shown as selected; it is deselected when another tab takes focus and
     * reselected when focus moves into the filter rows.
     */
    private var selectedButton: TvWidgetButton? = null
    /**
     * Passed to gridPresenter in setupTopRow; nothing in this class changes it from its initial 0.
     */
    private var selectedIndex: Int = 0
    /**
     * Current category; its tag carries the FilterItem that refreshFilterPanel reads, and its
     * title is compared in onFilterButtonFocus to skip reloading the same category.
     */
    private var selectedFilterItem: TabItemData? = null
    private var binding: ListPageBaseBinding? = null
    /**
     * Pending debounced rebuild started by onFilterButtonFocus; it is cancelled and replaced on
     * each new category focus, so only a tab that keeps focus for 500 ms rebuilds.
     */
    private var reloadJob: Job? = null
    /**
     * While true, onKeyDown consumes every key. Set by refreshFilterPanel and by transition
     * starts; cleared on result, error, early-return and transition-end paths.
     */
    private var keyCodeLocked = false
    /**
     * Set when the category list fails to load; it makes DPAD_LEFT hand over to the parent page
     * and triggers a refetch the next time the fragment is unhidden.
     */
    private var filterError = false
    /**
     * Read from the arguments in readArguments; stays empty when the bundle lacks it.
     */
    private var filterUri: String = ""
    /**
     * lateinit: must be assigned before onFilterItemsLoaded reports an empty category list, or the
     * access throws.
     */
    lateinit var errorReporter: ErrorMapper
    /**
     * lateinit: binds each Meta to its card in the grid's bound listener, so it must be set before
     * any card binds.
     */
    lateinit var metaRepository: TvCardDataAdapter
    private val clickThroughHandler: UriChainHandler = DefaultLinkRouter()

    private val viewModel by viewModels<FilterContentViewModel>()

    /**
     * Category tabs shown in horizontalList.
     */
    private val gridPresenter = TabItemPresenter()
    private val gridAdapter = ArrayObjectAdapter(gridPresenter)
    private val gridBridgeAdapter = ItemBridgeAdapter(gridAdapter)

    /**
     * Filter option rows shown in verticalListLeft; filterManager is registered under
     * "row_type_filter" in onViewCreated before any row is added.
     */
    private val filterRowPresenter = MapPresenterSelector()
    private val filterRowAdapter = ArrayObjectAdapter(filterRowPresenter)
    private val filterRowBridgeAdapter = ItemBridgeAdapter(filterRowAdapter)

    /**
     * Holds selectedFilters, the attribute name to chosen Option map that the value map, the title
     * summary and the defaults are built from.
     */
    private val filterManager = FilterListRowPresenter()

    /**
     * Portrait card presenter for the result grid; its focus, click and bind callbacks are set in
     * setupMetaGrid.
     */
    private val handleFilterError = CardItemPresenter.Builder()
            .setCardType(TvCardView.CardType.PortraitCardType)
            .build()
    /**
     * Result cards shown in verticalListRight; cleared on every filter or category change and
     * appended to by onMetasAppended.
     */
    private val handleMetaError = ArrayObjectAdapter(handleFilterError)
    private val handleAppendedMetas = ItemBridgeAdapter(handleMetaError)

    /**
     * Lazy because DelayScreenView needs requireContext(), which only works once the fragment is
     * attached.
     */
    private val handleFilterItems: DelayScreenView by lazy {
        createTracker()
    }

    private fun createTracker(): DelayScreenView = DelayScreenView(requireContext())

    /**
     * Requests the next page only when the grid has focus, nothing is loading and the selection is
     * within the last five positions. With 23 cards the threshold is 18, so positions 18 to 22
     * load more and 17 does not. Returns loadNextPage's result, and false in every other case.
     */
    private fun checkLazyLoad(): Boolean {
        if (!binding!!.verticalListRight.hasFocus()) {
            Log.c(TAG, "checkLazyLoad() fail, tvFragmentFilterGrid.hasFocus() = false")
            return false
        } else if (viewModel.isLoading()) {
            Log.c(TAG, "checkLazyLoad() fail, viewModel.isMetaLoading() = true")
            return false
        } else if (binding!!.verticalListRight.selectedPosition < handleMetaError.size() - 5) {
            Log.c(
                    TAG,
                    "checkLazyLoad() fail, selectedPosition < mProgramGridArrayObjectAdapter.size() - COLUMN_COUNT"
            )
            return false
        } else {
            val bResult = viewModel.loadNextPage()
            Log.i(TAG, "checkLazyLoad() start, viewModel.loadNextPage() = $bResult")
            return bResult
        }
    }

    /**
     * Clears both the cards and the filter rows and shows the spinner before a category rebuild;
     * the message line is shown only while the empty panel is hidden.
     */
    private fun resetFilterAdapters() {
        binding!!.messageText.visibility = if (binding!!.panelLayout.isVisible) GONE else VISIBLE
        handleMetaError.clear()
        filterRowAdapter.clear()
        binding!!.progressBar.visibility = VISIBLE
    }

    /**
     * Flattens selectedFilters to attribute name and option value; a placeholder option with an
     * empty value maps to an empty string.
     */
    private fun buildFilterValueMap(): HashMap<String, String> {
        val out = hashMapOf<String, String>()
        for ((categoryId, option) in filterManager.selectedFilters) {
            out[categoryId] = option.value
        }
        return out
    }

    /**
     * Selected category title (empty when none), then the divider and result strings;
     * updateTitleSummary appends the chosen option labels after this.
     */
    private fun buildFilterTitle(): String {
        val filterTabItem = selectedFilterItem?.title ?: ""
        return filterTabItem + resources.getString(R.string.filter_fragment_divider) + getString(R.string.filter_fragment_result)
    }

    /**
     * Null when the direct parent is not a TvMainFragment, and the DPAD_LEFT hand-offs then do
     * nothing.
     */
    private fun getParentPage(): TvMainFragment? {
        val parentFragment = this.parentFragment
        return if (parentFragment != null && parentFragment is TvMainFragment) {
            parentFragment
        } else {
            null
        }
    }

    private fun hideEmptyView() {
        binding!!.panelLayout.visibility = GONE
    }

    /**
     * Null or empty links are ignored; otherwise the router resolves a chain and opens it against
     * the activity.
     */
    private fun clickThrough(uri: String?) {
        val link = uri
        if (link != null && link.isNotEmpty()) {
            val chain = clickThroughHandler.resolveChain(link)
            chain.open(requireActivity())
        }
    }

    // 點cell選某個option
    private fun onFilterItemClick(filterOption: FilterOption, option: Option) {
        // The query is built from filterManager.selectedFilters, not from the option argument,
        // which is only logged. The empty panel is then hidden and old cards are cleared, so the
        // new query's results replace them.
        Log.e(TAG, "onFilterItemClick , filterOption = ${filterOption.attributeName}, option = $option")
        val valueMap = buildFilterValueMap()
        viewModel.changeFilterAttributes(valueMap)
        hideEmptyView()
        binding!!.progressBar.visibility = VISIBLE
        handleMetaError.clear()
        updateTitleSummary()
    }

    // 焦點在篩選列表，不在button或cell
    private fun onFilterItemFocus(view: View, hasFocus: Boolean) {
        // Keeps the category tab highlighted while focus is inside the filter rows and records the
        // focused row with setLastFocusedView.
        if (hasFocus) {
            selectedButton?.isSelected = true
            Log.i(TAG," filter onFocusChange true")
            setLastFocusedView(view)
        }
    }

    private fun onFilterItemsError(liTVError: LiTVError) {
        // Flags the failure for DPAD_LEFT and onHiddenChanged, shows the empty panel with the
        // server-error title and releases the key lock so the user can leave.
        filterError = true
        binding!!.progressBar.visibility = GONE
        showEmptyState()
        binding!!.titleText.text = resources.getString(R.string.filter_fragment_server_error)
        val errorDialog = DialogFactory.createErrorDialog(requireContext(), liTVError, false)
        DialogHelper.show(errorDialog, ChannelResult.Empty, parentFragmentManager)
        setKeyCodeLock(false, "onFilterItemsJsonError")
    }

    private fun onMetaClick(view: View?) {
        // The bound listener in setupMetaGrid stores each Meta in its card's tag; a view with any
        // other tag is ignored.
        val meta = view?.tag as? Meta
        if (meta != null) {
            clickThrough(meta.action?.click_through)
        }
    }

    /**
     * Posted 100 ms after BACK from the grid, once the grid has scrolled to its top, to bring back
     * the tab row and the filter rows.
     */
    private fun showFilterPanelDelayed() {
        binding!!.horizontalList.visibility = VISIBLE
        binding!!.verticalListLeft.visibility = VISIBLE
        binding!!.divider.visibility = GONE
    }

    /**
     * Unlocks keys and shows the empty state; the error itself is not displayed here.
     */
    private fun onMetaLoadError(error: LiTVError) {
        setKeyCodeLock(false, "onLoadMetaError")
        binding!!.progressBar.visibility = GONE
        showEmptyState()
    }

    private fun onMetasAppended(appendMetaList: ArrayList<Meta>?) {
        // Unlocks first so keys work even when the page is empty. An empty page counts as no
        // results only when the grid holds no earlier cards; otherwise the new cards go after the
        // existing ones.
        setKeyCodeLock(false, "onMetasAppended")
        if (!appendMetaList.isNullOrEmpty() || handleMetaError.size() != 0) {
            handleMetaError.addAll(handleMetaError.size(), appendMetaList)
            binding!!.progressBar.visibility = GONE
        } else {
            showEmptyState()
        }
    }

    private fun toggleFilterPanel() {
        // Runs when a card gains focus. If the filter panel is open, it collapses, the divider
        // appears and the summary title is rebuilt; if it is already collapsed, each focus move
        // checks whether another page should load.
        if (binding!!.verticalListLeft.visibility == VISIBLE) {
            binding!!.verticalListLeft.visibility = GONE
            binding!!.horizontalList.visibility = GONE
            binding!!.divider.visibility = VISIBLE
            binding!!.messageText.visibility = if (binding!!.panelLayout.isVisible) GONE else VISIBLE
            updateTitleSummary()
        } else {
            checkLazyLoad()
        }
    }

    // 篩選分類item
    private fun onFilterItemsLoaded(filterItems: ArrayList<FilterItem>) {
        // An empty category list shows error 5005 from errorReporter and leaves the page without
        // tabs.
        if (filterItems.isEmpty()) {
            val errorDialog = DialogFactory.createErrorDialog(requireContext(), errorReporter.toError(5005))
            DialogHelper.show(errorDialog, ChannelResult.Empty, parentFragmentManager)
            return
        }
        // Each FilterItem becomes a tab whose title is its topicName and whose tag keeps the item
        // for refreshFilterPanel.
        val categoryList =
                filterItems.mapIndexed { index, item ->
                    TabItemData(
                            index = index,
                            title = item.topicName,
                            tag = item
                    )
                }
        // Only the first category becomes the initial selection.
        categoryList.forEachIndexed { index, category ->
            if (index == 0) {
                selectedFilterItem = category
            }
        }
        gridAdapter.addAll(0, categoryList)
        refreshFilterPanel()
        // Starts the delayed screen-view report for the first category; any exception here is
        // swallowed, so reporting cannot stop the page from loading.
        try {
            trackFilter(categoryList[0].title)
        } catch (_: Exception) {
        }
    }

    // 焦點在分類item
    private fun onFilterButtonFocus(view: View, hasFocus: Boolean) {
        // Only focus gains matter. The previous tab is deselected and the new one selected first,
        // so the highlight follows focus even when the category is unchanged.
        if (!hasFocus) return

        selectedButton?.isSelected = false
        setLastFocusedView(view)

        selectedButton = view as TvWidgetButton
        selectedButton?.isSelected = true

        val categoryItem = view.tag as? TabItemData ?: return
        // Categories are compared by title, so two categories with the same title never trigger a
        // rebuild.
        if (categoryItem.title == selectedFilterItem?.title) return

        // 不同的分類
        binding!!.panelLayout.visibility = GONE

        // For a new category, the running load is cancelled and the title, cards and rows are
        // cleared at once, with the rebuild waiting 500 ms. Each focus change cancels the previous
        // job, so scrolling across tabs rebuilds only the tab where focus rests.
        selectedFilterItem = categoryItem
        viewModel.cancelLoad()
        setTitle("")
        resetFilterAdapters()
        reloadJob?.cancel()
        reloadJob =
            lifecycleScope.launch {
                delay(500)
                viewModel.cancelLoad()
                refreshFilterPanel()
            }
    }

    private fun readArguments() {
        val args = arguments ?: return
        filterUri = args.getString("bundle_key_filter_uri", "") ?: ""
    }

    private fun refreshFilterPanel() {
        // Keys stay locked until the first page or its error arrives; each early return below
        // unlocks on its own.
        setKeyCodeLock(true, "refreshFilterPanel")
        val filterItem = selectedFilterItem?.tag
        // A tab whose tag is not a FilterItem shows error 5005 from a fresh ErrorMapper and loads
        // nothing.
        if (filterItem !is FilterItem) {
            val errorDialog = DialogFactory.createErrorDialog(requireContext(), ErrorMapper(requireContext()).toError(5005))
            DialogHelper.show(errorDialog, ChannelResult.Empty, parentFragmentManager)
            setKeyCodeLock(false, "refreshFilterPanel")
            return
        }
        // A category with null filterOptions stops here, with no rows and no load.
        val filterOptions = filterItem.filterOptions ?: run {
            setKeyCodeLock(false, "refreshFilterPanel")
            return
        }

        // The topic and the query are set before initDefaultFilters and load(1) are called below.
        viewModel.setTopicId(filterItem.topicId)
        viewModel.setFilterQuery(filterItem)

        Log.c(TAG, " refreshFilterPanel() filterOptions = $filterOptions")
        val filterSingleHeight = resources.getDimensionPixelOffset(R.dimen.filter_left_item_height)
        binding!!.verticalListLeft.visibility = VISIBLE
        binding!!.horizontalList.visibility = VISIBLE
        binding!!.divider.visibility = GONE

        // The left list starts one row tall and grows by one row height for each option row added.
        val filterListParams =
            binding!!.verticalListLeft.layoutParams
        filterListParams.height = filterSingleHeight
        binding!!.verticalListLeft.layoutParams = filterListParams

        // Seeded from the current selections; every attribute of this category is then reset to an
        // empty value for initDefaultFilters.
        val attributeNameAndDefaultSelectedOption = buildFilterValueMap()

        // Example: four options, one of them with no choices, give 1 + 3 = 4 row heights.
        var totalHeight = filterSingleHeight
        filterOptions.forEach { filterOption ->
            attributeNameAndDefaultSelectedOption[filterOption.attributeName] = ""
            // 若filterOption沒options，要給默認選全部，才會篩選query有參數
            val optionEmpty = filterOption.options.isNullOrEmpty()
            // Only options with choices get a row and add height; the layoutParams are reassigned
            // each time so the list resizes.
            if (!optionEmpty) {
                totalHeight += filterSingleHeight
                filterRowAdapter.add(
                        filterManager.createFilterRow(
                                filterOption,
                                ::onFilterItemFocus,
                                ::onFilterItemClick
                        )
                )

                val filterPanelParams =
                    binding!!.verticalListLeft.layoutParams
                filterPanelParams.height = totalHeight
                binding!!.verticalListLeft.layoutParams = filterPanelParams
            } else {
                // An option without choices still needs an entry, so the placeholder 全部 with empty
                // values goes into selectedFilters; updateTitleSummary skips that label.
                try {
                    // 若filterOption沒options，要給默認選全部，才會篩選query有參數
                    filterManager.selectedFilters[filterOption.attributeName] =
                        Option("全部", "", "")
                    Log.c(
                        TAG,
                        "initialDefaultFilterValueMap, detect ${filterOption.attributeName} options isNullOrEmpty, attributeNameAndSelectedOptionMap modify result = ${filterManager.selectedFilters}"
                    )
                } catch (e: Exception) { }
            }
        }
        Log.e(
                TAG,
                "initialDefaultFilterValueMap initFilterAttributeNameValueMap, attributeNameAndSelectedOptionMap = ${filterManager.selectedFilters}"
        )

        // Defaults reach the view model before the first page is requested, and the summary is
        // rebuilt from selectedFilters.
        viewModel.initDefaultFilters(attributeNameAndDefaultSelectedOption)
        updateTitleSummary()
        viewModel.load(1)
    }

    private fun updateTitleSummary() {
        // While the empty panel is visible, the summary title stays blank.
        if (binding!!.panelLayout.isVisible) {
            setTitle("")
            return
        }
        val filters = filterManager.selectedFilters
        var isFirstFilter = true
        val stringBuilder = SpannableStringBuilder()
        val titleText = buildFilterTitle()

        stringBuilder.append(titleText)

        // Labels equal to 全部 are skipped; the rest are joined by " 、 " and each is coloured blue,
        // in the map's iteration order. Example: title Drama with choices 2020, 全部 and Comedy
        // gives Drama, divider, result, then "2020 、 Comedy  " with both labels coloured.
        for ((categoryId, option) in filters) {
            val value = option.label
            if (value == "全部") continue
            if (isFirstFilter) {
                isFirstFilter = false
            } else {
                stringBuilder.append(" 、 ")
            }
            stringBuilder.append("" + value)
            // The span covers only the label appended last: start is the new length minus that
            // label's length.
            val start = stringBuilder.length - value.length
            val end = stringBuilder.length
            stringBuilder.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.filter_blue)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        stringBuilder.append("  ")

        binding!!.messageText.text = stringBuilder
    }

    private fun trackFilter(param: String?) {
        // Cancels any pending report first, so only the latest category is reported; a null or
        // empty title reports nothing.
        handleFilterItems.cancelPending()
        if (!param.isNullOrEmpty()) handleFilterItems.startDelayedScreenView("篩選|$param")
    }

    private fun setupFilterRow() {
        // filter row use to show different kind of filters.
        binding!!.verticalListLeft.adapter = filterRowBridgeAdapter
        binding!!.verticalListLeft.setVerticalSpacing(24)

        // Removed before being added, so repeated setup never registers the listener twice.
        binding!!.rootLayout.layoutTransition?.removeTransitionListener(layoutTransitionListener)
        binding!!.rootLayout.layoutTransition?.addTransitionListener(layoutTransitionListener)
    }

    private fun setTitle(title: String) {
        binding!!.messageText.text = title
    }

    private fun setupMetaGrid() {
        handleAppendedMetas.setWrapper(MotionConfig.INSTANCE.createShadowWrapper(requireContext()))
        binding!!.verticalListRight.adapter = handleAppendedMetas
        // setup focus highlight based on lifetime of provided ItemBridgeAdapter
        FocusHighlightHelper.setupBrowseItemFocusHighlight(handleAppendedMetas, 0, false)
        // VerticalGridView caches item views as recycled ViewHolders. The default cache size is 2.
        // By changing setItemViewCacheSize to greater value, no new ViewHolder will be created
        // during scrolling.
        binding!!.verticalListRight.setItemViewCacheSize(25)
        // Five columns; checkLazyLoad, DPAD_LEFT and DPAD_UP all rely on this count where they use
        // 5.
        binding!!.verticalListRight.setNumColumns(5)
        binding!!.verticalListRight.setVerticalSpacing(10)
        binding!!.verticalListRight.setEnableRightRoundRobin(true)
        binding!!.verticalListRight.setClipChildren(false)
        binding!!.verticalListRight.setClipToPadding(false)

        // Any card that gains focus collapses the filter panel or, when it is already collapsed,
        // checks for lazy loading.
        handleFilterError.focusAction = { view, hasFocus ->
            if (hasFocus) {
                toggleFilterPanel()
                setLastFocusedView(view)
            }
        }

        handleFilterError.clickAction = { view ->
            onMetaClick(view)
        }

        // Binds only Meta rows; the card's index comes from the Meta's dataIndex.
        handleFilterError.setOnBoundListener { cardType, row, cardView ->
            if (row is Meta) {
                metaRepository.bindMeta(cardType, row, row.dataIndex, cardView as TvCardView)
                // onMetaClick reads the card's item from its tag.
                cardView.tag = row
            }
        }
    }

    private fun setupTopRow() {
        // The presenter receives the selected index before its adapter is attached to
        // horizontalList.
        gridPresenter.setSelectedIndex(selectedIndex)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(gridBridgeAdapter, 0, false)
        binding!!.horizontalList.adapter = gridBridgeAdapter
        gridPresenter.focusAction = { view, hasFocus ->
            onFilterButtonFocus(view, hasFocus)
        }
    }

    /**
     * Shows the no-results title and the empty panel; the tab row stays visible so another
     * category can still be chosen.
     */
    private fun showEmptyState() {
        binding!!.titleText.text = resources.getString(R.string.filter_fragment_no_resule)
        binding!!.horizontalList.visibility = VISIBLE
        binding!!.panelLayout.visibility = VISIBLE
        binding!!.progressBar.visibility = GONE
    }

    fun consumesBack(): Boolean = true

    /**
     * Locks keys for each layout transition on rootLayout, so no key can move focus while views
     * change size.
     */
    private val layoutTransitionListener =
        object : LayoutTransition.TransitionListener {
            override fun startTransition(
                layoutTransition: LayoutTransition,
                viewGroup: ViewGroup,
                view: View,
                int: Int
            ) {
                setKeyCodeLock(true, "startTransition")
                Log.e(TAG, "========== startTransition() ==========")
                Log.e(TAG, "startTransition() layoutTransition = $layoutTransition")
                Log.e(TAG, "startTransition() viewGroup = $viewGroup")
                Log.e(TAG, "startTransition() view = $view")
                Log.e(TAG, "startTransition() int = $int")
                Log.e(TAG, "=======================================")
            }

            override fun endTransition(
                layoutTransition: LayoutTransition,
                viewGroup: ViewGroup,
                view: View,
                int: Int
            ) {
                setKeyCodeLock(false, "endTransition")
                Log.e(TAG, "========== endTransition() ==========")
                Log.e(TAG, "endTransition() layoutTransition = $layoutTransition")
                Log.e(TAG, "endTransition() viewGroup = $viewGroup")
                Log.e(TAG, "endTransition() view = $view")
                Log.e(TAG, "endTransition() int = $int")
                Log.e(TAG, "=======================================")
            }
        }

    /**
     * Consumed keys return true. The DPAD_LEFT edge cases return false after asking the parent
     * page to refresh, and all other keys fall through to the base class.
     */
    override fun onKeyDown(
        keyCode: Int,
        keyEvent: KeyEvent
    ): Boolean {
        Log.e(TAG, "onKeyDown($keyCode) ")
        // While locked, every key is eaten, BACK included.
        if (keyCodeLocked) {
            Log.c(TAG, "onKeyDown($keyCode) blocked, isKeyCodeLocked = true")
            return true // eat to block key
        }

        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // BACK from the grid is consumed: the grid scrolls to its top and the panel
                // reappears 100 ms later. A one-shot listener waits for that transition to end,
                // removes itself, focuses the tab row and rebuilds the title. BACK from anywhere
                // else falls through.
                if (binding!!.verticalListRight.hasFocus()) {
                    binding!!.rootLayout.layoutTransition?.addTransitionListener(
                        object : LayoutTransition.TransitionListener {
                            override fun startTransition(
                                layoutTransition: LayoutTransition,
                                viewGroup: ViewGroup,
                                view: View,
                                int: Int
                            ) {}

                            override fun endTransition(
                                layoutTransition: LayoutTransition,
                                viewGroup: ViewGroup,
                                view: View,
                                int: Int
                            ) {
                                binding!!.rootLayout.layoutTransition?.removeTransitionListener(this)
                                binding!!.horizontalList.requestFocus()
                                updateTitleSummary()
                            }
                        }
                    )
                    binding!!.verticalListRight.scrollToPosition(0)
                    binding!!.verticalListRight.postDelayed({ showFilterPanelDelayed() }, 100)
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                val filterPanelHasFocus = binding!!.verticalListLeft.hasFocus()
                val sChoice = binding!!.verticalListLeft.selectedPosition
                val size = filterRowAdapter.size()
                Log.e(
                    TAG,
                    "onKeyDown($keyCode) KEYCODE_DPAD_DOWN, " +
                            "binding.tvFragmentFilterFilterPanel.hasFocus() = ${filterPanelHasFocus}, " +
                            "binding.tvFragmentFilterFilterPanel.selectedPosition = $sChoice, " +
                            "mFilterRowAdapter.size() = $size, " +
                            "binding.emptyView.isVisible = ${binding!!.panelLayout.isVisible}, " +
                            "viewModel.isMetaLoading() = ${viewModel.isLoading()}"
                )
                // At the last filter row with the empty panel showing, DOWN is eaten because the
                // grid has no cards to receive focus.
                if (binding!!.verticalListLeft.hasFocus() && binding!!.verticalListLeft.selectedPosition == filterRowAdapter.size() - 1) {
                    if (binding!!.panelLayout.isVisible) {
                        return true
                    }
                }

                // 焦點從上面rows往下，(剩filter)向list grid找view先取得focus
                if (binding!!.horizontalList.hasFocus()) {
                    try {
                        val firstChild = binding!!.verticalListLeft.getChildAt(0)
                        firstChild?.let { item ->
                            item.requestFocus()
                            return true
                        }
                    } catch (e: Exception) { }
                }

                // While a page is loading, DOWN is eaten.
                if (viewModel.isLoading()) {
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // After a category load error, every LEFT asks the parent page, if any, to
                // refresh.
                if (filterError) {
                    val mainFragment = getParentPage()
                    mainFragment?.refreshCurrentFragment()
                    return false
                }

                // LEFT at the left edge of the tab row, of the filter rows or of the grid's first
                // column refreshes the parent and returns false. Example: grid position 10 is in
                // column 0 (10 % 5 == 0), position 11 is not.
                if (binding!!.horizontalList.hasFocus() && binding!!.horizontalList.isFocusAtEdge(View.FOCUS_LEFT)) {
                    val mainFragment = getParentPage()
                    mainFragment?.refreshCurrentFragment()
                    return false
                }
                if (binding!!.verticalListLeft.hasFocus() && binding!!.verticalListLeft.isFocusAtBorder(View.FOCUS_LEFT)) {
                    val mainFragment = getParentPage()
                    mainFragment?.refreshCurrentFragment()
                    return false
                }
                if (binding!!.verticalListRight.hasFocus() && binding!!.verticalListRight.selectedPosition % 5 == 0) {
                    val mainFragment = getParentPage()
                    mainFragment?.refreshCurrentFragment()
                    return false
                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                // UP from the grid's first row (positions 0 to 4) reopens the panel and moves
                // focus to the filter rows.
                if (binding!!.verticalListRight.hasFocus() && binding!!.verticalListRight.selectedPosition < 5) {
                    binding!!.horizontalList.visibility = VISIBLE
                    binding!!.verticalListLeft.visibility = VISIBLE
                    binding!!.divider.visibility = GONE
                    binding!!.messageText.visibility = if (binding!!.panelLayout.isVisible) GONE else VISIBLE
                    binding!!.verticalListLeft.requestFocus()
                    return true
                }
            }
        }

        return super.onKeyDown(keyCode, keyEvent)
    }

    override fun onAttach(context: Context) {
        // The activity must implement GeneratedComponentProvider and its component must be a
        // FilterEntryPoint, or these casts throw.
        super.onAttach(context)
        ((requireActivity() as GeneratedComponentProvider).generatedComponent() as FilterEntryPoint).injectTvFilterFragment(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.i(TAG, "lifeCircle onCreateView")
        binding = ListPageBaseBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any pending screen-view report and detaches the transition listener.
        handleFilterItems.cancelPending()
        binding!!.rootLayout.layoutTransition?.removeTransitionListener(layoutTransitionListener)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e(TAG, "onHiddenChanged($hidden)")
        // Showing the page again after a failed category load clears the flag, hides the panel and
        // fetches the categories again.
        if (!hidden && filterError) {
            filterError = false
            hideEmptyView()
            binding!!.progressBar.visibility = VISIBLE
            viewModel.fetchMetas()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setViewWidthAndHeightFitToScreen(view)

        // Transitions last 200 ms, and the key lock spans each one.
        binding!!.rootLayout.layoutTransition?.setDuration(200)
        binding!!.rootLayout.layoutParams?.width = resources.displayMetrics.widthPixels
        // The filter row presenter is registered before setupFilterRow attaches its adapter.
        filterRowPresenter.register("row_type_filter", filterManager)

        readArguments()
        setupFilterRow()
        setupTopRow()
        setupMetaGrid()

        filterManager.setNumRows(binding!!.horizontalList)

        // Four collectors handle categories, the category error, result pages and the page error;
        // each runs while the view lifecycle is at least CREATED.
        repeatOnViewLifecycle(Lifecycle.State.CREATED) {
            viewModel.metaSharedFlow.collect { metaList ->
                onFilterItemsLoaded(metaList)
            }
        }

        repeatOnViewLifecycle(Lifecycle.State.CREATED) {
            viewModel.loadErrorSharedFlow.collect { error ->
                onFilterItemsError(error)
            }
        }

        repeatOnViewLifecycle(Lifecycle.State.CREATED) {
            viewModel.filteredMetaSharedFlow.collect { metaList ->
                onMetasAppended(metaList)
            }
        }

        repeatOnViewLifecycle(Lifecycle.State.CREATED) {
            viewModel.pageErrorSharedFlow.collect { error ->
                onMetaLoadError(error)
                setKeyCodeLock(false, "metasErrorSharedFlow")
            }
        }

        // Starts the category fetch after the collectors are launched; onFilterItemsLoaded then
        // builds the tabs and loads the first page.
        viewModel.fetchMetas()
    }

    companion object FACTORY {
        private const val TAG = "TvFilterFragment"

        /**
         * Stores the link under the key readArguments reads; a null link makes readArguments fall
         * back to an empty string.
         */
        fun create(filterUri: String?): TvFilterFragment {
            val fragment = TvFilterFragment()
            val args = Bundle()
            args.putString("bundle_key_filter_uri", filterUri)
            fragment.arguments = args
            return fragment
        }

        /** The menu item's content type names the filter panel the page shows. */
        fun createFromMenuItem(menuItem: MenuItemDTO): TvFilterFragment = create(menuItem.contentType)

        /** An ACS main-menu tab's app key is the content type that names the panel. */
        fun createFromAcsItem(acsItem: AcsItemDTO): TvFilterFragment = create(acsItem.appKey)

        fun createFromContentType(contentType: String, menuId: String?): TvFilterFragment = create(contentType)

        /** The link's content_type names the panel; null when the link has none. */
        fun createFromUri(uri: String): TvFilterFragment? =
            Uri.parse(uri).getQueryParameter("content_type")?.takeIf { it.isNotEmpty() }?.let { create(it) }
    }

    /**
     * Sets the flag that onKeyDown checks; param only names the caller in the log.
     */
    fun setKeyCodeLock(isKeyCodeLocked: Boolean, param: String) {
        this.keyCodeLocked = isKeyCodeLocked
        Log.e(TAG, "setKeyCodeLock($isKeyCodeLocked), who = $param")
    }

    fun onPageVisibilityChanged(visible: Boolean) {
    }
}
