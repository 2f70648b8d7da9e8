package com.normedex.lib.api.epg

import app.normedex.Hashes
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class EpgSQLiteDownloadHelperTest {
    private val context = RuntimeEnvironment.getApplication()
    private val fileBytes = "sqlite bytes".toByteArray()
    private var served = 0
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    private fun serve(hash: String): String {
        server.createContext("/epg.sqlite") { ex ->
            val body = if (ex.requestURI.path.endsWith(".sha256")) hash.toByteArray() else fileBytes.also { served++ }
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}/epg.sqlite"
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun goodHashKeepsTheFileOnceAndClearHashFetchesAgain() = runBlocking {
        val url = serve(Hashes.sha256(fileBytes))
        val helper = EpgSQLiteDownloadHelper(Dispatchers.Unconfined, context)

        assertTrue(helper.download(url))
        assertArrayEquals(fileBytes, EpgSQLiteDBHelper.getDatabaseFile(context).readBytes())
        assertTrue(helper.hasDb(url))
        assertTrue(helper.download(url))
        assertTrue(served == 1)

        helper.clearHash()
        assertFalse(helper.hasDb(url))
        assertTrue(helper.download(url))
        assertTrue(served == 2)
    }

    @Test
    fun badHashKeepsNothing() = runBlocking {
        val url = serve("0".repeat(64))
        val helper = EpgSQLiteDownloadHelper(Dispatchers.Unconfined, context)

        assertFalse(helper.download(url))
        assertFalse(helper.hasDb(url))
        assertFalse(EpgSQLiteDBHelper.getDatabaseFile(context).exists())
    }
}
