package com.normedex.tyt.tv.page.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import app.dialog.TvAlertDialog
import com.normedex.tyt.R
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import com.normedex.tyt.tv.widget.TvCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import stubs.texts
import stubs.waitUntil

/** The search page started as the main page starts it, searching the stand-in server's programmes. */
@RunWith(RobolectricTestRunner::class)
class TvActivitySearchTest {

    @Before
    fun config() = StubServer.useForTytConfig()

    private fun open(): TvActivitySearch {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TvActivitySearch.start(caller)
        val intent: Intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(TvActivitySearch::class.java, intent).setup().get()
    }

    private fun grid(activity: TvActivitySearch): View = activity.findViewById(R.id.grid_view)

    /** The row of programme cards (the last row). */
    private fun programRow(activity: TvActivitySearch): HorizontalGridView {
        fun rows(view: View): List<HorizontalGridView> = when (view) {
            is HorizontalGridView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
            else -> emptyList()
        }
        return rows(grid(activity)).last()
    }

    private fun dialogs(activity: TvActivitySearch) =
        activity.supportFragmentManager.fragments.filterIsInstance<TvAlertDialog>().filter { it.view != null }

    /** Types the keyword into the search bar and presses the keyboard's search key. */
    private fun submit(activity: TvActivitySearch, keyword: String) {
        val editor = activity.findViewById<EditText>(R.id.lb_search_text_editor)
        editor.setText(keyword)
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Closes the system notice the page shows on start (a later dialog waits for it). */
    private fun closeNotice(activity: TvActivitySearch) {
        waitUntil { dialogs(activity).isNotEmpty() }
        dialogs(activity).single().requireView().findViewById<View>(R.id.cancel_button).performClick()
        waitUntil { dialogs(activity).isEmpty() }
    }

    @Test
    fun showsTheHotOptionsThenTheKeywordsResults() {
        val activity = open()
        waitUntil({ "grid ${texts(grid(activity))}" }) { texts(grid(activity)).contains("熱門搜尋") }
        assertTrue(texts(grid(activity)).containsAll(listOf("海上燈塔", "山城故事 第1集")))
        assertEquals(3, programRow(activity).adapter!!.itemCount)

        submit(activity, "山城")
        waitUntil({ "grid ${texts(grid(activity))}" }) { texts(grid(activity)).contains("搜尋 『山城』的結果") }
        assertEquals(1, programRow(activity).adapter!!.itemCount)
        assertEquals(listOf("搜尋 『山城』的結果", "山城故事 第1集", "第1集"), texts(grid(activity)))
    }

    @Test
    fun aResultCardOpensItsProgrammesDetailPage() {
        val activity = open()
        submit(activity, "港口")
        waitUntil({ "grid ${texts(grid(activity))}" }) { texts(grid(activity)).contains("搜尋 『港口』的結果") }

        fun card(view: View): View? = view as? TvCardView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { card(g.getChildAt(it)) } }
        card(programRow(activity))!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TvActivityVodDetail::class.java.name, intent.component?.className)
        assertEquals("D200", intent.getStringExtra("bundle_key_series_id"))
    }

    @Test
    fun aKeywordWithNoResultShowsTheNoContentMessage() {
        val activity = open()
        closeNotice(activity)
        submit(activity, "no-such-keyword")
        waitUntil { dialogs(activity).isNotEmpty() }
        val dialog = dialogs(activity).single().requireView()
        assertEquals(activity.getString(R.string.error5008),
            dialog.findViewById<TextView>(R.id.message_text).text.toString().trim())
        assertEquals("錯誤代碼 : 5008", dialog.findViewById<TextView>(R.id.subtitle_text).text.toString())
    }
}
