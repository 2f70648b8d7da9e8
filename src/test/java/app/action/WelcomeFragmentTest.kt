package app.action

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import app.R
import app.dialog.TvAlertDialog
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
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
}
