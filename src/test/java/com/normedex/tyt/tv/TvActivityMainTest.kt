package com.normedex.tyt.tv

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import app.dialog.TvAlertDialog
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.tyt.R
import com.normedex.tyt.androidtv.recommend.AddRecommendDialogActivity
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import com.normedex.tyt.tv.page.subject.TvActivitySubjectFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import stubs.texts
import stubs.waitUntil
import stubs.windowKey
import java.time.Duration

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

    /** A remote's key, down then up, to the activity's window; the focused view gets it first. */
    private fun press(activity: TvActivityMain, keyCode: Int) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Started with ACTION_VIEW and the app's link, as a link opens it. */
    private fun launchLink(link: String) = launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, TvActivityMain::class.java))

    /** Started from the launcher; waits for the home screen's topic tabs. */
    private fun launchHome(): TvActivityMain {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
            .setClass(app, TvActivityMain::class.java)
        val activity = launch(intent)
        val root = activity.findViewById<View>(R.id.root_layout)
        waitUntil({ "home texts ${texts(root)}" }) { texts(root).containsAll(listOf("電影", "戲劇")) }
        // The menu, open at the hand-over, closes by itself after 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        return activity
    }

    @Test
    fun launcherStartShowsWelcomeThenTheHomeScreenWithItsMenuAndTopics() {
        val activity = launchHome()
        val root = activity.findViewById<View>(R.id.root_layout)
        val shown = texts(root)
        // The home topic's second row (after the showcase) is laid out under the tabs too.
        assertTrue(shown.toString(), "熱門頻道" in shown)
        for (label in listOf(R.string.tv_live_tag, R.string.tv_schedule_tag, R.string.tv_home_tag, R.string.tv_store_tag, R.string.tv_filter_tag)) {
            assertTrue(shown.toString(), app.getString(label) in shown)
        }
    }

    @Test
    fun vodLinkOpensTheDetailPage() {
        val activity = launchLink("ofiii://ofiii.com/vod/S100/1/2")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TvActivityVodDetail::class.java.name, started.component?.className)
        assertEquals("S100", started.getStringExtra("bundle_key_series_id"))
    }

    @Test
    fun theMenusHelpButtonOpensTheSettingsTab() {
        val activity = launchHome()
        press(activity, KeyEvent.KEYCODE_BACK)
        // BACK opened the menu; focus moves down to its help button, and CENTER takes it.
        assertTrue(activity.findViewById<View>(R.id.help_button).requestFocus())
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val root = activity.findViewById<View>(R.id.root_layout)
        waitUntil({ "texts ${texts(root)}" }) {
            texts(root).containsAll(listOf(app.getString(R.string.setting_system_info), app.getString(R.string.setting_privacy)))
        }
    }

    @Test
    fun helpLinksSettingsTabKeepsTheFocusAndRightWalksItsTabs() {
        val activity = launchLink("ofiii://ofiii.com/help")
        val decor = activity.window.decorView
        val systemInfo = listOf(app.getString(R.string.setting_system_info))
        waitUntil({ "focus ${decor.findFocus()}" }) { decor.findFocus()?.let { texts(it) } == systemInfo }
        // Past the 10 s after which the menu, open at the hand-over, returns to the home tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        windowKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(listOf(app.getString(R.string.setting_privacy)), texts(decor.findFocus()))
    }

    @Test
    fun theMenuIsWalkedByKeysThroughTheWindowAndCenterOpensTheSchedule() {
        val activity = launch(Intent(Intent.ACTION_MAIN).setClass(app, TvActivityMain::class.java))
        val root = activity.findViewById<View>(R.id.root_layout)
        waitUntil({ "home texts ${texts(root)}" }) { texts(root).containsAll(listOf("電影", "戲劇")) }
        val decor = activity.window.decorView
        fun key(code: Int) = windowKey(activity, code)
        key(KeyEvent.KEYCODE_DPAD_UP)
        // UP from 首頁 stays in the menu, past the open menu's 10 s auto-return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(listOf(app.getString(R.string.tv_schedule_tag)), texts(decor.findFocus()))
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil({ "texts ${texts(root)}" }) { texts(root).containsAll(listOf("類型", "年份")) }
        // The system notice, acknowledged at the start, does not come back with the tab.
        repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertTrue(activity.supportFragmentManager.fragments.none { it is TvAlertDialog })
        // LEFT into the menu and RIGHT back: the focus returns to the schedule shown, not to the hidden home tab.
        key(KeyEvent.KEYCODE_DPAD_LEFT)
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(listOf("電影"), decor.findFocus()?.let { texts(it) })
    }

    @Test
    fun backFromTheMenuStartsTheAddChannelDialogWhoseReturnFinishes() {
        val activity = launchHome()
        press(activity, KeyEvent.KEYCODE_BACK)
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        press(activity, KeyEvent.KEYCODE_BACK)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddRecommendDialogActivity::class.java.name, started.intent.component?.className)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun topicLinkShowsThatTopicsRows() {
        val root = launchLink("ofiii://ofiii.com/topic/movie").findViewById<View>(R.id.root_layout)
        waitUntil({ "texts ${texts(root)}" }) { texts(root).containsAll(listOf("電影推薦", "夜行列車")) }
    }

    @Test
    fun subjectLinkOpensTheSubjectFilterPage() {
        val activity = launchLink("ofiii://ofiii.com/subject/movie/C10?content-type=movie")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TvActivitySubjectFilter::class.java.name, started.component?.className)
        assertEquals("C10", started.getStringExtra("bundle_key_filter_id"))
    }
}
