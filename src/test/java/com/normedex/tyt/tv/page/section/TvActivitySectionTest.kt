package com.normedex.tyt.tv.page.section

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.TvAlertDialog
import com.normedex.tyt.R
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import stubs.cards
import stubs.waitUntil
import stubs.windowKey

/** The section page against the stand-in server: a section's programmes in its rows, an unknown section's error. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp") // a TV screen: the section's cards fit in one row
class TvActivitySectionTest {

    @Before
    fun server() = StubServer.useForTytConfig()

    /** Started with the extras TvActivitySection.start puts on its intent. */
    private fun open(sectionId: String): TvActivitySection {
        val intent = Intent(RuntimeEnvironment.getApplication(), TvActivitySection::class.java)
            .putExtra("bundle_section_id", sectionId)
        return Robolectric.buildActivity(TvActivitySection::class.java, intent).setup().get()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theRowsShowTheSectionsProgrammes() {
        val activity = open("sec-movie")
        val rows = activity.findViewById<View>(R.id.row_grid)

        waitUntil({ "rows show ${texts(rows)}" }) { texts(rows).containsAll(listOf("海上燈塔", "夜行列車")) }
    }

    @Test
    fun aCardOpensItsProgrammesDetailPage() {
        val activity = open("sec-movie")
        val rows = activity.findViewById<View>(R.id.row_grid)
        waitUntil({ "rows show ${texts(rows)}" }) { cards(rows).any { "夜行列車" in texts(it) } }

        cards(rows).first { "夜行列車" in texts(it) }.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TvActivityVodDetail::class.java.name, intent.component?.className)
        assertEquals("M002", intent.getStringExtra("bundle_key_series_id"))
    }

    @Test
    fun centerOnAMenuItemMovesTheFocusToItsCards() {
        val activity = open("sec-hot")
        val rows = activity.findViewById<View>(R.id.row_grid)
        val menu = activity.findViewById<View>(R.id.menu_list)
        waitUntil({ "the menu has no focus or no cards show" }) { menu.hasFocus() && cards(rows).isNotEmpty() }

        windowKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil({ "CENTER left the focus on ${menu.findFocus()}" }) { cards(rows).any { it.hasFocus() } }
    }

    @Test
    fun anUnknownSectionShowsTheErrorDialog() {
        val activity = open("no-such-section")

        waitUntil { activity.supportFragmentManager.findFragmentByTag("TvAlertDialog") is TvAlertDialog }
        assertTrue(texts(activity.findViewById(R.id.row_grid)).isEmpty())
    }
}
