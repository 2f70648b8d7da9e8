/*
 * Hosts the TV main screen: a side menu fragment, a tab container whose child fragments
 * FragmentSwitcher swaps by URI path key, and two overlays, a QR feedback form and an exit
 * confirm. onViewCreated picks one of two menu setups from UseCaseModule.instance.isTyt(),
 * registers tab fragments under menu item paths and shows the home tab first. Menu clicks and
 * setUri links either switch to a registered tab or resolve the path through DefaultLinkRouter
 * into a Destination that opens another screen, shows an overlay or finishes the activity. Keys go
 * to a visible overlay first, then to the focused open menu, then to the current tab, then to menu
 * fallbacks. Focus moves between menu and tab through focusedView and lastFocusView, and a 10 s
 * main-looper runnable returns from the menu to the tab.
 */
package com.normedex.tyt.tv.page

import tv.topic.TopicPagerFragment
import app.switcher.FragmentSwitcher
import app.switcher.TvBaseFragment
import app.uri.chain.ChannelWatchUri
import app.uri.chain.DefaultLinkRouter
import app.uri.chain.FavoriteUri
import app.uri.chain.HelpIconBuilder
import app.uri.chain.HomeIconBuilder
import uri.StoreUri
import app.uri.chain.SectionUri
import app.uri.chain.TopicUri
import uri.chain.UriChain
import uri.chain.UriChainHandler
import uri.chain.Destination
import app.analytics.AnalyticsLogger
import app.databinding.RootLayoutBaseBinding
import app.content.MenuItemData
import app.filter4.TvFilterFragment
import app.settings.ui.SettingTabFragment
import mediacenter.ui.MediaCenterFragment
import app.ui.TytTvBaseActivity
import app.provider.UseCaseModule
import com.normedex.lib.utils.Log
import app.filter4.TvFilterFragment as FilterFragment
import com.normedex.tyt.tv.page.login.TvActivityLogin
import com.normedex.tyt.tv.page.player.ch.v2.ChannelFragmentV2
import com.normedex.tyt.tv.page.player.ch.v2.TvActivityChPlayerV2
import com.normedex.tyt.tv.page.search.TvActivitySearch
import android.content.res.Resources
import com.normedex.tyt.R
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import app.switcher.TvBaseFragment as BaseTvMainFragment
import base.MenuExpandListener

/**
 * tvFragmentMenu, tabController and binding are lateinit and only set in onCreateView and
 * onViewCreated, so onKeyDown, setUri, refocusAndScheduleReturn and the menu callbacks must not
 * run before the view exists, or they throw UninitializedPropertyAccessException.
 */
class TvMainFragment : BaseTvMainFragment() {

    /**
     * Found in the layout under R.id.menu_fragment rather than created here, and kept on
     * recreation because onViewCreated skips it when removing restored children.
     */
    private lateinit var tvFragmentMenu: TvFragmentMenu

    //意見回饋 QR code 表單
    private var qrcodeFeedbackLayout: TvLayoutQrCodeCustomerFeedback? = null

    //儲存目前的焦點元件
    private var focusedView: View? = null

    /**
     * Inflated in onCreateView; the menu listener, setContentVisible and the constraint code all
     * read its views.
     */
    private lateinit var binding: RootLayoutBaseBinding

    /**
     * Keys are the path strings of menu items; built in onViewCreated on the tab container id,
     * before either menu setup registers tabs on it.
     */
    private lateinit var tabController: FragmentSwitcher

    /**
     * Every use goes through a null check or a safe call, so while it is null the exit dialog
     * setup and the exit key handling do nothing.
     */
    private var exitLayout: TvLayoutStupidExitConfirm? = null

    //用於呼叫各個功能
    private val uriChainHandler: UriChainHandler = DefaultLinkRouter()

    /**
     * Bound to the main looper so the auto-return runnable touches views on the UI thread; each
     * scheduler removes the pending copy first, so at most one return is queued.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Built on first access; createChannelFragment wires its visibility and page callbacks back
     * into this fragment.
     */
    private val channelFragment: ChannelFragmentV2 by lazy { createChannelFragment() }

    /**
     * Runs on the main looper 10000 ms (10 s) after the menu is opened from the channel event or
     * the topic refocus, unless a key reaches the open menu or a link switches the tab first. It
     * moves the pending focusedView into lastFocusView, then returns to the current tab.
     */
    private val autoReturnToPreviousFragmentRunnable: Runnable = Runnable {
        if (focusedView != null) {
            lastFocusView = focusedView
            focusedView = null
        }
        // showLastedFragment removes this same runnable again, which has no effect here because it
        // is already running.
        showLastedFragment()
    }

    /**
     * Created eagerly, unlike the lazy tabs, so onViewCreated, initPageViewModel,
     * refocusAndScheduleReturn and setUri can call it whether or not the switcher has shown it
     * yet.
     */
    private val topicFragment: TopicPagerFragment = TopicPagerFragment()

    // === 延遲初始化 ===
    // by lazy：真正用到"才會 new"，而且只會建立一次；
    // 第一次使用時執行右側初始化邏輯，之後都回傳同一個 Fragment 實例。
    private val filterFragment: FilterFragment by lazy { FilterFragment.FACTORY.create(null) }

