package mediacenter.ui

import androidx.fragment.app.FragmentManager
import app.content.TabItemData
import app.favorites.TvBookmarkFragment
import app.favorites.TvFavoriteChannelFragment
import app.favorites.TvFavoriteVodFragment
import app.switcher.TabPagerAdapter
import app.switcher.TvBaseFragment
import app.tabs.TabIcon
import app.tabs.TabTag
import app.tabs.TabTitle

/**
 * Pages of the media center, picked by the tab's tag.
 */
class MediaCenterTabAdapter(fm: FragmentManager) : TabPagerAdapter(fm) {

    override fun createFragment(position: Int, item: Any): TvBaseFragment {
        return when ((item as TabItemData).tag) {
            is TabTitle -> TvBookmarkFragment()
            is TabIcon -> TvFavoriteVodFragment()
            is TabTag -> TvFavoriteChannelFragment()
            else -> TvBaseFragment()
        }
    }
}
