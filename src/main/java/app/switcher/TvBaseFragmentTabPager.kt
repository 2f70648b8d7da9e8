/*
 * Shows a row of tabs in a leanback grid above a ViewPager of page fragments and keeps the two in
 * step. onViewCreated builds the tab presenter, object adapter and bridge adapter, then
 * setTabDataList feeds one list to both the tabs and the pager adapter, so a tab's index is its
 * page's index. Focusing a tab switches the page, while Back, down and up keys move focus between
 * the tab row and the current page, which is asked whether leaving is allowed. Most methods
 * dereference the binding and adapters with !!, so they must run between onViewCreated and
 * onDestroy.
 */
package app.switcher

import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.viewpager.widget.ViewPager
import android.os.Bundle
import app.leanback.ClickablePresenter
import app.ui.R
import app.ui.databinding.PlayerPageBinding
import app.util.DurationScroller
import app.util.MotionConfig

/**
 * Presents a tab grid view (tab view) and its children fragment (page view) in one page.
 */

abstract class TvBaseFragmentTabPager<TAB_DATA : Any> : TvBaseFragment() {
    private var binding: PlayerPageBinding? = null

    private var presenter: ClickablePresenter? = null
    private var tabAdapter: ArrayObjectAdapter? = null
    private var bridgeAdapter: ItemBridgeAdapter? = null
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * The tab that last gained focus, or the first tab after a grid layout; focus goes back here
     * whenever it leaves the page for the tabs.
     */
    private var lastTabView: View? = null
    /**
     * Receives the first tab's view once the grid has laid out after setTabDataList.
     */
    private var firstTabCallback: ((View) -> Unit)? = null
    private var tabClickCallback: ((View) -> Unit)? = null

    /**
     * The same list backs both the tab row and the pager's pages.
     */
    private var tabDataList: List<TAB_DATA> = emptyList()

    /**
     * Added in onViewCreated and resumeTabs, removed in pauseTabs and onDestroyView.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            Log.i(TAG, "onPageSelected position = $position")
            onTabPageSelected(position)
            // Hooks gotoTop into whichever fragment the adapter holds as current, so that page can
            // send focus back up to the tabs.
            pagerAdapter!!.currentFragment?.setSecondaryCallback { gotoTop() }
        }
    }

    abstract fun createPagerAdapter(): TabPagerAdapter
    abstract fun createTabPresenter(): ClickablePresenter
    abstract fun createTabDataList(): ArrayList<TAB_DATA>

    /**
     * Detaches the pager adapter from the view pager.
     */
    open fun clearPagerAdapter() {
        binding!!.viewPager.adapter = null
    }

    /**
     * Return current page position.
     */
    fun getCurrentTabPosition(): Int {
        return binding!!.viewPager.currentItem
    }

    fun getTabDataList(): List<TAB_DATA> {
        return tabDataList
    }

    /**
     * Moves the focus from the current page back to the last tab when the page allows it.
     */
    private fun gotoTop(): Boolean {
        // Returns true without acting when a tab already holds focus; moves focus up only when the
        // page has it and reports isSelectable, and returns false otherwise so the caller can go
        // on handling the event.
        val top = view?.hasFocus() ?: false
        val tabs = lastTabView?.hasFocus() ?: false
        if (top && tabs) {
            return true
        }
        if (top) {
            val page = pagerAdapter!!.currentFragment
            if (page != null && page.isSelectable()) {
                showTabs(true)
                // Records the page's root view as its last focused view before focus leaves for
                // the tab.
                page.setLastFocusedView(page.view)
                Log.i(TAG, "requestFocus from gotoTop")
                return lastTabView?.requestFocus() ?: false
            }
        }
        return false
    }

