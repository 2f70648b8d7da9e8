/*
 * Adapts a list of items to a state-saving fragment pager, leaving each page's fragment to
 * subclasses through createFragment. It also tracks the current page fragment: the first fragment
 * built fills the slot while it is empty, each setPrimaryItem call from the pager replaces it, and
 * clearCurrentFragment empties it so a later getItem can fill it again.
 */
package app.switcher

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class TabPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private var items: List<Any> = ArrayList()

    var currentFragment: TvBaseFragment? = null
        private set

    fun clearCurrentFragment() {
        currentFragment = null
    }

    fun setItems(items: List<Any>) {
        this.items = items
    }

    abstract fun createFragment(position: Int, item: Any): TvBaseFragment

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment = createFragment(position, items[position])
        if (currentFragment == null) {
            currentFragment = fragment
        }
        return fragment
    }

    /**
     * This method is called by [ViewPager] whenever set new a new page view from pager adapter.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        if (currentFragment !== `object`) {
            // The cast assumes every page object came from getItem, so each one is a
            // TvBaseFragment.
            currentFragment = `object` as TvBaseFragment
        }
        super.setPrimaryItem(container, position, `object`)
    }

    companion object
}
