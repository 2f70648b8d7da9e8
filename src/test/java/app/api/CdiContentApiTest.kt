package app.api

import app.filter.FilterSearchApi
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.GlobalHeaders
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
class CdiContentApiTest {
    private lateinit var server: HttpServer
    private val requests = ArrayList<String>()
    private val headers = ArrayList<String?>()
    private lateinit var base: String

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            requests += ex.requestURI.toString()
            headers += ex.requestHeaders.getFirst("X-Test")
            val path = ex.requestURI.path
            val (status, body) = when {
                path == "/content/section/s1/tv" -> 200 to
                    """{"section_id":"s1","title":"Hot","template":"tid00000003",
                       "metas":[{"content_id":"c1","series_id":"9","title":"A","action":{"click_through":"/vod/9/1/1"}}]}"""
                path == "/content/v2/vod/simple_program/list" -> 200 to
                    """{"data":[{"content_id":"c2","title":"B"}],"pagination":{"current_page":1,"total_pages":3}}"""
                else -> 404 to "{}"
            }
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}/"
        GlobalHeaders.params["X-Test"] = "on"
    }

    @After
    fun stop() {
        GlobalHeaders.params.remove("X-Test")
        server.stop(0)
    }

    private fun sectionApi(): SectionMenuApi = ContentSectionApi(Dispatchers.IO, OkHttpClient.Builder(), false, JsonParserGsonImpl())

    @Test
    fun sectionCallJoinsSegmentsSendsGlobalHeadersAndParsesSection() = runBlocking {
        val section = sectionApi().executeTv(base, sectionId = "s1")

        assertEquals(listOf("/content/section/s1/tv"), requests)
        assertEquals(listOf("on"), headers)
        assertEquals("tid00000003", section.template)
        val meta = section.metas!!.single()
        assertEquals("c1", meta.content_id)
        assertEquals("9", meta.series_id)
        assertEquals("/vod/9/1/1", meta.action?.click_through)
    }

    @Test
    fun httpErrorStatusIsThrownAsApiExceptionWithThatCode() = runBlocking {
        try {
            sectionApi().executeMobile(base, sectionId = "missing")
            fail("expected ApiException")
        } catch (e: ApiException) {
            assertEquals(404, e.liTVError.code)
        }
        assertEquals(listOf("/content/section/missing/mobile"), requests)
    }

    @Test
    fun filterSearchBuildsQueryAndParsesProgramList() = runBlocking {
        val result = FilterSearchApi().searchPrograms(base, hashMapOf("sort" to "new"), null, 2, 30)!!

        assertEquals(listOf("/content/v2/vod/simple_program/list?sort=new&page=2&page_size=30"), requests)
        assertEquals("c2", result.data.single().content_id)
        assertEquals(3, result.pagination.totalPages)
    }
}