    /**
     * The same class as filterFragment but a separate instance built with an empty argument; only
     * setupTytMenu registers it, under the schedule path.
     */
    private val searchFragment: TvFilterFragment by lazy { TvFilterFragment.FACTORY.create("") }

    /**
     * setUri calls scrollToTabKey on it right after navigateToUri, so a link can be the first
     * thing that constructs it.
     */
    private val mediaCenterFragment: MediaCenterFragment by lazy { MediaCenterFragment() }

    /**
     * Registered under the HelpIconBuilder path, whose menu item is never added to pages, so it is
     * reached only by a switch to that path.
     */
    private val settingTabFragment: SettingTabFragment by lazy { SettingTabFragment() }

    /**
     * Only appended to, in menu order, by whichever setup method runs; the list is then handed to
     * setMenuItems.
     */
    private val pages = ArrayList<MenuItemData>()

    /**
     * Overwritten in onViewCreated: Expanded when isTyt() is true, Collapsed otherwise; only
     * Collapsed lets updateMenuConstraints move the tab container.
     */
    private var menuOffsetMode: MenuOffsetMode = MenuOffsetMode.Expanded

    /**
     * Registered with setExpandListener in onViewCreated; every callback here leaves menuPanel
     * GONE, and only the start callbacks change its width.
     */
    private val menuListener = object : MenuExpandListener {
        override fun onExpandStart() {
            // In Collapsed mode this pins the tab container's left edge to the menu's right edge
            // while the menu opens.
            updateMenuConstraints(true)
            binding.menuPanel.layoutParams?.width =
                resources.getDimensionPixelOffset(R.dimen.tyt_menu_panel_width)
            binding.menuPanel.visibility = View.GONE
            // Clears focus from the tab's view so it does not keep focus behind the opening menu.
            tabController.currentFragment()?.view?.clearFocus()
        }

        override fun onCollapseEnd() {
            // In Collapsed mode the tab container goes back to the parent's left edge once the
            // menu has closed.
            updateMenuConstraints(false)
            binding.menuPanel.visibility = View.GONE
        }

        override fun onCollapseStart() {
            binding.menuPanel.layoutParams?.width =
                resources.getDimensionPixelOffset(R.dimen.tyt_menu_panel_expand_width)
            binding.menuPanel.visibility = View.GONE
            // Focus returns to the view the tab last focused as soon as the menu starts closing.
            tabController.currentFragment()?.requestLastFocus()
        }

        override fun onExpandEnd() {
            tabController.currentFragment()?.view?.clearFocus()
        }
    }


    // 目前不做任何處理
    @Suppress("UNUSED_PARAMETER")
    private fun applyContentVisibility(
        visible: Boolean,
        preserveBackgroundWhileMenuVisible: Boolean = false
    ) {
    }

