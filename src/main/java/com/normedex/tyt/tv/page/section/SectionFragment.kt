/*
 * Shows one content section on a TV screen as a grid of card rows, with an optional side menu of
 * sections. onViewCreated sets up the row grid and presenters, starts collecting the view model's
 * loading, error, section, title and menu flows, then asks the view model to load menus for the
 * section id in its arguments. Each emitted section is split into rows by bindSection, and a row
 * of buttons is added after them. Card clicks go through onItemViewClicked to loadUri, which opens
 * a detail, filter or channel screen, or hands the link to a chain router. Whether the menu list
 * is visible decides how errors are shown, which buttons appear and how the back and left keys
 * behave.
 */
package com.normedex.tyt.tv.page.section

import app.dialog.TvAlertDialog
import app.analytics.AnalyticsLogger
import app.analytics.DelayScreenView
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.tv.presenter.BoxRow
import tvcard.adapter.TvCardDataAdapter
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import com.normedex.tyt.LiTVApplication
import com.normedex.tyt.R
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import com.normedex.tyt.tv.page.filter.TvActivityFilter
import com.normedex.tyt.tv.page.player.channel.TvActivityChannelPlayer
import com.normedex.tyt.tv.widget.TvCardView
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.sections.obj.Section
import app.databinding.FragmentSectionBinding
import app.dialog.DialogFactory
import app.normedex.ErrorMapper
import input.KeySimulator
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import app.uri.chain.DefaultLinkRouter
import app.tv.presenter.MenuItemPresenter
import app.content.ButtonData
import app.content.MenuItemData
import app.tv.presenter2.ModuleFactory
import app.util.ChannelResult
import app.ui.DialogHelper
import app.leanback.MapPresenterSelector
import app.leanback.RowFactory
import app.leanback.TVBaseListRowPresenter
import app.switcher.TvBaseFragment as BaseFragment
import app.tv.section.SectionComponent
import app.tv.section.TvSectionViewModel
import component.GeneratedComponentProvider
import uri.chain.UriChainHandler

/**
 * Dependencies are injected in onAttach, so they can be read from onViewCreated onwards.
 */
class SectionFragment : BaseFragment() {
  @Inject
  lateinit var config: ILiTVConfig

  @Inject
  lateinit var tvCardDataAdapter: TvCardDataAdapter

  @Inject
  lateinit var errorMapper: ErrorMapper

  /**
   * Fallback for any link that loadUri does not open itself.
   */
  private val uriChainHandler: UriChainHandler = DefaultLinkRouter()
  private var errorDialog: TvAlertDialog? = null
  /**
   * Menu item view now marked selected; focusAction clears its selected state before marking the
   * newly focused view.
   */
  private var selectedMenuView: View? = null
  /**
   * Set by bindSection; logScreenView and click analytics do nothing while it is null.
   */
  private var currentSection: Section? = null
  private lateinit var binding: FragmentSectionBinding
  private val viewModel: TvSectionViewModel by viewModels()
  private val presenterSelector = MapPresenterSelector()
  /**
   * Top-level rows of rowGrid; each row's presenter is looked up through presenterSelector, and
   * the list is cleared and refilled on every bind.
   */
  private val rowAdapter = ArrayObjectAdapter(
    presenterSelector

  )
  private val rowBridgeAdapter = ItemBridgeAdapter(
    rowAdapter

  )
  private val menuPresenter: MenuItemPresenter = MenuItemPresenter()

  /**
   * Both checks use equals, so a menu item whose data changed counts as a different item rather
   * than an updated one.
   */
  class SectionMenuDiffCallback() : DiffCallback<MenuItemData>() {
    override fun areItemsTheSame(oldItem: MenuItemData, newItem: MenuItemData): Boolean {
      return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: MenuItemData, newItem: MenuItemData): Boolean {
      return oldItem == newItem
    }
  }

  private var menuAdapter: ArrayObjectAdapter = ArrayObjectAdapter(
    menuPresenter
  )

