package app.acs2.api

import com.google.gson.JsonParser as GsonTreeParser
import com.normedex.lib.api.JsonParserGsonImpl
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** The welcome-page ad: the ACS2 unit map, then the banner of the "welcomepage" unit, from a loopback server. */
@RunWith(RobolectricTestRunner::class)
class AcsWelcomeAdTest {
    private lateinit var server: HttpServer
    private lateinit var url: String
    private val bodies = HashMap<String, String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            bodies[path] = exchange.requestBody.reader().readText()
            val body = when (path) {
                "/acs2/unit" -> """{"welcomepage":"u-7","channel":"u-8"}"""
                else -> """{"u-7":{"elements":[{"id":"ad-1","data":"/welcome.jpg","duration":3}]}}"""
            }.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/acs2/"
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun welcomePageUnitThenItsBanner() = runBlocking {
        val units = AcsUnitRequest(Dispatchers.IO, OkHttpClient.Builder(), false, JsonParserGsonImpl())
            .execute(url, "unit", "dev-1", "P1")
        val unitId = units!!["welcomepage"]!!
        val banners = AcsBannerRequest(Dispatchers.IO, OkHttpClient.Builder(), false, JsonParserGsonImpl())
            .fetchBanners(url, "banner", "P1", "dev-1", 0, 0, arrayListOf(unitId))

        assertEquals("u-7", unitId)
        assertEquals("/welcome.jpg", banners!![unitId]!!.elements.single().data)
        val unitBody = GsonTreeParser.parseString(bodies["/acs2/unit"]).asJsonObject
        assertEquals("dev-1", unitBody.get("device_id").asString)
        assertEquals("P1", unitBody.get("project_no").asString)
        assertEquals("[\"u-7\"]", GsonTreeParser.parseString(bodies["/acs2/banner"]).asJsonObject.get("unit_ids").toString())
    }
}
