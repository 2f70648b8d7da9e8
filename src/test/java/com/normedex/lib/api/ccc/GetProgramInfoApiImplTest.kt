package com.normedex.lib.api.ccc

import com.google.gson.JsonParser as GsonTreeParser
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.JsonParserGsonImpl
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class GetProgramInfoApiImplTest {

    private lateinit var server: HttpServer
    private var requestBody = ""
    private var reply = ""

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requestBody = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val bytes = reply.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    private fun api() = GetProgramInfoApiImpl(Dispatchers.IO, OkHttpClient.Builder(), false, JsonParserGsonImpl())

    private val url get() = "http://127.0.0.1:${server.address.port}/ccc/"

    @Test
    fun programInfoIsAskedByJsonRpcAndItsResultParsed() = runBlocking {
        reply = """{"jsonrpc":"2.0","id":1,"result":{"program_dto":{"content_id":"VOD01","title":"Drama",
            "is_series":true,"series_id":"12","opening_theme_dto":{"start_time":"5","end_time":"90"},
            "credit_dtos":[{"type":"A","type_name":"Cast","human_dtos":[{"id":"h1","name":"Lee"}]}]}}}"""

        val result = api().execute(url, "3.0", "VOD01")

        val request = GsonTreeParser.parseString(requestBody).asJsonObject
        assertEquals("CCCService.GetProgramInfo", request.get("method").asString)
        assertEquals("3.0", request.getAsJsonObject("params").get("version").asString)
        assertEquals("VOD01", request.getAsJsonObject("params").get("content_id").asString)
        val program = result.programDTO
        assertEquals("Drama", program.title)
        assertEquals(true, program.isSeries)
        assertEquals("90", program.openingThemeDTO?.endTime)
        assertEquals("Lee", program.creditDTOs?.get(0)?.humanDTOs?.get(0)?.name)
    }

    @Test
    fun jsonRpcErrorIsThrownAsApiExceptionWithItsCode() = runBlocking {
        reply = """{"jsonrpc":"2.0","id":1,"error":{"code":42000075,"message":"not login"}}"""

        try {
            api().execute(url, "3.0", "VOD01")
            fail("no ApiException")
        } catch (e: ApiException) {
            assertEquals(42000075, e.liTVError.code)
            assertEquals("not login", e.liTVError.message)
        }
    }
}
