package tv.topic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialog.TvAlertDialog
import app.leanback.TVBaseListRow
import com.tyt.lib.api.sections.obj.Meta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer
import stubs.waitUntil

/** One topic page in a plain activity against the stand-in server: its sections' rows, and an error. */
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
    fun topicRowsShowTheirSectionsItems() {
        val (_, fragment) = start("home")
        waitUntil({ "no rows" }) { (grid(fragment).adapter?.itemCount ?: 0) == 2 }
        waitUntil({ "rows not laid out" }) { (0..1).all { grid(fragment).findViewHolderForAdapterPosition(it) != null } }
        val rows = (0..1).map { (grid(fragment).findViewHolderForAdapterPosition(it) as ItemBridgeAdapter.ViewHolder).item as TVBaseListRow }
        assertEquals(listOf("熱門頻道", "本週熱門"), rows.map { it.headerItem.name })
        val hot = rows[1].arrayObjectAdapter
        assertEquals(3, hot.size())
        assertTrue((0 until hot.size()).all { !(hot.get(it) as Meta).title.isNullOrEmpty() })
        // the cards are laid out carrying their items
        waitUntil({ "no cards" }) { cards(grid(fragment)).isNotEmpty() }
        assertTrue(cards(grid(fragment)).all { it.tag is Meta })
    }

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
