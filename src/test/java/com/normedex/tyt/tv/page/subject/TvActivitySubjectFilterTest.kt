package com.normedex.tyt.tv.page.subject

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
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
import stubs.waitUntil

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

    /** The texts shown on screen (a view off screen or of no size has no visible rect). */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.takeIf { it.getGlobalVisibleRect(Rect()) }?.text?.toString()?.takeIf { it.isNotEmpty() })

    /** A remote's key, down then up, given to the window's view root as the device gives it, so that focus moves. */
    private fun press(activity: Activity, keyCode: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
        activity.window.decorView.viewRootImpl.windowFocusChanged(true)
        activity.window.decorView.viewRootImpl.dispatchInputEvent(KeyEvent(0, 0, it, keyCode, 0, 0, -1, 0, 0, InputDevice.SOURCE_DPAD))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsTheProgrammesOfTheSubject() {
        val activity = openWithCards("topic", "drama")
        val grid = activity.findViewById<VerticalGridView>(R.id.subject_filter_grid)
        assertEquals("全部", activity.findViewById<TextView>(R.id.subject_filter_title).text.toString())
        assertEquals(2, grid.adapter!!.itemCount)
        assertEquals(listOf("山城故事 第1集", "港口日記 第1集"), texts(grid).filter { it.contains(" ") })
    }

    @Test
    fun aCardOpensItsProgramme() {
        val activity = openWithCards("topic", "drama")
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(TvActivityVodDetail::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun upFromTheCardsReachesTheTypesThatReloadThem() {
        val activity = openWithCards("movie", "C10")
        val grid = activity.findViewById<VerticalGridView>(R.id.subject_filter_grid)
        val title = activity.findViewById<TextView>(R.id.subject_filter_title)
        assertTrue(grid.hasFocus())
        press(activity, KeyEvent.KEYCODE_DPAD_UP)
        val row = activity.findViewById<HorizontalGridView>(R.id.subject_filter_category_row)
        assertTrue(row.hasFocus())
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil({ "title ${title.text}" }) { title.text.toString() == "戲劇" }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("山城故事 第1集", "港口日記 第1集"), texts(grid).filter { it.contains(" ") })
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
