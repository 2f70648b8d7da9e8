package com.normedex.tyt.tv.page.subject

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import com.normedex.tyt.R
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import stubs.shownTexts
import stubs.waitUntil
import stubs.windowKey

/** The subject filter page started as SubjectFilterUri starts it, on the TV screen, against the stand-in server's programmes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-television")
class TvActivitySubjectFilterTest {

    @Before
    fun config() = StubServer.useForTytConfig()

    private fun open(key: String, id: String): TvActivitySubjectFilter {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TvActivitySubjectFilter.start(caller, key, id, "")
        val intent: Intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(TvActivitySubjectFilter::class.java, intent).setup().get()
    }

    /** Opened, once its cards are in the grid and laid out. */
    private fun openWithCards(key: String, id: String): TvActivitySubjectFilter {
        val activity = open(key, id)
        val grid = activity.findViewById<VerticalGridView>(R.id.subject_filter_grid)
        waitUntil({ "cards ${grid.adapter?.itemCount}" }) { (grid.adapter?.itemCount ?: 0) > 0 }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun showsTheProgrammesOfTheSubject() {
        val activity = openWithCards("topic", "drama")
        val grid = activity.findViewById<VerticalGridView>(R.id.subject_filter_grid)
        assertEquals("全部", activity.findViewById<TextView>(R.id.subject_filter_title).text.toString())
        assertEquals(2, grid.adapter!!.itemCount)
        assertEquals(listOf("山城故事 第1集", "港口日記 第1集"), shownTexts(grid).filter { it.contains(" ") })
    }

    @Test
    fun aCardOpensItsProgramme() {
        val activity = openWithCards("topic", "drama")
        windowKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(TvActivityVodDetail::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun upFromTheCardsReachesTheTypesThatReloadThem() {
        val activity = openWithCards("movie", "C10")
        val grid = activity.findViewById<VerticalGridView>(R.id.subject_filter_grid)
        val title = activity.findViewById<TextView>(R.id.subject_filter_title)
        assertTrue(grid.hasFocus())
        windowKey(activity, KeyEvent.KEYCODE_DPAD_UP)
        val row = activity.findViewById<HorizontalGridView>(R.id.subject_filter_category_row)
        assertTrue(row.hasFocus())
        windowKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        windowKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        windowKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil({ "title ${title.text}" }) { title.text.toString() == "戲劇" }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("山城故事 第1集", "港口日記 第1集"), shownTexts(grid).filter { it.contains(" ") })
    }

    @Test
    fun aNewIntentShowsItsOwnSubject() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TvActivitySubjectFilter.start(caller, "topic", "no-such-topic", "")
        val controller = Robolectric.buildActivity(TvActivitySubjectFilter::class.java, shadowOf(caller).nextStartedActivity).setup()
        val title = controller.get().findViewById<TextView>(R.id.subject_filter_title)
        waitUntil({ "title ${title.text}" }) { title.text.isNotEmpty() }
        // the running page started again with other filter values
        TvActivitySubjectFilter.start(caller, "topic", "drama", "")
        controller.newIntent(shadowOf(caller).nextStartedActivity)
        val grid = controller.get().findViewById<VerticalGridView>(R.id.subject_filter_grid)
        waitUntil({ "title ${title.text}, cards ${grid.adapter?.itemCount}" }) { (grid.adapter?.itemCount ?: 0) == 2 }
        assertEquals("全部", title.text.toString())
    }

    @Test
    fun unknownSubjectShowsNoResult() {
        val activity = open("topic", "no-such-topic")
        val title = activity.findViewById<TextView>(R.id.subject_filter_title)
        waitUntil({ "title ${title.text}" }) { title.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.subject_filter_no_result), title.text.toString())
        assertEquals(0, activity.findViewById<VerticalGridView>(R.id.subject_filter_grid).adapter!!.itemCount)
    }
}
