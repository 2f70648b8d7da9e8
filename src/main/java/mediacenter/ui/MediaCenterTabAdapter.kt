package mediacenter.ui

import androidx.fragment.app.FragmentManager
import app.content.TabItemData
import app.favorites.TvFavoriteChannelFragment
import app.favorites.TvFavoriteVodFragment
import app.switcher.TabPagerAdapter
import app.switcher.TvBaseFragment
import app.tabs.TabIcon
import app.tabs.TabTag

/**
 * Pages of the media center, picked by the tab's tag. The bookmark page (TabTitle) has no fragment
 * in the tree: that tab shows an empty page.
 */
class MediaCenterTabAdapter(fm: FragmentManager) : TabPagerAdapter(fm) {

    override fun createFragment(position: Int, item: Any): TvBaseFragment {
        return when ((item as TabItemData).tag) {
            is TabIcon -> TvFavoriteVodFragment()
            is TabTag -> TvFavoriteChannelFragment()
            else -> TvBaseFragment()
        }
    }
}
