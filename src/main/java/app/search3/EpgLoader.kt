package app.search3

import com.tyt.lib.api.sections.obj.Meta

/**
 * Searches by keyword; returns the matching cards, or null when the search could not run.
 */
interface EpgLoader {
    suspend fun search(keyword: String): ArrayList<Meta>?
}