  private val menuBridgeAdapter = ItemBridgeAdapter(
    menuAdapter

  )


  private val rowFactory = RowFactory()
  private var moduleFactory = ModuleFactory()
  /**
   * One presenter instance serves all three list-row templates, so a spacing change applies to
   * every content row.
   */
  private var rowPresenter = TVBaseListRowPresenter(0)
  private val boxRow = BoxRow()

  /**
   * Runs in onViewCreated before any flow is collected, so the selector already has its entries
   * when bindSection and setupBoxRow add rows.
   */
  private fun registerPresenters() {
    presenterSelector.register("tid00000003", rowPresenter)
    presenterSelector.register("tid00000008", rowPresenter)
    presenterSelector.register("tid00000004", rowPresenter)
    presenterSelector.register(boxRow.rowType, boxRow.presenter)
  }

  /**
   * Does nothing when the first row is already selected.
   */
  private fun scrollRowsToStart() {
    if ((binding.rowGrid.selectedPosition) > 0) {
      binding.rowGrid.selectedPosition = 0
    }
  }

  /**
   * Chooses the target by the "view" query parameter. A detail, vod or channel link opens its own
   * screen; any other value falls through to the chain router, and so does a channel link without
   * a usable headend id.
   */
  private fun loadUri(uriString: String?) {
    if (uriString.isNullOrEmpty()) return

    val uri = Uri.parse(uriString)
    Log.i("TvFragmentSection", "loadUri = $uriString")

    val viewParam = uri.getQueryParameter("view")
    if (viewParam == "detail") {
      val cotentId = uri.getQueryParameter("content_id")
      // Any exception while reading auto_play gives false, so the detail screen still opens.
      val autoPlay = try {
        uri.getQueryParameter("auto_play")?.toBoolean() ?: false
      } catch (e: Exception) {
        e.printStackTrace()
        false
      }
      if (!cotentId.isNullOrEmpty()) {
        TvActivityVodDetail.startDetail(requireActivity(), cotentId, autoPlay)
      }
      // Returns even when content_id is missing, so a detail link never reaches the router.
      return
    } else if (viewParam == "vod") {
      TvActivityFilter.launchFromUri(requireActivity(), uriString)
      return
    } else if (viewParam == "channel") {
      // A missing headend_id uses the configured default, and a missing content_id uses a fixed
      // id, so content id is never empty here.
      val headendId = uri.getQueryParameter("headend_id") ?: config.getDefaultHeadendId()
      val contentId =
        uri.getQueryParameter("content_id") ?: "6"

      Log.i("TvFragmentSection", "headendId = $headendId, cotnentId = $contentId ")
      // If the headend id is still null or empty, the link goes to the chain router below.
      if (!headendId.isNullOrEmpty() && contentId.isNotEmpty()) {
        TvActivityChannelPlayer.start(requireActivity(), headendId, contentId)
        return
      }
    }
    uriChainHandler.resolveChain(uriString).open(requireActivity())
  }

  /**
   * The view's tag decides the action: button rows carry ButtonData and cards carry Meta. The back
   * button finishes the activity and the scroll-to-top button returns to the first row; a button
   * with another icon falls through to the Meta check.
   */
  private fun onItemViewClicked(view: View) {
    (view.tag as? ButtonData)?.let { button ->
      when (button.iconResId) {
        // back button
        2131231411 -> {
          requireActivity().finish()
          return
        }

        // scroll-to-top button
        2131231413 -> {
          scrollRowsToStart()
          return
        }
      }
    }

    // Views with neither tag are ignored. Navigation runs first; the click is logged only when a
    // section is bound and the card has a title.
    val meta = view.tag as? Meta ?: return
    loadUri(meta.action?.click_through)

    val section = currentSection ?: return
    val title = meta.title ?: return
    AnalyticsLogger.logContentClick(
      requireContext(),
      section.topic_title?:"",
      section.title?:"",
      title,
      meta.dataIndex
    )

  }

