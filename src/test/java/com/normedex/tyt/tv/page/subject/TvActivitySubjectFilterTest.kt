package com.normedex.tyt.tv.page.subject

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.normedex.tyt.R
import org.junit.Assert.assertEquals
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

    /** The texts shown on screen (a view off screen or of no size has no visible rect). */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.takeIf { it.getGlobalVisibleRect(Rect()) }?.text?.toString()?.takeIf { it.isNotEmpty() })

    @Test
    fun showsTheProgrammesOfTheSubject() {
        val activity = open("topic", "drama")
        val grid = activity.findViewById<VerticalGridView>(R.id.subject_filter_grid)
        val title = activity.findViewById<TextView>(R.id.subject_filter_title)
        waitUntil({ "title ${title.text}" }) { (grid.adapter?.itemCount ?: 0) > 0 }
        assertEquals("全部", title.text.toString())
        assertEquals(2, grid.adapter!!.itemCount)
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
