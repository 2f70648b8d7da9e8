/*
 * Shows the media-library screen as a pager of three tabs, each built from a tab data item and
 * drawn by TabItemPresenter. Selecting a tab starts a delayed screen-view report named after the
 * tab title, and any pending report is cancelled on destroy. Callers ask for a tab by key through
 * scrollToTabKey; before the view exists, the key is stored and replayed after the first global
 * layout. Hiding the fragment detaches the tab listener and pauses the tabs, and showing it again
 * resumes them and refocuses the last tab.
 */
package mediacenter.ui

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import app.analytics.DelayScreenView
import app.content.TabItemData
import app.leanback.ClickablePresenter
import app.switcher.TabPagerAdapter
import app.tabs.TabIcon
import app.tabs.TabTag
import app.tabs.TabTitle
import app.tv.presenter.TabItemPresenter
import app.uri.chain.FavoriteUri
import app.switcher.TvBaseFragmentTabPager as BaseTabFragment
import com.normedex.lib.utils.Log

class MediaCenterFragment : BaseTabFragment<TabItemData>() {

    companion object

    /**
     * Lazy so that requireContext runs on first use, when the fragment must be attached, since
     * requireContext throws otherwise.
     */
    private val helper: DelayScreenView by lazy { createHelper(this) }

    /**
     * Holds a tab key requested before the view existed, and is cleared only after a successful
     * scroll.
     */
    var pendingTabKey = ""
        private set

    override fun createPagerAdapter(): TabPagerAdapter {
        return MediaCenterTabAdapter(childFragmentManager)
    }

    override fun createTabDataList(): ArrayList<TabItemData> {
        return arrayListOf(
            TabItemData(0, TabTitle(resources).title, tag = TabTitle(resources)),
            TabItemData(1, TabIcon(resources).title, tag = TabIcon(resources)),
            TabItemData(2, TabTag(resources).title, tag = TabTag(resources)),
        )
    }

    override fun createTabPresenter(): ClickablePresenter {
        return TabItemPresenter()
    }

    override fun onTabPageSelected(position: Int) {
        super.onTabPageSelected(position)
        val tabs = getTabDataList()
        if (!tabs.isNullOrEmpty()) {
            val tabTitle = tabs[position].title
            if (!tabTitle.isNullOrEmpty()) {
                helper.startDelayedScreenView("媒體庫|" + tabTitle)
            }
        }
    }

    override fun requestLastTabFocus() {
        super.requestLastTabFocus()
        Log.c("TvFragmentMediaCenter", "requestLastTabFocus ")
    }

    fun scrollToTabKey(key: String) {
        if (!isViewCreated()) {
            pendingTabKey = key
            return
        }

        // A key's position in FavoriteUri.tabKeys is used directly as the pager index, so that
        // list has to follow the tab order.
        val pos = FavoriteUri.tabKeys.indexOf(key)

        if (pos == -1) {
            Log.c("TvFragmentMediaCenter", "scrollToTabKey fail, unknown key = $key")
            return
        }
        Log.b("TvFragmentMediaCenter", "scrollToTabKey ($key), index = $pos")

        scrollTabPagerPosition2(pos)
        pendingTabKey = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        helper.cancelPending()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            setTabListener(null)
            pauseTabs()
        } else {
            resumeTabs()
            requestLastTabFocus()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPagerOffscreenLimit(3) // 媒體庫有三個tab,需要預先快取
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once so the replay runs only on the first layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                scrollToTabKey(pendingTabKey)
            }
        })
    }

    private fun createHelper(f: MediaCenterFragment): DelayScreenView {
        return DelayScreenView(f.requireContext())
    }


}
