package com.normedex.tyt.tv.page.filter

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.normedex.lib.api.ccc.obj.MenuItemDTO
import com.normedex.tyt.R
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import java.net.ServerSocket
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import stubs.cards
import stubs.texts
import stubs.waitUntil

/** The VOD filter page started from a VOD menu item, as TvActivityFilter.launchFromMenuItem starts it. */
@RunWith(RobolectricTestRunner::class)
class TvActivityFilterTest {

    @Before
    fun config() = StubServer.useForTytConfig()

    private fun open(contentType: String): TvActivityFilter {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val item = MenuItemDTO().apply { menuId = "C10"; menuName = "熱門電影"; menuType = "C"; this.contentType = contentType }
        TvActivityFilter.launchFromMenuItem(caller, item)
        val intent: Intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(TvActivityFilter::class.java, intent).setup().get()
    }

    /** The movie page once its year options and programmes show: the activity, the filter rows and the grid. */
    private fun openMovieWithItsYears(): Triple<TvActivityFilter, RecyclerView, RecyclerView> {
        val activity = open("movie")
        val filters = activity.findViewById<RecyclerView>(R.id.vertical_list_left)
        val grid = activity.findViewById<RecyclerView>(R.id.vertical_list_right)
        waitUntil({ "filters ${texts(filters)}" }) { "2021" in texts(filters) && "夜行列車" in texts(grid) }
        return Triple(activity, filters, grid)
    }

    private fun option(view: View, label: String): View? = if (view is TextView && view.text == label) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { option(g.getChildAt(it), label) } }

    @Test
    fun showsTheFilterOptionsAndTheProgrammes() {
        val activity = open("movie")
        val filters = activity.findViewById<RecyclerView>(R.id.vertical_list_left)
        val grid = activity.findViewById<RecyclerView>(R.id.vertical_list_right)
        waitUntil({ "filters ${filters.adapter?.itemCount}, cards ${grid.adapter?.itemCount}" }) {
            (filters.adapter?.itemCount ?: 0) > 0 && (grid.adapter?.itemCount ?: 0) > 0
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The TV panel's topics as tabs; the first (movie) shows its three filter rows (type, year, order).
        assertEquals(3, filters.adapter!!.itemCount)
        assertTrue(texts(filters).containsAll(listOf("類型", "劇情")))
        assertEquals(listOf("電影", "戲劇"), texts(activity.findViewById(R.id.horizontal_list)))
        assertEquals(listOf("海上燈塔", "夜行列車"), texts(grid).filter { it == "海上燈塔" || it == "夜行列車" })
    }

    @Test
    fun aFilterChoiceNarrowsTheProgrammes() {
        val (activity, filters, grid) = openMovieWithItsYears()
        option(filters, "2021")!!.performClick()
        waitUntil({ "cards ${texts(grid)}" }) { "海上燈塔" !in texts(grid) && "夜行列車" in texts(grid) }
        assertTrue(texts(activity.findViewById(R.id.message_text)).single().contains("2021"))
    }

    @Test
    fun aChoiceMadeWhileTheLastOneLoadsShowsOnlyItsOwnProgrammes() {
        val (activity, filters, grid) = openMovieWithItsYears()
        // 2019; its load is sent 500 ms later, and 2021 is chosen while that answer is still on its way.
        option(filters, "2019")!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        option(filters, "2021")!!.performClick()
        waitUntil({ "cards ${texts(grid)}" }) { "夜行列車" in texts(grid) }
        // As a single choice of 2021 shows them.
        assertEquals(listOf("夜行列車"), texts(grid).filter { it == "海上燈塔" || it == "夜行列車" })
    }

    @Test
    fun aResultCardOpensItsProgrammesDetailPage() {
        val activity = open("movie")
        val grid = activity.findViewById<RecyclerView>(R.id.vertical_list_right)
        waitUntil({ "cards ${texts(grid)}" }) { texts(grid).contains("夜行列車") }
        cards(grid).first { "夜行列車" in texts(it) }.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TvActivityVodDetail::class.java.name, intent.component?.className)
        assertEquals("M002", intent.getStringExtra("bundle_key_series_id"))
    }

    @Test
    fun aPanelThatCannotBeLoadedShowsTheServerError() {
        // No server answers the config call, so the page gets no panel.
        val closedPort = ServerSocket(0).use { it.localPort }
        StubServer.pointTytConfigAt("http://127.0.0.1:$closedPort/cdi/v3/rpc")
        val activity = open("movie")
        val title = activity.findViewById<TextView>(R.id.title_text)
        waitUntil({ "title ${title.text}" }) { title.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.filter_fragment_server_error), title.text.toString())
    }
}