  private fun onItemViewFocus(view: View, hasFocus: Boolean) {
  }

  /**
   * Items that are not Meta leave the card unbound and its tag unchanged.
   */
  private fun bindMetaItem(cardType: TvCardView.CardType, item: Any?, rootCard: TvCardView) {
    (item as? Meta)?.let { meta ->
      tvCardDataAdapter.bindMeta(cardType, meta, 0, rootCard)
      // The click handler reads the card's item from its tag.
      rootCard.tag = meta
    }
  }


  /**
   * With no metas it shows error 5008 and leaves the old rows in place; otherwise it rebuilds all
   * rows. Example: 20 metas with a chunk size of 6 make rows of 6, 6, 6 and 2, followed by the
   * button row.
   */
  private fun bindSection(section: Section) {
    binding.sectionTitle.text = section.title
    currentSection = section
    // Handle Metas
    val metas = section.metas
    if (metas.isNullOrEmpty()) {
      showErrorDialog(5008)
      return
    }
    logScreenView()
    rowAdapter.clear()
    // A section without a template uses the first template registered in registerPresenters.
    val template = section.template ?: "tid00000003"

    val screenWidth = resources.displayMetrics.widthPixels

    // While the menu shows, the chunk size is worked out from the width left beside it.
    val activeWidth = if (binding.menuList.isVisible) {
      screenWidth - binding.menuList.width
    } else {
      screenWidth
    }

    // A new card presenter and row are created for each chunk, and the row's adapter is filled
    // before the row goes into rowAdapter.
    metas.chunked(moduleFactory.chunkSize(template, requireContext(), activeWidth))
      .forEach { chunkList ->
        val cardPresenter = moduleFactory.createPresenter(
          template,
          ::onItemViewFocus,
          ::onItemViewClicked
        ) { cardType, item, rootCard ->
          bindMetaItem(cardType, item, rootCard)
        }
        val row =
          rowFactory.createRow(
            cardPresenter,
            template = template,
            header = null,
            onItemViewFocus = ::onItemViewFocus,
            onItemViewClicked = ::onItemViewClicked
          )
        val rowObjSection = row.arrayObjectAdapter
        chunkList.forEach { meta -> rowObjSection.add(meta) }
        rowAdapter.add(row)
      }
    // The button row is placed after the content rows; loading is hidden only on this successful
    // path.
    setupBoxRow()
    viewModel.hideLoading()
  }

