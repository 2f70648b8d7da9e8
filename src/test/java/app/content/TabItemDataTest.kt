package app.content

import com.normedex.lib.api.ccc.obj.ContentTypeDTO
import com.tyt.lib.api.topics.obj.Topic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabItemDataTest {

    @Test
    fun contentTypesBecomeTabsAndMapBackToTheSameDto() {
        val drama = ContentTypeDTO().apply { contentType = "drama"; contentName = "Drama"; index = 1 }

        val tabs = TabItemData.convert(listOf(drama))

        val tab = tabs[0] as TabItemData
        assertEquals(TabItemData(1, "Drama", 0, null), tab)
        assertSame(drama, ContentTypeMapper().toDto(tab))
    }

    @Test
    fun topicsBecomeTabsIndexedByPositionWithNullTitleAsEmpty() {
        val tabs = TabItemData.fromTopics(listOf(Topic("Home", "home"), Topic(null, "drama")))

        assertEquals(listOf(TabItemData(0, "Home", 0, null), TabItemData(1, "", 0, null)), tabs)
        assertEquals("drama", (tabs[1].tag as Topic).topic_id)
    }
}