    /**
     * 控制意見表單的顯示隱藏
     */
    private fun setFeedbackLayoutVisible(visible: Boolean) {
        // The stub is inflated on first use, whether showing or hiding; if inflation fails the
        // field stays null and the safe calls below do nothing.
        if (qrcodeFeedbackLayout == null) {
            inflateQrcodeFeedbackLayout()
        }

        qrcodeFeedbackLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            // Focus moves into the form only when it is shown; hiding leaves focus handling to
            // hideFeedback.
            qrcodeFeedbackLayout?.restoreFocus()
        }
    }


    //=================exit layout========================
    private fun initExitDialog() {
        // Runs in onViewCreated before tabController exists; that is fine because the listener
        // only reaches tabController when an exit event fires later.
        exitLayout?.setExitMode(TvLayoutStupidExitConfirm.ExitMode.Main(resources))
        exitLayout?.cancelable = true
        exitLayout?.onExitEventListener = { isExit -> onExitEvent(isExit) }
    }

    /**
     * A true event hides the overlay and finishes the activity; false gives focus back to the
     * current tab's last view, then hides the overlay.
     */
    private fun onExitEvent(isExit: Boolean) {
        if (isExit) {
            exitLayout?.visibility = View.GONE
            requireActivity().finish()
        } else {
            tabController.currentFragment()?.requestLastFocus()
            exitLayout?.visibility = View.GONE
        }
    }
    // ==================================================

    private fun setupLitvMenu() {
        // Menu order here is channel, store, home, schedule, filter. Channel and store get no tab
        // registration, so their clicks take the Destination branch whenever switchTo returns
        // false for them.
        pages.add(
            MenuItemData.Factory.create(
                requireContext(),
                R.drawable.ic_channel,
                getString(R.string.tv_live_tag),
                ChannelWatchUri().build().path()
            )
        )
        pages.add(
            MenuItemData.Factory.create(
                requireContext(),
                R.drawable.ic_store,
                getString(R.string.tv_store_tag),
                StoreUri().build().path()
            )
        )
        val homeMenuItem = MenuItemData.Factory.create(
            requireContext(),
            R.drawable.home,
            getString(R.string.tv_home_tag),
            HomeIconBuilder().build().path()
        )
        pages.add(homeMenuItem)
        val scheduleMenuItem = MenuItemData.Factory.create(
            requireContext(),
            R.drawable.ic_lsch,
            getString(R.string.tv_schedule_tag),
            TopicUri().build().path(),
            false
        )
        pages.add(scheduleMenuItem)
        val filterMenuItem = MenuItemData.Factory.create(
            requireContext(),
            R.drawable.ic_filter,
            getString(R.string.tv_filter_tag),
            FavoriteUri().build().path()
        )
        pages.add(filterMenuItem)
        // 此項目只註冊分頁，不加入選單列表
        val searchMenuItem = MenuItemData.Factory.create(
            requireContext(),
            R.drawable.ic_search_menu,
            getString(R.string.tv_search_tag),
            HelpIconBuilder().build().path()
        )
        // This setup shows the account entry; setupTytMenu hides it and shows the second account
        // button instead.
        tvFragmentMenu.setAccountVisible(true)

        Log.e(TAG, "setup menuItems for LITV = $pages")
        // Runs after all five items are appended, so the menu receives the full list at once.
        tvFragmentMenu.setMenuItems(pages)

        tvFragmentMenu.setOnMenuClickListener { item ->
            onLitvMenuClick(item)
        }

        tvFragmentMenu.setOnMenuFocusChangeListener { view: View, isFocus: Boolean ->
            onLitvMenuFocusChange(
                view,
                isFocus
            )
        }

        // The lambdas read the lazy properties, so filterFragment and mediaCenterFragment are
        // built only when a lambda is invoked or other code touches them. Home maps to
        // topicFragment, schedule to filterFragment, filter to mediaCenterFragment.
        tabController.register(homeMenuItem.uri()) { topicFragment }
        tabController.register(scheduleMenuItem.uri()) { filterFragment }
        tabController.register(filterMenuItem.uri()) { mediaCenterFragment }
        tabController.register(searchMenuItem.uri()) { settingTabFragment }
        tabController.animationType = FragmentSwitcher.AnimationType.FadeAnimation
        // After each fade the header and background follow the new tab's isFocusTrapped().
        tabController.animCompleteListener = { onLitvSwitchAnimationDone() }

        // The home item is marked selected before the first tab is shown so menu and content agree
        // at start.
        homeMenuItem.isSelected = true
        tabController.showInitial(homeMenuItem.uri())
    }

    /**
     * Tries a tab switch first; only a path with no tab switch falls through to its resolved
     * Destination.
     */
    private fun onLitvMenuClick(item: MenuItemData) {
        applyContentVisibility(false)

        // On a successful switch the menu closes, highlights the clicked item and lets the host
        // activity show its notice.
        if (tabController.switchTo(toKey = item.uri())) {
            tvFragmentMenu.setExpand(false)
            tvFragmentMenu.setSelected(item.uri())
            onUriShown(item.uri())
            return
        }

        when (uriChainHandler.resolveChain(item.uri()).destination) {
            is Destination.ChannelWatch -> {
                // Focus returns to the current tab before the player activity is launched over
                // this screen.
                showLastedFragment()
                applyContentVisibility(true)
                onUriShown(item.uri())
                TvActivityChPlayerV2.launch(requireActivity())
            }

            is Destination.Search -> {
                TvActivitySearch.start(requireActivity())
                showLastedFragment()
            }

            is Destination.Login -> {
                // Login is started, then the menu closes and focus returns to the current tab.
                TvActivityLogin.start(requireContext())
                showLastedFragment()
            }

            is Destination.QrcodeFeedback -> {
                // Closes the menu, then shows the feedback form over the current tab.
                showFeedbackAndhideMenu()
                onUriShown(item.uri())
            }

            is Destination.Exit -> requireActivity().finish()

            else -> showLastedFragment()
        }
    }

    private fun onLitvMenuFocusChange(view: View, isFocus: Boolean) {
        if (isFocus) {
            tvFragmentMenu.isExpanded()
        }
    }

    /**
     * A null current fragment counts as false, so header and background are hidden;
     * isFocusTrapped() returning true shows them.
     */
    private fun onLitvSwitchAnimationDone() {
        val fragment = tabController.currentFragment()
        Log.i(
            TAG,
            "setSwitchAnimationCompleteListener fragment = " + fragment + ", isTabVisible = " + fragment?.isFocusTrapped()
        )
        this.setContentVisible(tabController.currentFragment()?.isFocusTrapped() ?: false)
    }

    /**
     * Menu order here is channel, schedule, home, store, filter. Unlike setupLitvMenu, schedule
     * maps to searchFragment, and the account entry is hidden while the second account button is
     * shown.
     */
    private fun setupTytMenu() {
        val tytChannelMenuItem = MenuItemData.Factory.create(
            requireContext(),
            R.drawable.ic_channel,
            getString(R.string.tv_live_tag),
            ChannelWatchUri().build().path()
        )
        pages.add(tytChannelMenuItem)

        val tytScheduleMenuItem = MenuItemData.Factory.create(
            requireContext(),
            R.drawable.ic_lsch,
            getString(R.string.tv_schedule_tag),
            TopicUri().build().path(),
            false
        )
        pages.add(tytScheduleMenuItem)

        val tytVideoMenuItem = MenuItemData.Factory.create(
            requireContext(),
            R.drawable.home,
            getString(R.string.tv_home_tag),
            HomeIconBuilder().build().path()
        )
        pages.add(tytVideoMenuItem)
        pages.add(
            MenuItemData.Factory.create(
                requireContext(),
                R.drawable.ic_store,
                getString(R.string.tv_store_tag),
                StoreUri().build().path()
            )
        )

        val tytFilterMenuItem = MenuItemData.Factory.create(
            requireContext(),
            R.drawable.ic_filter,
            getString(R.string.tv_filter_tag),
            FavoriteUri().build().path()
        )
        pages.add(tytFilterMenuItem)

        // 此項目只註冊分頁，不加入選單列表
        val tytSetMenuItem = MenuItemData.Factory.create(
            requireContext(),
            R.drawable.ic_search_menu,
            getString(R.string.tv_search_tag),
            HelpIconBuilder().build().path()
        )

        Log.e(TAG, "setup menuItems for TYT = $pages")

        tvFragmentMenu.setAccountVisible(false)
        tvFragmentMenu.setSecondAcButtonVisible(true)

        tvFragmentMenu.setMenuItems(pages)

        tvFragmentMenu.setOnMenuClickListener { item ->
            onTytMenuClick(item)
        }

        tvFragmentMenu.setOnMenuFocusChangeListener { view: View, isFocus: Boolean ->
            onFrontMenuFocusEnter(view, isFocus)
        }

        // Home maps to topicFragment, schedule to searchFragment, filter to mediaCenterFragment
        // and the unlisted HelpIconBuilder path to settingTabFragment; channel and store have no
        // tab.
        tabController.register(tytVideoMenuItem.uri()) { topicFragment }
        tabController.register(tytScheduleMenuItem.uri()) { searchFragment }
        tabController.register(tytFilterMenuItem.uri()) { mediaCenterFragment }
        tabController.register(tytSetMenuItem.uri()) { settingTabFragment }
        tabController.animationType = FragmentSwitcher.AnimationType.FadeAnimation
        tabController.animCompleteListener = { onTytSwitchAnimationDone() }

        //default it will not open channel playback page
        tytVideoMenuItem.isSelected = true
        tabController.showInitial(tytVideoMenuItem.uri())
    }

    /**
     * Same rule as onLitvSwitchAnimationDone: header and background show only while the current
     * tab's isFocusTrapped() is true.
     */
    private fun onTytSwitchAnimationDone() {
        val fragment = tabController.currentFragment()
        Log.i(
            TAG,
            "setSwitchAnimationCompleteListener fragment = " + fragment + ", isTabVisible = " + fragment?.isFocusTrapped()
        )
        this.setContentVisible(tabController.currentFragment()?.isFocusTrapped() ?: false)
    }

    // front menu (tyt)
    private fun onTytMenuClick(item: MenuItemData) {
        // Differs from onLitvMenuClick in two branches: ChannelWatch skips onUriShown, and Login
        // collapses the menu directly instead of calling showLastedFragment.
        applyContentVisibility(false)

        Log.e(TAG, "setOnMenuClickListener ${item.uri()}")
        if (tabController.switchTo(toKey = item.uri())) {
            Log.i(TAG, "setOnMenuClickListener ${item.uri()} switch = true")
            tvFragmentMenu.setExpand(false)
            tvFragmentMenu.setSelected(item.uri())
            onUriShown(item.uri())
            return
        }

        // 無對應分頁時，依 Destination 處理
        val destinationWithBundle = uriChainHandler.resolveChain(item.uri())
        // Reached only when switchTo returned false for the path; Destinations not listed just
        // return focus to the current tab.
        when (destinationWithBundle.destination) {
            is Destination.ChannelWatch -> {
                showLastedFragment()
                applyContentVisibility(true)
                TvActivityChPlayerV2.launch(requireActivity())
            }

            is Destination.Search -> {
                TvActivitySearch.start(requireActivity())
                showLastedFragment()
            }

            is Destination.Login -> {
                TvActivityLogin.start(requireContext())
                // Collapsing here bypasses showLastedFragment, so a queued auto-return is not
                // cancelled and focusedView is not moved into lastFocusView.
                tvFragmentMenu.setExpand(false)
                tabController.currentFragment()?.requestLastFocus()
            }

            is Destination.Exit -> {
                val activity = requireActivity()
                activity.finish()
            }

            is Destination.QrcodeFeedback -> {
                Log.e(TAG, "onMenuClick ${item.uri()}, qrcodeFeedbackLayout = $qrcodeFeedbackLayout")
                showFeedbackAndhideMenu()
                onUriShown(item.uri())
            }

            else -> showLastedFragment()
        }
    }

    private fun onFrontMenuFocusEnter(view: View, isFocus: Boolean) {
        if (isFocus) {
            tvFragmentMenu.isExpanded()
        }
    }

    /**
     * The common way back from the menu to the current tab. Example: the topic tab reported view V
     * as focusedView, the menu is open, and RIGHT is pressed: V moves into lastFocusView, the menu
     * collapses and V takes focus.
     */
    private fun showLastedFragment() {
        // Cancelled first, so the auto-return is dropped even when the early returns below leave
        // the menu as it is.
        handler.removeCallbacks(autoReturnToPreviousFragmentRunnable)

        val fragment = tabController.currentFragment() ?: return

        val currentUriPath = tabController.currentKey as String? ?: return

        Log.i(TAG, "currentKey(uriPath) = $currentUriPath, showLastedFragment = $fragment")

        tvFragmentMenu.setExpand(false)
        // Highlights the item whose path is the switcher's current key, which keeps the highlight
        // on the shown tab even after a click that only launched another screen.
        tvFragmentMenu.setSelected(currentUriPath)

        if (focusedView != null) {
            lastFocusView = focusedView
            focusedView = null
        }

        // While the feedback form is visible, the tab is only told its focus mode changed, so
        // focus stays in the form.
        if (qrcodeFeedbackLayout != null && qrcodeFeedbackLayout?.visibility == View.VISIBLE) {
            fragment.onFocusModeChanged(true)
        } else {
            // A saved view wins over the tab's own last focus; hideFeedback clears it when it no
            // longer lies in the current tab.
            if (lastFocusView != null) {
                lastFocusView?.requestFocus()
            } else {
                fragment.requestLastFocus()
            }
        }
    }

    /**
     * The menu is closed before the form appears so the form's restoreFocus is not overridden; an
     * analytics failure is swallowed so the form still shows.
     */
    private fun showFeedbackAndhideMenu() {
        showLastedFragment()
        setFeedbackLayoutVisible(true)
        try {
            AnalyticsLogger.logScreenView(requireContext(), "意見回饋")
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * The path is resolved again to skip Exit; only a TytTvBaseActivity host shows the system
     * notice, and any exception is printed rather than thrown.
     */
    private fun onUriShown(uriPath: String) {
        try {
            if (uriChainHandler.resolveChain(uriPath).destination is Destination.Exit) {
                return
            }
            val activity = requireActivity()
            if (activity is TytTvBaseActivity) {
                activity.showSystemNotice()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hideFeedback() {
        this.setFeedbackLayoutVisible(false)
        // Return to the view focused before the overlay opened. If there is none, or it is not in
        // the current tab, fall back to the current tab.
        val previousFocusView = lastFocusView
        if (previousFocusView != null && isInCurrentTab(previousFocusView)) {
            previousFocusView.requestFocus()
        } else {
            // Clearing it makes showLastedFragment fall back to the tab's own focus, unless a
            // pending focusedView is moved in first.
            lastFocusView = null
            showLastedFragment()
        }
    }

    /**
     * Walks up the parent chain from the view; the walk ends at the first parent that is not a
     * View, so a detached view or one outside the tab gives false.
     */
    private fun isInCurrentTab(view: View): Boolean {
        val tabView = tabController.currentFragment()?.view ?: return false
        var node: Any? = view
        while (node is View) {
            if (node === tabView) {
                return true
            }
            node = node.parent
        }
        return false
    }

    // ======================= Channel Fragment =======================
    private fun createChannelFragment(): ChannelFragmentV2 {
        // The fragment's visibility changes feed applyContentVisibility, and its page events open
        // the menu and schedule the 10 s return.
        val fragment = ChannelFragmentV2.Factory.createInstance()
        fragment.visibilityListener = { visible -> setChannelFragmentVisible(visible) }
        fragment.pageListener = { handleChannelEvent() }
        return fragment
    }

    private fun setChannelFragmentVisible(visible: Boolean) {
        applyContentVisibility(visible)
    }

    /**
     * Opens the menu over the current tab and restarts the 10 s return; the result is
     * postDelayed's, false when the main looper is exiting.
     */
    private fun handleChannelEvent(): Boolean {
        showFragmentAndFocus(tabController.currentFragment())
        handler.removeCallbacks(autoReturnToPreviousFragmentRunnable)
        return handler.postDelayed(autoReturnToPreviousFragmentRunnable, 10000)
    }

    // ======================= Focus and visibility =======================

    private fun setContentVisible(visible: Boolean) {
        // Header and background always change together; the switch animation callbacks and the
        // topic visibility listener drive this.
        binding.contentHeader.root.visibility = if (visible) View.VISIBLE else View.GONE
        binding.contentBackground.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun onFocusViewTreeReady(itemView: View?) {
        Log.c(
            TAG,
            "viewTreeObserver itemView = $itemView, setOnViewTreeReadyUpdateFocusTabListener"
        )
        focusedView = itemView
    }

    /**
     * Opens the menu over topicFragment whichever tab is current, then restarts the 10 s return,
     * cancelling any earlier one.
     */
    fun refocusAndScheduleReturn() {
        this.showFragmentAndFocus(topicFragment)
        handler.removeCallbacks(autoReturnToPreviousFragmentRunnable)
        handler.postDelayed(autoReturnToPreviousFragmentRunnable, 10000)
    }

    /**
     * Resolves the path and acts on its Destination; a non-null bundle replaces the chain's extras
     * before any open(), a null one leaves them as resolved.
     */
    fun setUri(uriPath: String?, bundle: Bundle? = null) {
        val destinationWithBundle: UriChain = uriChainHandler.resolveChain(uriPath)
        if (bundle != null) {
            destinationWithBundle.extras = bundle
        }

        when (val destination = destinationWithBundle.destination) {
            Destination.Unknown -> {

            }

            is Destination.ChannelWatch -> {
                // Only opens the target screen; the menu and tab focus stay as they were.
                destinationWithBundle.open(requireActivity())
            }

            is Destination.Search -> {
                destinationWithBundle.open(requireActivity())
                // The search screen is opened, then the menu here closes and focus returns to the
                // tab.
                this.showLastedFragment()
            }

            is Destination.Library -> {
                // Switches to the library tab, then scrolls it to the link's tab key; the chain
                // must be a FavoriteUri or the cast throws ClassCastException.
                navigateToUri(destinationWithBundle.path)
                mediaCenterFragment.scrollToTabKey((destination.chain as FavoriteUri).tabKey)
            }

            is Destination.Settings -> {
                navigateToUri(destinationWithBundle.path)
            }

            is Destination.OpenMenu -> {
                // The menu it opens is the media center's tab.
                navigateToUri(FavoriteUri().build().path())
                mediaCenterFragment.scrollToTabKey(destinationWithBundle.uri.lastPathSegment.orEmpty())
            }

            is Destination.SubjectFilter -> {
                // Switches to the path's tab, then also opens the chain's screen.
                navigateToUri(destinationWithBundle.path)
                destinationWithBundle.open(requireActivity())
            }

            is Destination.FocusMenu -> {
                // Opens the menu over the current tab with no auto-return.
                showFragmentAndFocus(tabController.currentFragment())
            }

            is Destination.Section2 -> {
                // The chain must be a SectionUri; the home tab is shown and its topic selected
                // before the chain's screen opens on top.
                val topic_id = (destination.chain as SectionUri).topicId
                Log.i(TAG, "detect UriDefineSection, topic_id = $topic_id")

                navigateToUri(HomeIconBuilder().build().path())
                topicFragment.selectTopic(topic_id)
                destinationWithBundle.open(requireActivity())
            }

            is Destination.Topic2 -> {
                // Shows the home tab and selects the link's topic; nothing else is opened.
                navigateToUri(HomeIconBuilder().build().path())
                topicFragment.selectTopic((destination.chain as TopicUri).topicId)
            }

            Destination.Leakcanary -> {

            }

            is Destination.Browser -> {
                destinationWithBundle.open(requireActivity())
            }

            is Destination.Vodplayer -> {
                destinationWithBundle.open(requireActivity())
            }

            Destination.NoOp -> {

            }

            is Destination.Login -> {
                destinationWithBundle.open(requireActivity())
            }

            is Destination.Vod -> {
                destinationWithBundle.open(requireActivity())
            }

            Destination.Exit -> {
                // Finishes the host activity directly, without the exit confirm overlay.
                val activity = requireActivity()
                activity.finish()
            }

            Destination.QrcodeFeedback -> {
                Log.e(TAG, "setUri($uriPath), qrcodeFeedbackLayout = $qrcodeFeedbackLayout")
                // Same as the menu's feedback item: menu closed, then form shown.
                showFeedbackAndhideMenu()
            }

            Destination.Empty -> {

            }

            is Destination.VodContentId -> {
                destinationWithBundle.open(requireActivity())
            }
        }
    }

    /**
     * Two singleton states chosen once in onViewCreated; applyTo gives the tab container zero
     * padding and zero start and end margins in both.
     */
    sealed class MenuOffsetMode {
        object Expanded : MenuOffsetMode()

        object Collapsed : MenuOffsetMode()

        /**
         * Expanded yields the positive margin space dimension and Collapsed the negated panel
         * space dimension.
         */
        private fun offset(resources: Resources): Int {
            return when (this) {
                Expanded -> resources.getDimensionPixelSize(R.dimen.tyt_menu_panel_margin_space)
                Collapsed -> -resources.getDimensionPixelSize(R.dimen.tyt_menu_panel_space)
            }
        }

        fun applyTo(view: ViewGroup) {
            try {
                // 計算結果目前未使用，邊距一律清為 0
                offset(view.resources)
                // If layoutParams is not MarginLayoutParams the cast throws before anything is
                // set, and the catch leaves the view untouched.
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                view.setPadding(0, 0, 0, 0)
                params.marginStart = 0
                params.marginEnd = 0
                view.layoutParams = params
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Called from the menu listener with true at expand start and false at collapse end.
     */
    fun updateMenuConstraints(isMenuExpand: Boolean) {
        // 只在 Collapsed 模式下才隨 menu 展開調整 constraint
        if (menuOffsetMode != MenuOffsetMode.Collapsed) {
            return
        }

        if (isMenuExpand) {
            // Cloning copies the layout's current constraints, so applying the set rewrites only
            // the container's left anchor.
            val set = ConstraintSet()
            set.clone(binding.rootLayout)
            // 內容容器的左邊黏到 menu 的右邊
            set.connect(
                binding.tabContainer.id,
                ConstraintSet.LEFT,
                tvFragmentMenu.id,
                ConstraintSet.RIGHT,
                0
            )
            set.applyTo(binding.rootLayout)
        } else {
            val set = ConstraintSet()
            set.clone(binding.rootLayout)
            // 內容容器返回 parent 左端
            set.connect(
                binding.tabContainer.id,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                0
            )
            set.applyTo(binding.rootLayout)
        }
    }

    /**
     * Run once at the end of onViewCreated; zeroes the container's margins, then pins its left
     * edge to the parent, the same position updateMenuConstraints(false) uses.
     */
    fun applyMenuOffset() {
        val mode = menuOffsetMode
        mode.applyTo(binding.tabContainer)

        when (menuOffsetMode) {
            MenuOffsetMode.Expanded -> {
                val set = ConstraintSet()
                set.clone(binding.rootLayout)
                set.connect(
                    binding.tabContainer.id,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    0
                )
                set.applyTo(binding.rootLayout)
            }

            MenuOffsetMode.Collapsed -> {
                val set = ConstraintSet()
                set.clone(binding.rootLayout)
                set.connect(
                    binding.tabContainer.id,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    0
                )
                set.applyTo(binding.rootLayout)
            }
        }
    }

    override fun isFocusLocked(): Boolean = super.isFocusLocked()

    /**
     * Opens the menu over the current tab without scheduling an auto-return.
     */
    fun refreshCurrentFragment() {
        this.showFragmentAndFocus(tabController.currentFragment())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Captured only for logging; the checks below query hasFocus() again.
        val menuHasFocus = tvFragmentMenu.hasFocus()
        Log.c(
            TAG,
            "onKeyDown $keyCode, tvFragmentMenu.hasFocus() = " + menuHasFocus + ", tvFragmentMenu.isExpanded() = " + tvFragmentMenu.isExpanded()
        )

        // 1. 根目錄的overlay優先：意見表單
        val feedbackLayout = qrcodeFeedbackLayout
        if (feedbackLayout != null && feedbackLayout.visibility == View.VISIBLE) {
            return feedbackLayout.onKeyDown(keyCode, event)
        }
        // 2. 根目錄的overlay優先：exit 跳出app警告
        val exitConfirm = exitLayout
        if (exitConfirm != null && exitConfirm.visibility == View.VISIBLE) {
            return exitConfirm.onKeyDown(keyCode, event)
        }

        Log.c(
            TAG,
            "onKeyDown $keyCode, tvFragmentMenu.hasFocus() = " + tvFragmentMenu.hasFocus() + ", tvFragmentMenu.isExpanded() = " + tvFragmentMenu.isExpanded()
        )
        if (tvFragmentMenu.hasFocus() && tvFragmentMenu.isExpanded()) {
            // A key in the open menu is the user's: no auto-return takes the focus from under it,
            // and the home tab's view it would have restored is dropped with it, so RIGHT goes
            // back to the tab then shown.
            handler.removeCallbacks(autoReturnToPreviousFragmentRunnable)
            focusedView = null
            // If the menu does not consume the key it continues to the current tab.
            if (tvFragmentMenu.onKeyDown(keyCode, event)) {
                return true
            }
        }

        // 3. 一般的頁面：交給當前tab處理
        val currentFragment = tabController.currentFragment()
        if (currentFragment == null) {
            Log.c(TAG, "onKeyDown $keyCode, currentFragment is null")
            return super.onKeyDown(keyCode, event)
        }
        Log.i(TAG, "onKeyDown $keyCode, currentFragment = $currentFragment")
        // A key consumed by the tab stops here, before the menu fallbacks below.
        if (currentFragment.onKeyDown(keyCode, event)) {
            return true
        }

        // 4. tab不處理時，由menu處理這個動作
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // BACK from inside a tab opens the menu over it and is consumed; with the menu
                // focused it goes to the base class.
                if (!tvFragmentMenu.hasFocus()) {
                    showFragmentAndFocus(currentFragment)
                    return true
                }
                if (tvFragmentMenu.hasFocus()) {
                    return super.onKeyDown(keyCode, event)
                } else if (exitConfirm != null && exitConfirm.visibility != View.VISIBLE) {
                    Log.i(TAG, "onKeyDown back set exitLayout visible = true")
                    tvFragmentMenu.setExpand(false)
                    currentFragment.view?.clearFocus()
                    exitConfirm.visibility = View.VISIBLE
                    currentFragment.requestLastFocus()
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // With the open menu focused, LEFT is consumed so it goes no further.
                if (tvFragmentMenu.hasFocus() && tvFragmentMenu.isExpanded()) {
                    return true
                }

                val currentView = currentFragment.view
                if (currentView != null && currentView.hasFocus()) {
                    Log.i(TAG, " rightView focusedView = ${currentView.findFocus()}")
                    // 由 tab 決定左方向鍵是否交給 menu
                    if (currentFragment.isFocusLocked()) {
                        // When the tab returns true from isFocusLocked, LEFT opens the menu over
                        // it instead of reaching the base class.
                        showFragmentAndFocus(currentFragment)
                        return true
                    }
                }
            }

            //menu 有焦點時，右方向鍵回到當前頁面
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (tvFragmentMenu.hasFocus()) {
                    // Example: the menu has focus after a BACK press; RIGHT collapses it and
                    // restores the tab's saved focus.
                    showLastedFragment()
                    return true
                }
            }
        }

        // 5. 交給上層處理
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Key-up goes only to the current tab; overlays and the menu never see it, and an exception
     * there falls through to the base class.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        try {
            val currentFragment = tabController.currentFragment()
            if (currentFragment == null) {
                Log.c(TAG, "onKeyUp $keyCode, currentFragment is null")
                return super.onKeyUp(keyCode, event)
            }

            Log.i(TAG, "onKeyUp $keyCode, currentFragment = $currentFragment")
            if (currentFragment.onKeyUp(keyCode, event)) {
                return true
            }
        } catch (_: java.lang.Exception) {

        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // Not attached to the container here; the returned root is attached by the fragment
        // manager.
        binding = RootLayoutBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The switcher cache is cleared only if onViewCreated ran, and the return runnable is removed
     * so it cannot fire after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        val ac = requireActivity()
        val current = this
        Log.c(TAG, "onDestroy() (" + current + "), $ac")
        if (::tabController.isInitialized) {
            tabController.clearCache()
        }
        handler.removeCallbacks(autoReturnToPreviousFragmentRunnable)
    }

    /**
     * Order matters: the menu is looked up before the setups use it, the switcher exists before
     * tabs are registered, and applyMenuOffset runs after menuOffsetMode is chosen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ac = requireActivity()
        Log.i(
            TAG,
            "onViewCreated() $this, $ac, savedInstanceState $savedInstanceState, childFragmentManager.fragments.size = ${childFragmentManager.fragments.size}"
        )

        // On recreation every restored child except the menu is removed, so the switcher builds
        // its tabs anew instead of showing restored copies.
        if (savedInstanceState != null) {
            // Cleanup child Fragments instead of restoring them on recreation
            Log.c(
                TAG,
                "onViewCreated() savedInstanceState is not null !!, , childFragmentManager.fragments.size = ${childFragmentManager.fragments.size}"
            )
            for (child in childFragmentManager.fragments) {
                if (child is TvFragmentMenu) {
                    continue
                }
                // Allows state loss so the removal does not throw if state was already saved.
                childFragmentManager.beginTransaction().remove(child).commitAllowingStateLoss()
                Log.c(
                    TAG,
                    "onViewCreated() savedInstanceState is not null !!, child item = $child"
                )
            }
        }

        // 以螢幕寬度作為根視圖寬度
        view.layoutParams?.width = resources.displayMetrics.widthPixels

        // Throws if the fragment under that id is missing or not a TvFragmentMenu.
        tvFragmentMenu =
            childFragmentManager.findFragmentById(R.id.menu_fragment) as TvFragmentMenu

        menuOffsetMode =
            if (UseCaseModule.instance.isTyt()) MenuOffsetMode.Expanded else MenuOffsetMode.Collapsed
        initExitDialog()

        tabController = FragmentSwitcher(childFragmentManager, binding.tabContainer.id)

        if (UseCaseModule.instance.isTyt()) {
            setupTytMenu()
        } else {
            setupLitvMenu()
        }

        // Topic visibility changes drive header and background the same way the switch animation
        // does.
        topicFragment.setSwitchVisibilityListener { visible -> onSwitchVisibilityChanged(visible) }
        tvFragmentMenu.setExpandListener(menuListener)

        // Runs after the setups so the constraints start from the first tab's layout.
        applyMenuOffset()

        Log.c(
            TAG,
            "onViewCreated() savedInstanceState , childFragmentManager.fragments.size = ${childFragmentManager.fragments.size}"
        )
        for (child in childFragmentManager.fragments) {
            Log.c(TAG, "onViewCreated() savedInstanceState, child item = $child")
        }
    }

    private fun onSwitchVisibilityChanged(visible: Boolean) {
        this.setContentVisible(visible)
    }

    /**
     * The view reported by the topic tab becomes focusedView, which showLastedFragment or the
     * auto-return later moves into lastFocusView, unless a menu key or a link cancels the return.
     */
    fun initPageViewModel() {
        // Registered before loading starts so the topic tab's first view report is not missed.
        topicFragment.setFirstTabCallback { onFocusViewTreeReady(it) }
        topicFragment.loadTopicsIfVisible()
    }

    /**
     * Opens the menu and moves focus into it. lastFocusView becomes the view focused anywhere in
     * this fragment, else the one focused inside the target; a null target or an uninitialized
     * menu makes it return without change.
     */
    private fun showFragmentAndFocus(fragmentToFocus: TvBaseFragment?) {
        if (fragmentToFocus == null) {
            return
        }

        if (!::tvFragmentMenu.isInitialized) {
            return
        }

        val currentFocusView = this.view?.findFocus()
        lastFocusView =
            currentFocusView ?: fragmentToFocus.view?.findFocus()
        tvFragmentMenu.setExpand(true)
        tvFragmentMenu.requestLastFocus()
        fragmentToFocus.view?.clearFocus()
        fragmentToFocus.onFocusModeChanged(true)
    }

    /**
     * A link's tab must not be overridden by an older pending return, so the runnable and
     * focusedView are cleared first. The menu is collapsed and highlights the path even when
     * switchTo returns false.
     */
    private fun navigateToUri(uriPath: String): Boolean {
        handler.removeCallbacks(autoReturnToPreviousFragmentRunnable)
        focusedView = null
        val switch = tabController.switchTo(toKey = uriPath)

        tvFragmentMenu.setExpand(false)
        tvFragmentMenu.setSelected(uriPath)
        // Returns false when no tab is current, even if switchTo reported success.
        val fragment = tabController.currentFragment() ?: return false
        fragment.requestLastFocus()

        return switch
    }

    private fun inflateQrcodeFeedbackLayout() {
        // Guards against a second inflation, since a stub can be inflated only once.
        if (qrcodeFeedbackLayout != null) {
            return
        }

        try {
            Log.i(TAG, "tryToInflateQrcodeFeedbackLayout()")
            val viewStub = this.binding.qrcodeFeedbackStub.getViewStub()
            // A root of another type leaves the field null, so the feedback overlay then never
            // appears.
            qrcodeFeedbackLayout = viewStub?.inflate() as? TvLayoutQrCodeCustomerFeedback
            qrcodeFeedbackLayout?.visibility = View.GONE
            // The form's close button restores focus through hideFeedback rather than only hiding
            // the view.
            qrcodeFeedbackLayout?.setOnCloseClickListener { this.hideFeedback() }
        } catch (_: Exception) {
        }
    }
    // ===================================================

    companion object {
        private const val TAG: String = "TvFragmentMain"
    }
}
