package com.normedex.lib.api

import com.google.gson.JsonParser as GsonTreeParser
import com.normedex.lib.api.account.AccountServiceLoginApiImpl
import com.normedex.lib.api.config.GetBootstrapApiImpl
import com.normedex.lib.api.config.GetConfigNoAuthApiImpl
import com.normedex.lib.api.load.GetURLsApiImpl
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** The service calls against a loopback JSON-RPC server that answers by method. */
@RunWith(RobolectricTestRunner::class)
class ServiceApiTest {
    private lateinit var server: HttpServer
    private lateinit var url: String
    private val params = ArrayList<Map<String, Any?>>()

    private fun <T> api(build: (kotlinx.coroutines.CoroutineDispatcher, OkHttpClient.Builder, Boolean, JsonParser) -> T): T =
        build(Dispatchers.IO, OkHttpClient.Builder(), false, JsonParserGsonImpl())

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val request = GsonTreeParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
            val p = request.getAsJsonObject("params")
            params.add(p.keySet().associateWith { p.get(it).let { v -> if (v.isJsonPrimitive) v.asString else v.toString() } })
            val result = when (request.get("method").asString) {
                "CMPService.GetBootstrap" ->
                    """{"result":{"device_id":"dev-1","service_id":"S","config_service":["$url/config"]}}"""
                "ConfigService.GetConfigNoAuth" ->
                    """{"result":{"LoadService":["$url/load"],"CCCService":["$url/ccc"],"pics":["$url/pics/"],"isp":"isp-1","detected_ip":"10.0.0.2"}}"""
                "LoadService.GetURLs" ->
                    """{"result":{"asset_urls":["$url/a.m3u8","$url/b.m3u8"],"is_play_ads":true,"session_id":"s-9"}}"""
                else -> if (p.get("password").asString == "right")
                    """{"result":{"account_id":"acc-1","token":"tok-1"}}"""
                else """{"error":{"code":42000005,"message":"wrong password"}}"""
            }
            val body = """{"jsonrpc":"2.0","id":${request.get("id")},${result.substring(1)}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    @Test
    fun bootstrapThenConfigNoAuthAreParsedIntoTheirDTOs() = runBlocking {
        val bootstrap = api(::GetBootstrapApiImpl).execute("$url/cmp", "uuid-1", "SW1")
        assertEquals("dev-1", bootstrap.deviceId)
        assertEquals("S", bootstrap.serviceId)
        assertEquals(listOf("$url/config"), bootstrap.configService)
        assertEquals(mapOf("device_id" to "uuid-1", "mac" to "", "swver" to "SW1"),
            params[0].filterKeys { it in setOf("device_id", "mac", "swver") })

        val config = api(::GetConfigNoAuthApiImpl).execute(bootstrap.configService[0], "dev-1", "SW1", arrayListOf("LoadService", "pics"))
        assertEquals(listOf("$url/load"), config.loadService)
        assertEquals(listOf("$url/pics/"), config.pics)
        assertEquals("isp-1", config.isp)
        assertEquals("10.0.0.2", config.detectedIp)
        assertEquals("[\"LoadService\",\"pics\"]", params[1]["services"])
    }

    @Test
    fun urlsToPlayAreParsed() = runBlocking {
        val urls = api(::GetURLsApiImpl).execute("$url/load", "tok-1", "acc-1", "tv", "puid-1", "vod", "VOD01", "LTAGP02")
        assertEquals(listOf("$url/a.m3u8", "$url/b.m3u8"), urls.assetUrls)
        assertTrue(urls.isPlayAds)
        assertEquals("s-9", urls.sessionId)
        assertEquals("VOD01", params[0]["asset_id"])
        assertEquals("acc-1", params[0]["user_id"])
    }

    @Test
    fun loginGivesTheAccountAndARefusalThrowsItsCode() = runBlocking {
        val login = api(::AccountServiceLoginApiImpl).execute("$url/acc", "user", "right")
        assertEquals("acc-1", login.accountId)
        assertEquals("tok-1", login.token)

        try {
            api(::AccountServiceLoginApiImpl).execute("$url/acc", "user", "wrong")
            fail("a refused login must throw")
        } catch (e: ApiException) {
            assertEquals(42000005, e.liTVError.code)
            assertFalse(e.liTVError.message.isNullOrEmpty())
        }
    }
}
