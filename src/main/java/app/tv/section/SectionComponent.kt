package app.tv.section

import com.normedex.tyt.tv.page.section.SectionFragment
import com.normedex.tyt.tv.page.section.TvActivitySection

/**
 * The section page's entry point into the app's object graph: SectionActivityBase injects the
 * activity through it, SectionFragment itself when it attaches.
 */
interface SectionComponent {
    fun inject(activity: TvActivitySection)

    fun inject(fragment: SectionFragment)
}
