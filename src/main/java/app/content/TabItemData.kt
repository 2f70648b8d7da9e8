/*
 * Describes one tab: its position, its title, an icon resource id and an arbitrary tag. fromTopics
 * builds one tab per element of a list of Topic, using the list position as the index. convert
 * passes a list to ProgramMapper, built with a new ContentTypeMapper each time, and returns what
 * it gives back.
 */
package app.content

import com.normedex.lib.utils.Log
import com.tyt.lib.api.topics.obj.Topic
import mapper.ProgramMapper

data class TabItemData(
    val index: Int = -1,
    val title: String,
    val iconResourceId: Int = 0,
    val tag: Any?
) {

    // tag is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabItemData) return false
        if (index != other.index) return false
        if (title != other.title) return false
        return iconResourceId == other.iconResourceId
    }

    override fun hashCode(): Int {
        // The hash starts from index, so two tabs with the same title at different positions
        // differ.
        var result = index
        result = 31 * result + title.hashCode()
        result = 31 * result + iconResourceId
        return result
    }

    companion object {

        fun convert(list: List<*>): List<*> {
            return ProgramMapper(ContentTypeMapper()).map(list)
        }

        /**
         * Every element must be a Topic, and any other element throws ClassCastException. A topic
         * whose title is null gets "" as its title. For a list of three topics the indexes are 0,
         * 1 and 2.
         */
        fun fromTopics(list: List<*>): List<TabItemData> {
            val tabs = mutableListOf<TabItemData>()
            for (i in list.indices) {
                val t = list[i] as Topic
                // The Topic itself is kept as the tag, so callers can get it back from the tab.
                val tabItem = TabItemData(i, t.getTitle() ?: "", 0, t)
                Log.c("TabItemData", "createFromTopicList, ${t.getTitle()}, ${t.getTopic_id()}")
                tabs.add(tabItem)
            }
            return tabs
        }

    }

}
