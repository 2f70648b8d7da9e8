package app.epg

import app.api.factory.ApiFactory
import app.config.TytConfig
import com.normedex.lib.api.ccc.GetContentTypeApi
import com.normedex.lib.api.ccc.GetMenuApi
import com.normedex.lib.api.ccc.GetSeriesInformationApi
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** Series information, menu and content types through the use cases over the CCC JSON-RPC service on a loopback server. */
@RunWith(RobolectricTestRunner::class)
class CccUseCaseTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var url: String
    private var failCcc = false

    @Before
    fun start() {
        server.createContext("/") { ex ->
            val req = ex.requestBody.reader().readText()
            val result = when {
                req.contains("GetTytConfigNoAuth") -> """{"device_id":"dev-1","project_num":"OTT","CCCService":["$url/ccc"]}"""
                req.contains("GetSeriesInformation") -> """{"series_id":"S1","recommend_id":"C2"}"""
                req.contains("GetMenu") -> """{"data":{"content_type":"drama","content_name":"Drama","items":[{}]}}"""
                else -> """{"data":[{"content_type":"drama"}]}"""
            }
            val body = """{"jsonrpc":"2.0","result":$result}""".toByteArray()
            ex.sendResponseHeaders(if (failCcc && req.contains("CCCService")) 500 else 200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        url = startWithConfigAt(server)
    }

    @After
    fun stop() = server.stop(0)

    private val seriesInfo: MenuApi get() = GetSeriesInfoUseCase(TytConfig, ApiFactory.createApi(GetSeriesInformationApi::class.java, Dispatchers.IO, false))
    private val menu: SessionApi get() = MenuUseCase(ApiFactory.createApi(GetMenuApi::class.java, Dispatchers.IO, false), TytConfig, Dispatchers.IO)
    private val contentTypes: ConfigApi get() = GetContentTypeUseCase(TytConfig, ApiFactory.createApi(GetContentTypeApi::class.java, Dispatchers.IO, false))

    @Test
    fun seriesInfoMenuAndContentTypes() = runBlocking {
        val info = seriesInfo.fetchMenu("C1")!!
        assertEquals("S1" to "C2", info.seriesId to info.recommendId)
        val drama = menu.fetchSession("1")!!
        assertEquals("drama" to 1, drama.contentType to drama.items.size)
        assertEquals(listOf("drama"), contentTypes.fetchConfig().map { it.contentType })
    }

    @Test
    fun serverErrorsBecomeNullOrEmpty() = runBlocking {
        TytConfig.executeGetConfigApi()
        failCcc = true
        assertNull(seriesInfo.fetchMenu("C1"))
        assertNull(menu.fetchSession("1"))
        assertTrue(contentTypes.fetchConfig().isEmpty())
    }
}
