package app.config

import stubs.StubServer
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** The TYT config bootstrap through ApiFactory against a loopback JSON-RPC server. */
@RunWith(RobolectricTestRunner::class)
class TytConfigTest {
    private lateinit var server: HttpServer
    private lateinit var url: String
    private var body = ""

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            body = exchange.requestBody.reader().readText()
            val reply = """{"jsonrpc":"2.0","result":{"device_id":"dev-9","project_num":"OTT","service_id":"S","isp":"isp-1",
                "CCCService":["$url/ccc-a","$url/ccc-b"],"pics":["$url/pics/"]}}""".toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}"
        StubServer.pointTytConfigAt("$url/cdi/v3/rpc")
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun configFetchSetsValuesAndServiceUrlsRotate() = runBlocking {
        assertTrue(TytConfig.executeGetConfigApi())
        assertTrue(body.contains("ConfigService.GetTytConfigNoAuth"))
        assertEquals("dev-9", TytConfig.getDeviceId())
        assertEquals("OTT", TytConfig.getProjectNum())
        assertTrue(TytConfig.isStaging())
        assertEquals("isp-1", TytConfig.getIsp())
        assertEquals("$url/ccc-a", TytConfig.getCCCServiceURL())
        assertEquals("$url/ccc-b", TytConfig.getCCCServiceURL())
        assertEquals("$url/ccc-a", TytConfig.getCCCServiceURL())
        assertEquals("$url/pics/a.jpg", TytConfig.getPicsURL("a.jpg"))
    }

    @Test
    fun missingServiceListGivesEmptyUrlAndFailedFetchThrows() = runBlocking {
        assertEquals("", TytConfig.getPuidServiceURL())
        TytConfig.clearCacheConfig()
        server.stop(0)
        assertTrue(runCatching { TytConfig.getCCCServiceURL() }.exceptionOrNull() is Exception)
        assertFalse(TytConfig.hasCacheConfig())
    }
}
