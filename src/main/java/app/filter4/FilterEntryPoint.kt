package app.filter4

import com.normedex.tyt.tv.page.filter.TvActivityFilter

/**
 * The VOD filter page's entry point into the app's object graph: TvFilterActivityBase injects the
 * activity through it, TvFilterFragment itself when it attaches.
 */
interface FilterEntryPoint {
    fun injectTvActivityFilter(activity: TvActivityFilter)

    fun injectTvFilterFragment(fragment: TvFilterFragment)
}