    private fun onTabFocusEvent(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            Log.d(TAG, " onTabFocus = $v")

            // remember last focused tab, in case user move focus out.
            setLastFocusedView(v)
            lastTabView = v

            val item = v?.tag
            if (item != null) {
                // Since tabs and pages share one list, the item's index in the tab adapter is the
                // page to show; focusing the third tab sets currentItem to 2.
                val position = tabAdapter!!.indexOf(item)
                binding!!.viewPager.currentItem = position
            }
        }
    }

    /**
     * Gives the focus back to the last tab when the current page allows it.
     */
    private fun requestTabFocusWhenTopLimit() {
        val tab = lastTabView
        val top = view?.hasFocus() ?: false
        // Acts only when focus is inside this fragment but not on the last tab, meaning it sits in
        // the page, and the page reports isDispatchKeyEnabled.
        if (top && tab != null && !tab.hasFocus()) {
            val page = pagerAdapter!!.currentFragment
            if (page != null && page.isDispatchKeyEnabled()) {
                Log.i(TAG, "requestFocus from requestTabFocusWhenTopLimit, lastTab = $tab")
                tab.requestFocus()
            }
        }
    }

    private fun showTabs(visible: Boolean) {
        // Only the tab row toggles between VISIBLE and GONE; the page area stays visible either
        // way, and the listener gets the same flag.
        binding!!.gridView.visibility = if (visible) View.VISIBLE else View.GONE
        binding!!.content.visibility = View.VISIBLE
        switchVisibilityListener?.invoke(visible)
    }

    private var switchVisibilityListener: ((Boolean) -> Unit)? = null

    /** Told each time the tabs are shown or hidden (the host shows or hides its header with them). */
    fun setSwitchVisibilityListener(listener: ((Boolean) -> Unit)?) {
        switchVisibilityListener = listener
    }

    /**
     * Called when the page at [position] becomes the current one.
     */
    open fun onTabPageSelected(position: Int) {
        // empty implementation
    }

    open fun onTabClickEvent(view: View) {
        // A tab click sends focus into the current page at its last focused view.
        pagerAdapter!!.currentFragment?.requestLastFocus()
    }

    /**
     * Attaches the pager adapter to the view pager.
     */
    open fun attachPagerAdapter() {
        binding!!.viewPager.adapter = pagerAdapter!!
    }

    open fun requestLastTabFocus() {
        Log.w(TAG, "requestLastTabFocus, lastTab = $lastTabView")
        (lastTabView ?: binding!!.gridView).requestFocus()
    }

    fun requestTabFocus() {
        // request focus explicitly
        Log.i(TAG, "requestFocus from requestTabFocus, lastTab = $lastTabView")
        lastTabView?.requestFocus()
        // Also records that tab as this fragment's last focused view; a null lastTabView is
        // recorded as null.
        setLastFocusedView(lastTabView)
    }

    /**
     * Help to scroll tab grid view and pager simultaneously.
     */
    fun scrollTabPagerPosition2(position: Int) {
        // The grid selection and the pager item are set to the same index, then the grid, not a
        // single tab view, is asked for focus.
        binding!!.gridView.setSelectedPosition(position)
        binding!!.viewPager.currentItem = position

        Log.i(TAG, "requestFocus from scrollTabPagerPosition($position)")
        binding!!.gridView.requestFocus()
    }

    /**
     * Sets how many pages are kept on each side of the current page.
     */
    open fun setPagerOffscreenLimit(limit: Int) {
        binding!!.viewPager.offscreenPageLimit = limit
    }

    fun setFirstTabCallback(callback: (View) -> Unit) {
        firstTabCallback = callback
    }

    fun setTabDataList(tabs: List<TAB_DATA>) {
        tabDataList = tabs

        // Runs once on the grid's next layout and removes itself at once: the first tab's view
        // becomes the last focused view and lastTabView, is marked selected while userVisibleHint
        // is true, and is passed to firstTabCallback.
        binding!!.gridView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                var firstView: View? = null
                // With no holder at position 0, for example for an empty list, firstView stays
                // null and the callback is skipped.
                val holder = binding!!.gridView.findViewHolderForAdapterPosition(0)
                if (holder != null) {
                    firstView = holder.itemView
                }

                binding!!.gridView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                setLastFocusedView(firstView)
                Log.w(TAG, "setTabDataList viewTreeObserver itemView = $firstView")

                // mark the first tab as selected while visible to the user
                if (userVisibleHint) {
                    Log.i(TAG, "requestFocus from setTabDataList fakeTab viewTreeObserver ")
                    firstView?.isSelected = true
                }

                // Exceptions thrown by firstTabCallback are logged and swallowed, so they don't
                // escape the layout pass.
                try {
                    // This is firstTab
                    lastTabView = firstView
                    if (firstView != null) {
                        firstTabCallback?.invoke(firstView)
                    }
                    Log.e(TAG, "read firstTab = $firstView")
                } catch (e: Exception) {
                    Log.e(TAG, "read firstTab exception ${
                        e.message}")
                }
            }

        })

        // Layouts in which the adapter has no current fragment return early and keep the listener
        // registered; the first layout that has one hooks gotoTop and removes it.
        binding!!.viewPager.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val pager = pagerAdapter!!.currentFragment ?: return
                pager.setSecondaryCallback { gotoTop() }
                binding!!.viewPager.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Replaces all tabs with the new list; the same list goes to the pager adapter below.
        tabAdapter!!.clear()
        tabAdapter!!.addAll(0, tabs)

        // Reassigning the handlers here also undoes a setTabListener(null) detach.
        presenter!!.focusAction = this::onTabFocusEvent
        presenter!!.clickAction = this::onTabClickEvent

        // The pager adapter is created on the first call only; later calls reuse it and replace
        // just its items.
        if (pagerAdapter == null) {
            pagerAdapter = createPagerAdapter()
        }
        pagerAdapter!!.setItems(tabs)
        binding!!.viewPager.adapter = pagerAdapter

        // Reports page 0 to subclasses as selected right after the new adapter is set.
        onTabPageSelected(0)
    }

    fun setTabMarginEnd(margin: Int) {
        val view = binding!!.gridView
        try {
            (view.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = margin
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setTabPaddingStart(padding: Int) {
        val view = binding!!.gridView
        view.setPadding(padding, view.paddingTop, view.paddingEnd, view.paddingBottom)
    }


    /**
     * The tabs' focus and click events go to [owner]'s handlers; null detaches them, so the tabs
     * answer no key.
     */
    fun setTabListener(owner: TvBaseFragmentTabPager<TAB_DATA>?) {
        // The handlers are bound to owner, which may be a different tab pager than this one.
        presenter?.focusAction = owner?.let { it::onTabFocusEvent }
        presenter?.clickAction = owner?.let { it::onTabClickEvent }
    }

    /**
     * The pager stops reporting page changes (no screen views, no focus hand-over) until
     * resumeTabs.
     */
    fun pauseTabs() {
        binding?.viewPager?.removeOnPageChangeListener(pageChangeListener)
    }

    /**
     * Gives the tabs back to this fragment and the pager its page listener (removed first, so it
     * is held once).
     */
    fun resumeTabs() {
        setTabListener(this)
        binding?.viewPager?.removeOnPageChangeListener(pageChangeListener)
        binding?.viewPager?.addOnPageChangeListener(pageChangeListener)
    }

    open fun setTabClickCallback(callback: (View) -> Unit) {
        tabClickCallback = callback
    }

    override fun isFocusLocked(): Boolean {
        // With a tab focused, focus counts as locked only on the first tab (selected position 0);
        // otherwise the current page decides, then whether this view has focus, and super only
        // when there is no view.
        if ((view?.hasFocus() ?: false) && lastTabView?.hasFocus() ?: false) {
            return binding!!.gridView.selectedPosition == 0
        }

        val pager = pagerAdapter!!.currentFragment
        if (pager != null) {
            return pager.isFocusLocked()
        }
        return view?.hasFocus() ?: super.isFocusLocked()
    }

    /**
     * Whether the tab grid view is visible.
     */
    override fun isFocusTrapped(): Boolean {
        val tab = binding!!.gridView
        return tab.visibility == View.VISIBLE
    }

    override fun onFocusModeChanged(focusMode: Boolean) {
        // Focus mode on shows the tab row, off hides it.
        showTabs(focusMode)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // backToTop, separate tab and page fragments manually.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val top = view?.hasFocus() ?: false
            val tabs = lastTabView?.hasFocus() ?: false
            if (top && tabs) { // tab focused
                setLastFocusedView(lastTabView)
                if (binding!!.gridView.selectedPosition == 0) {
                    // first tab already selected, let the key go on
                    return false
                } else {
                    // go back to the first tab
                    binding!!.gridView.scrollToPosition(0)
                    binding!!.gridView.setSelectedPosition(0)
                    Log.i(TAG, "requestFocus from onKeyDown KEYCODE_BACK")
                    binding!!.gridView.requestFocus()
                    return true
                }
            } else if (top) { // page focused
                val page = pagerAdapter!!.currentFragment
                if (page != null && page.isSelectable()) {
                    showTabs(true)
                    page.setLastFocusedView(page.view)
                    Log.i(TAG, "requestFocus from onKeyDown KEYCODE_BACK tryToScrollToTop")
                    lastTabView?.requestFocus()
                    return true
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { // arrow down
            val top = view?.hasFocus() ?: false
            val tabs = lastTabView?.hasFocus() ?: false
            // Down from a tab goes straight to the current page's last focused view and consumes
            // the key.
            if (top && tabs) {
                pagerAdapter!!.currentFragment?.requestLastFocus()
                return true
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { // arrow up
            // Up is not consumed here: after focus may have moved to the tab, the key still goes
            // on to the page below.
            requestTabFocusWhenTopLimit()
        }

        // let the current page handle the key first
        val pager = pagerAdapter!!.currentFragment
        // When a current page exists its answer is returned, even false; super handles the key
        // only when there is none.
        return pager?.onKeyDown(keyCode, event) ?: super.onKeyDown(keyCode, event)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the binding is kept until the fragment is
        // destroyed.
        binding = PlayerPageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        // Drops the tab view, detaches the grid's adapter, clears the bridge adapter and the
        // adapter's current page; the binding and both adapters must still exist here or the !!
        // throws.
        lastTabView = null
        binding!!.gridView.adapter = null
        bridgeAdapter!!.clear()
        pagerAdapter!!.clearCurrentFragment()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed after super returns, using the binding that is still held.
        binding!!.viewPager.removeOnPageChangeListener(pageChangeListener)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Passes the hidden change to the current page, and on showing again reports the current
        // position to subclasses as selected.
        pagerAdapter?.currentFragment?.onHiddenChanged(hidden)

        Log.i(TAG, "onHiddenChanged($hidden)")

        if (!hidden) {
            onTabPageSelected(getCurrentTabPosition())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setViewWidthAndHeightFitToScreen(view)

        try {
            // Puts a DurationScroller with an overshoot interpolator and a duration of 800 into
            // the pager's private scroller field to change its page animation; any failure is
            // logged and the pager keeps its own scroller.
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            val scroller = DurationScroller(requireContext(), MotionConfig.INSTANCE.overshootInterpolator())
            scroller.setDuration(800)
            field.set(binding!!.viewPager, scroller)
        } catch (e: Exception) {
            Log.e(TAG, " modify scroller speed = ${e.message}")
        }

        setTabPaddingStart(resources.getDimensionPixelOffset(R.dimen.tabPaddingStart))
        setTabMarginEnd(resources.getDimensionPixelOffset(R.dimen.tabMarginEnd))

        // The presenter feeds the object adapter, which the bridge adapter wraps for the grid;
        // setTabDataList needs all three, so they are built before it is called below.
        presenter = createTabPresenter()
        tabAdapter = ArrayObjectAdapter(presenter)
        bridgeAdapter = ItemBridgeAdapter(tabAdapter)

        binding!!.viewPager.addOnPageChangeListener(pageChangeListener)

        binding!!.gridView.adapter = bridgeAdapter
        binding!!.gridView.horizontalSpacing = 0
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter,
                FocusHighlight.ZOOM_FACTOR_MEDIUM, false)

        // A second one-shot grid listener: unlike the one in setTabDataList, it requests focus on
        // the first tab instead of only marking it selected while userVisibleHint is true.
        binding!!.gridView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var firstView: View? = null
                val holder = binding!!.gridView.findViewHolderForAdapterPosition(0)
                if (holder != null) {
                    firstView = holder.itemView
                }

                binding!!.gridView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                setLastFocusedView(firstView)
                Log.w(TAG, "onViewCreated viewTreeObserver itemView = $firstView")

                if (userVisibleHint) {
                    Log.i(TAG, "requestFocus from onViewCreated fakeTab viewTreeObserver")
                    firstView?.requestFocus()
                }
            }
        })

        // Called last, once the adapters and the page listener above are in place.
        setTabDataList(createTabDataList())
    }

    override fun onFocusRestored() {
        Log.w(TAG, "setLastTabSelected $lastTabView")
        // Marks the remembered tab selected again when focus is restored.
        lastTabView?.isSelected = true
        return
    }

    companion object {
        private const val TAG = "TvBaseFragmentTabPager"
    }

}
