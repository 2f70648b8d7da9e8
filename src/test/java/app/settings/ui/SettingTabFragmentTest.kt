package app.settings.ui

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.R
import app.content.TabItemData
import app.dialog.TvAlertDialog
import app.normedex.AppUtil
import com.normedex.lib.tv.leanback.TVHorizontalGridView
import com.normedex.lib.tv.leanback.TVVerticalGridView
import com.normedex.tyt.debug.DebugConfigActivity
import com.normedex.tyt.LiTVApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.StubServer
import stubs.waitUntil
import tv.fragment.ConfirmFragment
import tv.fragment.SystemInfoFragment
import tv.fragment.TermsOfServiceFragment
import java.time.Duration

/** The settings tab hosted on its own: its entries open their pages. */
@RunWith(RobolectricTestRunner::class)
class SettingTabFragmentTest {
    private val app = RuntimeEnvironment.getApplication() as LiTVApplication

    private fun host(): Pair<FragmentActivity, SettingTabFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = SettingTabFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host to tab
    }

    /** Chooses the entry for [page] as the remote does: focus lands on its tab. */
    private fun choose(tab: SettingTabFragment, page: SettingTabFragment.Page) {
        val tabs = tab.requireView().findViewById<TVHorizontalGridView>(R.id.grid_view)
        val entry = (0 until tabs.childCount).map { tabs.getChildAt(it) }
            .single { (it.tag as TabItemData).tag == page }
        entry.onFocusChangeListener.onFocusChange(entry, true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shownPage(tab: SettingTabFragment) =
        tab.childFragmentManager.fragments.single {
            it.isResumed && it.view?.parent != null &&
                tab.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem ==
                tab.getTabDataList().indexOfFirst { d -> d.tag == pageOf(it) }
        }

    private fun pageOf(f: Any) = when (f) {
        is SystemInfoFragment -> SettingTabFragment.Page.SystemInfo
        is ConfirmFragment -> SettingTabFragment.Page.ClearData
        is TermsOfServiceFragment -> SettingTabFragment.Page.TermsOfService
        else -> null
    }

    private fun desc(page: View, rowId: Int) =
        page.findViewById<View>(rowId).findViewById<TextView>(R.id.desc_text).text.toString()

    @Test
    fun systemInfoEntryShowsTheDeviceFacts() {
        StubServer.useForTytConfig()
        runBlocking { app.component.config.executeGetConfigApi() }
        val (_, tab) = host()
        choose(tab, SettingTabFragment.Page.ClearData)
        choose(tab, SettingTabFragment.Page.SystemInfo)

        val page = shownPage(tab).requireView()
        val config = app.component.config
        assertTrue(config.getProjectNum().isNotEmpty())
        assertEquals(config.getProjectNum(), desc(page, R.id.system_info_four))
        assertEquals(config.getDeviceId(), desc(page, R.id.system_info_two))
        assertEquals(AppUtil.deviceSignature(), desc(page, R.id.system_info_three))
        assertEquals("10087", desc(page, R.id.system_info_six))
    }

    @Test
    fun answeringNoToClearDataKeepsThePage() {
        val (_, tab) = host()
        choose(tab, SettingTabFragment.Page.ClearData)
        val page = shownPage(tab) as ConfirmFragment
        page.requireView().findViewById<View>(R.id.clear_data_confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val alert = tab.childFragmentManager.findFragmentByTag("TvAlertDialog") as TvAlertDialog
        val buttons = listOf(R.id.cancel_button, R.id.confirm_button).map { alert.requireView().findViewById<Button>(it) }
        buttons.single { it.text == app.getString(R.string.common_no) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(tab.childFragmentManager.findFragmentByTag("TvAlertDialog"))
        assertTrue(page.isResumed)
        assertEquals(page, shownPage(tab))
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-television")
    fun holdingRightOnTheTermsOpensTheDebugScreenWhichSwitchesTheBackend() {
        StubServer.useForTytConfig()
        runBlocking { app.component.config.executeGetConfigApi() }
        val (host, tab) = host()
        choose(tab, SettingTabFragment.Page.TermsOfService)
        shownPage(tab).requireView().findViewById<View>(R.id.web_scroll_view).requestFocus()

        // Right held on the text for five seconds: the remote repeats the key (the page reads the wall clock). The
        // views take it first; what they leave goes to the tab, as the home screen hands it on.
        val right = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)
        fun pressRight() = host.dispatchKeyEvent(right) || tab.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right)
        val end = System.currentTimeMillis() + 5_500
        while (System.currentTimeMillis() < end) {
            pressRight()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            Thread.sleep(300)
        }
        pressRight()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DebugConfigActivity::class.java.name, intent.component?.className)

        val debug = Robolectric.buildActivity(DebugConfigActivity::class.java, intent).setup().get()
        val message = debug.findViewById<TextView>(R.id.debug_config_message_text)
        val grid = debug.findViewById<TVVerticalGridView>(R.id.debug_config_grid_view)
        fun entry(title: String) = (0 until grid.childCount).map { grid.getChildAt(it) as Button }.single { it.text == title }
        waitUntil({ message.text.toString() }) { "服務代號：P" in message.text }

        entry("測試環境").performClick()
        waitUntil({ message.text.toString() }) { "服務代號：S" in message.text }
        assertEquals("切換成功", ShadowToast.getTextOfLatestToast())
        assertTrue(app.component.config.isStaging())

        entry("正式環境").performClick()
        waitUntil({ message.text.toString() }) { "服務代號：P" in message.text }
    }
}
