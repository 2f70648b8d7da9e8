package tv.topic

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialog.TvAlertDialog
import app.leanback.TVBaseListRow
import app.showcase.base.BannerHeaderItem
import app.showcase.base.ShowcaseRowPresenter
import app.state.ShowcaseBannerItem
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.tyt.LiTVApplication
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.bookmark.TytBookmark
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import stubs.waitUntil

/** One topic page in a plain activity against the stand-in server: its sections' rows (a showcase, a channel lineup, the watch history), and an error. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp")
class TopicFragmentTest {

    private fun start(topicId: String): Pair<FragmentActivity, TopicFragment> {
        StubServer.useForTytConfig()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TopicFragment.newInstance(Bundle().apply { putString(TopicFragment.KEY_TOPIC_ID, topicId) })
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host to fragment
    }

    private fun grid(fragment: TopicFragment): RecyclerView =
        (fragment.requireView() as ViewGroup).findViewById(com.normedex.tyt.R.id.topic_grid_view)

    @Test
    fun topicRowsShowTheirSectionsShowcaseLineupAndWatchHistory() {
        val component = (RuntimeEnvironment.getApplication() as LiTVApplication).component
        StubServer.useForTytConfig()
        // the EPG helper is shared by the process: drop one a former test's application opened
        EpgSQLiteDBHelper.getInstance(RuntimeEnvironment.getApplication()).resetInstance()
        runBlocking {
            // as the welcome screen does: the config and the EPG (the lineup row's channels)
            assertTrue(component.configUseCase().fetchDevice())
            assertTrue(component.epgDownloadUseCase().downloadDatabase())
            component.bookmarkRepository().saveBookmark(TytBookmark().apply { seriesId = "M001"; contentId = "M001"; time = 60_000; duration = 600_000 })
        }
        val (_, fragment) = start("home")
        waitUntil({ "rows ${rows(fragment).map { it.headerItem.name }}" }) { rows(fragment).size == 4 }
        val (showcase, lineup, history, hot) = rows(fragment)
        // the showcase: its section's cards, the first one's banner as header
        assertTrue(showcase is ShowcaseRowPresenter.ShowcaseListRow)
        assertEquals(listOf("港口日記", "海上燈塔"), items(showcase).map { (it as ShowcaseBannerItem).title })
        assertEquals("港口日記", (showcase.headerItem as BannerHeaderItem).name)
        // the lineup: the section's channels as the EPG knows them
        assertEquals("熱門頻道", lineup.headerItem.name)
        assertEquals(listOf("ch-news-one", "ch-news-two", "ch-variety"), items(lineup).map { ((it as Pair<*, *>).first as EpgLineupDTO).cdn })
        // the watch history: the watched VOD
        assertEquals("觀看紀錄", history.headerItem.name)
        assertEquals(listOf("海上燈塔"), items(history).map { (it as Meta).title })
        assertEquals("本週熱門", hot.headerItem.name)
        assertEquals(3, items(hot).size)
        // the cards are laid out carrying their items
        waitUntil({ "no cards" }) { cards(grid(fragment)).isNotEmpty() }
        assertTrue(cards(grid(fragment)).all { it.tag is Meta || it.tag is EpgLineupDTO })
    }

    /** The rows the grid holds, each scrolled to (so laid out); empty while one is not laid out. */
    private fun rows(fragment: TopicFragment): List<TVBaseListRow> {
        val grid = grid(fragment)
        val rows = (0 until (grid.adapter?.itemCount ?: 0)).map { i ->
            grid.scrollToPosition(i)
            shadowOf(Looper.getMainLooper()).idle()
            (grid.findViewHolderForAdapterPosition(i) as? ItemBridgeAdapter.ViewHolder)?.item as? TVBaseListRow
        }
        return if (rows.all { it != null }) rows.filterNotNull() else emptyList()
    }

    private fun items(row: TVBaseListRow): List<Any> = (0 until row.adapter.size()).map { row.adapter.get(it) }

    private fun cards(v: View): List<View> = when {
        v is com.normedex.tyt.tv.widget.TvCardView -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { cards(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun unknownTopicShowsTheErrorDialogAndText() {
        val (host, fragment) = start("no-such-topic")
        waitUntil({ "no error dialog" }) { host.supportFragmentManager.findFragmentByTag("TvAlertDialog") is TvAlertDialog }
        val text = (fragment.requireView() as ViewGroup).findViewById<android.widget.TextView>(com.normedex.tyt.R.id.topic_text_view)
        assertEquals(View.VISIBLE, text.visibility)
        assertTrue(text.text.isNotEmpty())
    }
}
