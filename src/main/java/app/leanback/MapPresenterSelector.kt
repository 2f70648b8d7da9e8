/*
 * Picks a leanback presenter from the string key that each TVBaseListRow carries. Registration
 * fills both a key map and a list of distinct presenters, and getPresenters reports that list.
 */
package app.leanback

import android.util.Log
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

open class MapPresenterSelector : PresenterSelector() {
    private val presenters = arrayListOf<Presenter>()
    private val presentersByKey = HashMap<String, Presenter>()

    /**
     * Registering a key again replaces its mapping, and a presenter shared by several keys is
     * listed only once.
     */
    fun register(key: String, presenter: Presenter) {
        presentersByKey[key] = presenter
        if (!presenters.contains(presenter)) {
            presenters.add(presenter)
        }
    }

    override fun getPresenter(item: Any): Presenter {
        if (item is TVBaseListRow) {
            Log.w("PresenterSelector", " item.presenterSelectorKey = ${item.presenterSelectorKey}")
            // An unknown key, or any item that is not a TVBaseListRow, gets a new
            // TVBaseListRowPresenter on each call, and that presenter is absent from
            // getPresenters.
            return presentersByKey[item.presenterSelectorKey] ?: TVBaseListRowPresenter()
        }

        return TVBaseListRowPresenter()
    }

    override fun getPresenters(): Array<Presenter> {
        return presenters.toTypedArray()
    }
}
