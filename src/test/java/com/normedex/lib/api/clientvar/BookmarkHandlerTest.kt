package com.normedex.lib.api.clientvar

import com.google.gson.JsonParser as GsonTreeParser
import com.sun.net.httpserver.HttpServer
import com.tyt.lib.api.user.bookmark.TytBookmark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** Bookmarks kept in a loopback ClientVarService that stores account variables per account and name. */
@RunWith(RobolectricTestRunner::class)
class BookmarkHandlerTest {
    private lateinit var server: HttpServer
    private lateinit var url: String
    private val vars = HashMap<String, String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val request = GsonTreeParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
            val p = request.getAsJsonObject("params")
            val key = p.get("account_id").asString + "/" + p.get("var_name").asString
            val result = when (request.get("method").asString) {
                "ClientVarService.SetAccountVar" -> { vars[key] = p.get("value").asString; "true" }
                else -> vars[key]?.let { com.google.gson.Gson().toJson(it) } ?: "null"
            }
            val body = """{"jsonrpc":"2.0","id":${request.get("id")},"result":$result}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/clientvar"
    }

    @After
    fun stopServer() = server.stop(0)

    private fun bookmark(seriesId: String, contentId: String, time: Long) = TytBookmark().apply {
        this.seriesId = seriesId
        this.contentId = contentId
        this.time = time
    }

    @Test
    fun setThenGet() = runBlocking {
        val handler = BookmarkHandler(Dispatchers.IO)
        handler.addBookmark(url, "acc-1", "tok", "dev-1", 10, bookmark("s1", "c1", 1500))

        val items = handler.getBookmarkItems(url, "acc-1", "tok")
        assertEquals(listOf("c1"), items.map { it.contentId })
        assertEquals(1500L, items[0].time)
        assertEquals(emptyList<TytBookmark>(), handler.getBookmarkItems(url, "acc-2", "tok"))
    }

    @Test
    fun addReplacesTheSeriesAndKeepsTheAmount() = runBlocking {
        val handler = BookmarkHandler(Dispatchers.IO)
        handler.addBookmark(url, "acc-1", "tok", "dev-1", 2, bookmark("s1", "c1", 0))
        handler.addBookmark(url, "acc-1", "tok", "dev-1", 2, bookmark("s2", "c2", 0))
        handler.addBookmark(url, "acc-1", "tok", "dev-1", 2, bookmark("s1", "c1b", 0))
        handler.addBookmark(url, "acc-1", "tok", "dev-1", 2, bookmark("s3", "c3", 0))

        assertEquals(listOf("c3", "c1b"), handler.getBookmarkItems(url, "acc-1", "tok").map { it.contentId })
    }
}
