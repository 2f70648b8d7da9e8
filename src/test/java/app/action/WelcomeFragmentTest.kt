package app.action

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.R
import app.config.TytConfig
import app.dialog.TvAlertDialog
import com.google.gson.Gson
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.system_notification.SystemNotificationDTO
import com.normedex.tyt.LiTVApplication
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import stubs.waitUntil
import java.net.InetSocketAddress

/** The welcome screen's start (notice, config, EPG, PUID, update check) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WelcomeFragmentTest {
    class Host : FragmentActivity(), Store, WelcomeHost {
        val states = mutableListOf<Store.ViewState>()
        override val state: Store.ViewState get() = states.lastOrNull() ?: Store.ViewState.Dismissed
        override fun dispatch(viewState: Store.ViewState) { states.add(viewState) }
        override fun onWelcomeViewCreated() {}
    }

    private val app = RuntimeEnvironment.getApplication() as LiTVApplication

    private fun start(configUrl: String): Host {
        EpgSQLiteDBHelper.getInstance(app).resetInstance()
        StubServer.pointTytConfigAt(configUrl)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, WelcomeFragment()).commitNow()
        return host
    }

    @Test
    fun startFetchesConfigAndEpgThenLetsHomeOpen() = runBlocking<Unit> {
        val host = start("${StubServer.baseUrl}/cdi/v3/rpc")
        waitUntil({ "states ${host.states}" }) {
            // the system notice, if any, is acknowledged as a viewer would
            (host.supportFragmentManager.findFragmentByTag("TvAlertDialog") as? TvAlertDialog)
                ?.view?.findViewById<Button>(R.id.cancel_button)?.performClick()
            Store.ViewState.Idle in host.states
        }
        assertTrue(app.isWelcomeShown)
        assertTrue(app.component.config.hasCacheConfig())
        assertTrue(app.component.lineupUseCase().fetchLineup("TW00106", "500").isNotEmpty())
    }

    @Test
    fun configServerErrorIsReported() {
        // a config host that answers every call with a server error
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex -> ex.sendResponseHeaders(500, -1); ex.close() }
        server.start()
        try {
            val host = start("http://127.0.0.1:${server.address.port}/cdi/v3/rpc")
            waitUntil({ "states ${host.states}" }) { host.states.any { it is Store.ViewState.ErrorState } }
            val error = host.states.filterIsInstance<Store.ViewState.ErrorState>().single()
            assertEquals(500, error.code)
            assertTrue(error.msg, error.msg.startsWith(app.getString(com.normedex.tyt.R.string.serverError)))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun theNoticesLinkButtonHandsItsLinkOnWhenTheWelcomeScreenCloses() {
        // the server's notice is for this project; an earlier test's config may have left another
        TytConfig.setProjectNum("OFATV00")
        val host = start("${StubServer.baseUrl}/cdi/v3/rpc")
        fun notice() = host.supportFragmentManager.findFragmentByTag("TvAlertDialog") as? TvAlertDialog
        waitUntil({ "no notice" }) { notice()?.view != null }
        // a notice that carries a link and its button's caption, in place of the server's plain one
        val linked = Gson().fromJson(
            """{"id":"N2","title":"系統公告","message":"新節目上線","uri":"ofiii://ofiii.com/vod/S100/1/2","uri_caption":"前往觀看"}""",
            SystemNotificationDTO::class.java
        )
        val fragment = host.supportFragmentManager.fragments.filterIsInstance<WelcomeFragment>().single()
        ViewModelProvider(fragment)[WelcomeViewModel::class.java].flowState.value = Effect.ShowSystemNotificationDialog(linked)
        waitUntil({ "no link button" }) { notice()?.view?.findViewById<Button>(R.id.confirm_button)?.text == "前往觀看" }
        notice()!!.view!!.findViewById<Button>(R.id.confirm_button).performClick()
        waitUntil({ "states ${host.states}" }) { host.states.any { it is Store.ViewState.WelcomeClose } }
        assertEquals("ofiii://ofiii.com/vod/S100/1/2", host.states.filterIsInstance<Store.ViewState.WelcomeClose>().first().clickUri)
    }
}