  /**
   * Shows the menu, attaches its adapter and requests focus after the next layout pass. The
   * listener removes itself, so it fires only once.
   */
  private fun showSectionMenus(sectionMenus: List<MenuItemData>) {
    setMenuVisible(true)
    binding.menuList.apply {
      viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          viewTreeObserver.removeOnGlobalLayoutListener(this)
          requestFocus()
        }
      })
      adapter = menuBridgeAdapter
    }

    menuAdapter.setItems(sectionMenus, SectionMenuDiffCallback())
    // If several items are flagged selected, the last one wins; -1 when none is.
    val selectedIndx = sectionMenus.indexOfLast { it.isSelected }
    // A click on a menu item sends a simulated key press instead of acting on the item itself.
    menuPresenter.clickAction = { _ ->
      KeySimulator.sendKey(22)
    }
    // onSectionFocus fires only when focus reaches a different view, so re-focusing the current
    // item does not call it again.
    menuPresenter.focusAction = { selectView, hasFocus ->
      if (hasFocus && selectView != selectedMenuView) {
        selectedMenuView?.isSelected = false
        selectedMenuView = selectView
        selectView.isSelected = true

        (selectView.tag as? MenuItemData)?.let {
          viewModel.onSectionFocus(it)
          Log.e("TvFragmentSection", "onFocus ${it.menuText}, $selectView")
        }
      }
    }

    // Scrolls to and selects the flagged item; the lines after only log whether the presenter's
    // selected view has a tag.
    if (selectedIndx >= 0) {
      binding.menuList.scrollToPosition(selectedIndx)
      binding.menuList.selectedPosition = selectedIndx

      (menuPresenter.getSelectedView()?.tag as? MenuItemData)?.let {
        Log.debug(
          "TvFragmentSection",
          "mSectionMenuItemPresenter?.selectedView = ${menuPresenter.getSelectedView()}, menuItemData = $it"
        )
      } ?: run {
        Log.debug(
          "TvFragmentSection",
          "mSectionMenuItemPresenter?.selectedView = ${menuPresenter.getSelectedView()}, but tag is null"
        )
      }

    }
  }

  /**
   * The first screen view is sent at once; later ones go through the delayed sender, which
   * onDestroy cancels.
   */
  private var firstScreenView = true
  private val screenViewDelay: DelayScreenView by lazy {
    DelayScreenView(requireContext())
  }

  /**
   * Logs nothing unless the section has a non-empty id, a topic title and a title. The screen name
   * joins a fixed prefix, the topic title and the title with "|".
   */
  private fun logScreenView() {
    val section = currentSection ?: return
    val id = section.section_id ?: return
    if (id.isEmpty()) return
    val topicTitle = section.topic_title ?: return
    val title = section.title ?: return
    val newScreenName =
      "分類頁" + "|" + topicTitle + "|" + title
    if (firstScreenView) {
      firstScreenView = false
      screenViewDelay.sendScreenViewImmediately2(
        newScreenName
      )
    } else {
      screenViewDelay.startDelayedScreenView(
        newScreenName
      )
    }

  }

  /**
   * With the menu visible only the scroll-to-top button is added; without it the back button
   * follows. The view cache is then sized to the row count so every row stays cached.
   */
  private fun setupBoxRow() {
    // 2131231413: scroll-to-top button, 2131231411: back button
    val buttons = if (binding.menuList.isVisible) {
      arrayListOf(ButtonData(2131231413, getString(2131951844)))
    } else {
      arrayListOf(
        ButtonData(2131231413, getString(2131951844)),
        ButtonData(2131231411, getString(2131952045))
      )
    }
    boxRow.setItems(buttons, ::onItemViewFocus) { view -> onItemViewClicked(view) }
    boxRow.moveRowToEnd(rowAdapter)
    binding.rowGrid.setItemViewCacheSize(rowAdapter.size())
  }

  /**
   * The code is only logged; the message shown is always the same string. Showing clears the rows
   * and hides loading and the grid. Hiding brings the grid back but leaves loading as it is.
   */
  private fun setErrorViewVisible(code: Int, visible: Boolean) {
    Log.debug("TvFragmentSection", "setErrorViewVisible($code, $visible)")
    if (visible) {
      binding.loadingView.visibility = View.GONE
      binding.errorMessage.text = getString(R.string.tv_error_no_internet_data_unavailable)
      binding.errorIcon.visibility = View.VISIBLE
      binding.errorMessage.visibility = View.VISIBLE
      rowAdapter.clear()
      binding.rowGrid.visibility = View.GONE
    } else {
      binding.errorMessage.text = ""
      binding.errorMessage.visibility = View.GONE
      binding.errorIcon.visibility = View.GONE
      binding.rowGrid.visibility = View.VISIBLE
    }
  }

  /**
   * The menu and its background, title and shadow switch together. Left round robin in the grid is
   * on only while the menu is hidden, and card spacing changes only when the menu is shown; hiding
   * the menu keeps the last spacing.
   */
  private fun setMenuVisible(visible: Boolean) {
    val menuVisibility = if (visible) View.VISIBLE else View.GONE
    binding.menuList.visibility = menuVisibility
    binding.menuBackground.visibility = menuVisibility
    binding.titleText.visibility = menuVisibility
    binding.menuShadow.visibility = menuVisibility
    binding.rowGrid.setEnableLeftRoundRobin(!visible)
    if (visible) {
      rowPresenter.setHorizontalSpacing2(resources.getDimensionPixelSize(R.dimen.section_card_spacing))
    }
  }

  // 若有 SectionMenus，錯誤訊息直接顯示在頁面內，不跳出對話框。
  internal fun showErrorDialog(code: Int, cancelable: Boolean = true) {
    // On the dialog path the dialog is kept in errorDialog so onDestroy can dismiss it. When it
    // closes, focus goes back to the menu if the menu is visible by then. If createErrorDialog
    // returns null, nothing is shown.
    Log.debug("TvFragmentSection", "showErrorDialog(${code})")
    if (binding.menuList.isVisible) {
      setErrorViewVisible(code, true)
      return
    } else {
      binding.loadingView.visibility = View.GONE
    }

    errorDialog = DialogFactory.createErrorDialog(
      context = requireContext(),
      errorCode = code,
      errorMsg = errorMapper.toError(code).message,
      cancelable = cancelable,
      title = "錯誤"
    )?.apply {
      setDismissCallback {
        // 關閉後檢查狀態
        if (binding.menuList.isVisible) {
          binding.menuList.requestFocus()
        }
      }
    }

    errorDialog?.let { dialog ->
      DialogHelper.show(
        dialog,
        ChannelResult.Empty,
        parentFragmentManager
      )
    }

  }

  /**
   * Back with the menu visible: the first press moves focus to the menu and a press while the menu
   * has focus finishes the activity. Without the menu: back scrolls to the first row, or finishes
   * when already there. Every back press is consumed.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    when (keyCode) {
      KeyEvent.KEYCODE_BACK -> {
        val hasError = binding.menuList.isVisible
        Log.e(
          "TvFragmentSection",
          "KEYCODE_BACK, menu.isVisible = ${hasError}, selectedPosition = ${binding.rowGrid.selectedPosition}"
        )
        if (hasError) {
          if (binding.menuList.hasFocus()) {
            Log.debug("TvFragmentSection", "menu visible & hasFocus = true, finish")
            requireActivity().finish()
          } else {
            binding.menuList.requestFocus()
          }
          return true
        }
        if (binding.rowGrid.selectedPosition > 0) {
          scrollRowsToStart()
        } else {
          requireActivity().finish()
        }
        return true
      }

      KeyEvent.KEYCODE_DPAD_LEFT -> {
        // 若左邊已沒有其他 View 可接焦點，則把焦點移到 Menu
        if (binding.rowGrid.hasFocus()) {
          val right = binding.rowGrid.findFocus()
          val left = right.focusSearch(View.FOCUS_LEFT)
          Log.i("TvFragmentSection", "KEYCODE_DPAD_LEFT grid focused, FOCUS_LEFT = $left, right = $right")
          // A null search result or the same view both count as having no left neighbour; other
          // left presses go to super.
          if (left == null || left == right) {
            binding.menuList.requestFocus()
            return true
          }
        }
      }
    }
    return super.onKeyDown(keyCode, event)
  }

  // The activity's component injects this fragment and builds its view model, as a Hilt fragment's
  // generated base would.
  override fun onAttach(context: Context) {
    // Injection runs after super.onAttach and before onViewCreated reads config and errorMapper.
    // The cast fails unless the host activity provides a SectionComponent.
    super.onAttach(context)
    ((requireActivity() as GeneratedComponentProvider).generatedComponent() as SectionComponent).inject(this)
  }


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // binding is lateinit and set only here, so every method that touches binding must run after
    // onCreateView.
    binding = FragmentSectionBinding.inflate(inflater, container, false)
    return binding.root
  }

  /**
   * Cancels any pending delayed screen view, removes the scroll listener and dismisses an open
   * error dialog.
   */
  override fun onDestroy() {
    super.onDestroy()
    screenViewDelay.cancelPending()
    binding.rowGrid?.removeOnScrollListener(scrollListener)
    errorDialog?.dismiss()
  }

  /**
   * When the application asks for all rows to be cached, the view cache grows to the row count
   * while settling and drops to 15 when idle.
   */
  private val scrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      super.onScrollStateChanged(recyclerView, newState)

      when (newState) {
        RecyclerView.SCROLL_STATE_SETTLING -> {
          if (LiTVApplication.shouldCacheAllRows()) {
            binding.rowGrid.setItemViewCacheSize(rowAdapter.size())
          }
        }

        RecyclerView.SCROLL_STATE_IDLE -> {
          if (LiTVApplication.shouldCacheAllRows()) {
            binding.rowGrid.setItemViewCacheSize(15)
          }
        }
      }
    }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Starts with spacing for the no-menu layout and round robin both ways; setMenuVisible changes
    // spacing and left round robin once menus arrive.
    rowPresenter.setHorizontalSpacing2(resources.getDimensionPixelSize(R.dimen.section_card_spacing_all))
    binding.rowGrid.setEnableLeftRoundRobin(true)
    binding.rowGrid.setEnableRightRoundRobin(true)
    // The menu has not loaded yet, so this reads the layout's starting visibility; in the menu
    // case horizontal padding is also set to zero.
    binding.rowGrid.setVerticalSpacing(
      if (binding.menuList.isVisible) {
        binding.rowGrid.setPadding(
          0,
          binding.rowGrid.paddingTop,
          0,
          binding.rowGrid.paddingBottom
        )
        resources.getDimensionPixelSize(R.dimen.section_card_spacing_v_section_menu)
      } else {
        resources.getDimensionPixelSize(R.dimen.section_card_spacing_v)
      }
    )
    binding.rowGrid.adapter = rowBridgeAdapter
    binding.rowGrid.addOnScrollListener(scrollListener)
    FocusHighlightHelper.setupBrowseItemFocusHighlight(
      rowBridgeAdapter,
      FocusHighlight.ZOOM_FACTOR_NONE,
      false
    )
    registerPresenters()

    // A missing or empty id shows error 5001 and returns before any flow is collected or any load
    // starts.
    val sectionId = arguments?.getString("bundle_section_id", "") ?: ""
    if (sectionId.isEmpty()) {
      showErrorDialog(5001)
      return
    }
    // Each time loading starts, the error view is hidden, the rows are cleared and the section
    // title is emptied.
    repeatOnViewLifecycle(Lifecycle.State.CREATED) {
      viewModel.loadingStateView.collect { isLoading ->
        binding.loadingView.isVisible = isLoading
        if (isLoading) {
          setErrorViewVisible(0, false)
          rowAdapter.clear()
          binding.sectionTitle.text = ""
        }
      }
    }
    repeatOnViewLifecycle(Lifecycle.State.CREATED) {
      viewModel.errorFlowView.collectLatest { errorUiState ->
        showErrorDialog(errorUiState.code)
      }
    }

    repeatOnViewLifecycle(Lifecycle.State.CREATED) {
      viewModel.sectionFlowView.collectLatest { section ->
        bindSection(section)
      }
    }

    repeatOnViewLifecycle(Lifecycle.State.CREATED) {
      viewModel.titleFlowView.collectLatest { title ->
        binding.titleText.text = title
      }
    }

    repeatOnViewLifecycle(Lifecycle.State.CREATED) {
      viewModel.menuFlowView.collectLatest { sectionMenus ->
        showSectionMenus(sectionMenus)
      }
    }
    // The load is requested only after every collector has been started.
    viewModel.loadSectionMenus(sectionId)

  }

  companion object Factory {

    /**
     * Stores the id under the key that onViewCreated reads back.
     */
    fun newInstance(sectionId: String): SectionFragment {
      val sectionFragment = SectionFragment()
      val args = Bundle()
      args.putString("bundle_section_id", sectionId)
      sectionFragment.arguments = args
      return sectionFragment
    }
  }
}
