package app.tabs

import android.content.res.Resources
import app.R

/**
 * The media center's three tabs, in the order of FavoriteUri.tabKeys: bookmarks (TabTitle),
 * favourite VOD (TabIcon), favourite channels (TabTag). Each is also the tab's tag, from which the
 * pager adapter picks the page.
 */
class TabTitle(resources: Resources) {
    val title: String = resources.getString(R.string.media_center_tab_bookmark)
}

class TabIcon(resources: Resources) {
    val title: String = resources.getString(R.string.media_center_tab_favorite_vod)
}

class TabTag(resources: Resources) {
    val title: String = resources.getString(R.string.media_center_tab_favorite_channel)
}
