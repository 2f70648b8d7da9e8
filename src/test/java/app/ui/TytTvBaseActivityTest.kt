package app.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.R
import app.debug.DebugMode
import app.debug.EpgRepository2
import app.dialog.TvAlertDialog
import app.notification.check.NotificationLoader
import com.google.gson.Gson
import com.normedex.lib.api.system_notification.SystemNotificationDTO
import com.normedex.lib.error.LiTVError
import com.normedex.tyt.AppComponent
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** The screens' base (no real screen compiles yet): system notice, error dialog and debug tag against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TytTvBaseActivityTest {

    /** Injected as the activity bases do: once, from the component's objects, when the context is available. */
    class TestActivity : TytTvBaseActivity() {
        init {
            addOnContextAvailableListener { inject() }
        }

        override fun inject() {
            val component = generatedComponent() as AppComponent
            config = component.config
            noticeRepository = component.notificationLoader()
        }
    }

    @Before
    fun config() {
        StubServer.useForTytConfig()
        DebugMode.repository = null
    }

    /** Debug mode is process-wide: later tests start with it off. */
    @After
    fun debugOff() {
        DebugMode.repository = null
    }

    private fun dialogs(activity: TestActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<TvAlertDialog>()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun text(dialog: TvAlertDialog, id: Int) = dialog.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun errorDialogWaitsForTheSystemNoticeThenShows() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        idleUntil { dialogs(activity).isNotEmpty() }
        val notice = dialogs(activity).single()
        assertEquals("系統公告", text(notice, R.id.title_text))

        activity.showErrorDialog(LiTVError(5500, "網路異常"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(notice), dialogs(activity))

        notice.requireView().findViewById<View>(R.id.cancel_button).performClick()
        idleUntil { dialogs(activity).firstOrNull() !== notice }
        val error = dialogs(activity).single()
        assertEquals("網路異常", text(error, R.id.message_text))
        assertEquals("錯誤代碼 : 5500", text(error, R.id.subtitle_text))
    }

    @Test
    fun noticeLinkButtonOpensItsLink() {
        val controller = Robolectric.buildActivity(TestActivity::class.java).create()
        val activity = controller.get()
        // a notice that carries a link and its button's caption, in place of the server's plain one
        activity.noticeRepository = object : NotificationLoader {
            override suspend fun fetch(loadAll: Boolean, id: String): SystemNotificationDTO? = Gson().fromJson(
                """{"id":"N2","title":"系統公告","message":"新節目上線","uri":"ofiii://ofiii.com/vod/S100/1/2","uri_caption":"前往觀看"}""",
                SystemNotificationDTO::class.java
            )
        }
        controller.start().resume()
        idleUntil { dialogs(activity).isNotEmpty() }
        val link = dialogs(activity).single().requireView().findViewById<TextView>(R.id.confirm_button)
        assertEquals("前往觀看", link.text.toString())
        link.performClick()
        assertEquals(TvActivityVodDetail::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun debugTagShownOnlyWhileDebugModeIsOn() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        val content = controller.get().findViewById<FrameLayout>(android.R.id.content)
        assertNull(content.findViewWithTag<TextView>("debug_mode"))

        app.getSharedPreferences("com.normedex.tyt.pref.debug", Context.MODE_PRIVATE).edit().putBoolean("enabled", true).commit()
        DebugMode.repository = EpgRepository2(app)
        controller.pause().resume()
        assertEquals("工程模式已啟動", content.findViewWithTag<TextView>("debug_mode").text.toString())
    }
}
