package com.normedex.tyt.tv

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.TvAlertDialog
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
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
import stubs.waitUntil

/** The launcher activity started as the launcher starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp")
class TvActivityMainTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun config() {
        EpgSQLiteDBHelper.getInstance(app).resetInstance()
        StubServer.useForTytConfig()
    }

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })

    /** Starts the activity with the intent and waits until the welcome screen has handed over, acknowledging the system notice. */
    private fun launch(intent: Intent): TvActivityMain {
        val activity = Robolectric.buildActivity(TvActivityMain::class.java, intent).setup().get()
        waitUntil({ "welcome not closed" }) {
            activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .filterIsInstance<TvAlertDialog>().forEach { it.view?.findViewById<View>(R.id.cancel_button)?.performClick() }
            activity.isWelcomeClosed()
        }
        return activity
    }

    @Test
    fun launcherStartShowsWelcomeThenTheHomeScreenWithItsMenuAndTopics() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
            .setClass(app, TvActivityMain::class.java)
        val activity = launch(intent)
        val root = activity.findViewById<View>(R.id.root_layout)
        waitUntil({ "home texts ${texts(root)}" }) { texts(root).containsAll(listOf("電影", "戲劇")) }
        val shown = texts(root)
        for (label in listOf(R.string.tv_live_tag, R.string.tv_schedule_tag, R.string.tv_home_tag, R.string.tv_store_tag, R.string.tv_filter_tag)) {
            assertTrue(shown.toString(), app.getString(label) in shown)
        }
    }

    @Test
    fun vodLinkOpensTheDetailPage() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("ofiii://ofiii.com/vod/S100/1/2"))
            .setClass(app, TvActivityMain::class.java)
        val activity = launch(intent)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TvActivityVodDetail::class.java.name, started.component?.className)
        assertEquals("S100", started.getStringExtra("bundle_key_series_id"))
    }
}
