package search

import stubs.StubServer
import app.api.KeywordProgramListApi
import app.config.TytConfig
import app.epg.SessionState
import app.search2.SearchHistory
import app.update.AppUpdateUseCase
import app.update.UpdateResult
import com.google.gson.JsonParser as GsonTreeParser
import com.normedex.lib.api.JsonParserGsonImpl
import com.normedex.lib.api.ccc.SearchByPatternApiImpl
import com.normedex.lib.api.ccc.SearchOptionApiImpl
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.net.URLDecoder

/** Search (keyword, hot options, history) and the update check, on TytConfig pointed at a loopback server. */
@RunWith(RobolectricTestRunner::class)
class SearchAndUpdateTest {
    private lateinit var server: HttpServer
    private lateinit var url: String
    private var failCcc = false
    private val keywordQueries = mutableListOf<String>()
    private var swUpdate = """{"ver":"999","force_update":true,"msg":"new"}"""
    private val program = """{"content_id":"c1","series_id":"7","season":"1","episode":"2","title":"T1","picture":"p.jpg"}"""

    private fun reply(exchange: com.sun.net.httpserver.HttpExchange, status: Int, text: String) {
        val body = text.toByteArray()
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            if (path.startsWith("/cdi/simple_program_list_by_keyword")) {
                keywordQueries += exchange.requestURI.rawQuery
                return@createContext reply(exchange, 200, """{"data":[$program],
                    "pagination":{"current_page":1,"total_pages":3,"total_records":41}}""")
            }
            val method = GsonTreeParser.parseString(exchange.requestBody.reader().readText()).asJsonObject.get("method").asString
            when {
                method == "ConfigService.GetTytConfigNoAuth" -> reply(exchange, 200, """{"jsonrpc":"2.0","result":{
                    "project_num":"OFAND00","CCCService":["$url/ccc"],"ofiii_cdi":["$url/cdi/"],"pics":["$url/pics/"],
                    "client_config":{"functions":{"ima_sdk_volume":0.5},"sw_update":$swUpdate}}}""")
                failCcc -> reply(exchange, 500, "down")
                method == "CCCService.SearchByPattern" ->
                    reply(exchange, 200, """{"jsonrpc":"2.0","result":{"data":[{"program_by_pattern_dtos":[$program]}]}}""")
                else -> reply(exchange, 200, """{"jsonrpc":"2.0","result":{"data":{"title":"Hot","items":[$program,$program]}}}""")
            }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}"
        StubServer.pointTytConfigAt("$url/cdi/v3/rpc")
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    private fun parser() = JsonParserGsonImpl()

    @Test
    fun keywordSearchMapsProgramsAndFailureGivesEmptyResult() = runBlocking {
        val litv = SearchByPatternUseCaseLitvImpl(
            SearchByPatternApiImpl(Dispatchers.IO, OkHttpClient.Builder(), false, parser()), TytConfig, Dispatchers.IO)
        val found = litv.search("T", 20)
        assertEquals("/vod/7/1/2", found.programs!![0].action!!.click_through)
        assertEquals("$url/pics/p.jpg", found.programs!![0].pics!!.thumbnail)
        failCcc = true
        assertNull(litv.search("T", 20).programs)
    }

    @Test
    fun tytKeywordSearchPagesByServerPagination() = runBlocking {
        val tyt = SearchByPatternUseCaseTytImpl(TytConfig, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(app.api.ccc.DeviceRequest::class.java)) { _, _, _ -> null } as app.api.ccc.DeviceRequest,
            KeywordProgramListApi(Dispatchers.IO, OkHttpClient.Builder(), false, parser()), Dispatchers.IO)
        val first = tyt.search("T", 20)
        assertEquals(listOf("c1"), first.programs!!.map { it.content_id })
        assertTrue(tyt.hasNextPage())
        assertEquals(1, tyt.loadNextPage().size)
        assertEquals(1, tyt.loadNextPage().size)
        assertFalse(tyt.hasNextPage())
        tyt.resetPaginationState()
        assertTrue(tyt.loadNextPage().isEmpty())
    }

    @Test
    fun tytKeywordSearchSendsAKeywordWithAmpersandAndPlusWhole() = runBlocking {
        val tyt = SearchByPatternUseCaseTytImpl(TytConfig, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(app.api.ccc.DeviceRequest::class.java)) { _, _, _ -> null } as app.api.ccc.DeviceRequest,
            KeywordProgramListApi(Dispatchers.IO, OkHttpClient.Builder(), false, parser()), Dispatchers.IO)
        tyt.search("A&B+C", 20)
        val params = keywordQueries.single().split("&").map { it.split("=", limit = 2) }
        assertEquals(listOf("keyword" to "A&B+C", "page" to "1", "page_size" to "20"),
            params.map { it[0] to URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") })
    }

    @Test
    fun hotOptionsAreIndexedAndFailureGivesNull() = runBlocking {
        val options = SearchOptionUseCaseLitvImpl(
            SearchOptionApiImpl(Dispatchers.IO, OkHttpClient.Builder(), false, parser()), TytConfig, Dispatchers.IO)
        val hot = options.loadSearchOptions()!!
        assertEquals("Hot", hot.title)
        assertEquals(listOf(0, 1), hot.programs!!.map { it.dataIndex })
        failCcc = true
        assertNull(options.loadSearchOptions())
    }

    @Test
    fun historyIsKeptInSessionStateOnlyForOfand00() = runBlocking {
        var stored: SearchHistory? = null
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionState::class.java)) { _, m, args ->
            when (m.name) {
                "updateAccountInfo" -> { stored = args[0] as SearchHistory; true }
                "getAccountInfo" -> stored
                else -> null
            }
        } as SessionState
        val history = SearchHistory().apply { searchHistory.add("k1") }
        TytConfig.setProjectNum("OFATV00")
        SearchHistoryStore(session, TytConfig).saveHistory(history)
        assertNull(stored)
        TytConfig.setProjectNum("OFAND00")
        SearchHistoryStore(session, TytConfig).saveHistory(history)
        assertEquals(listOf("k1"), SearchHistoryStore(session, TytConfig).loadHistory().searchHistory)
        stored = null
        assertTrue(SearchHistoryLocalStore(session).loadHistory().searchHistory.isEmpty())
    }

    @Test
    fun updateCheckComparesServerVersionWithInstalledOne() = runBlocking {
        TytConfig.executeGetConfigApi()
        val checker = AppUpdateUseCase(RuntimeEnvironment.getApplication(), TytConfig)
        val result = checker.check(false) as UpdateResult.LaunchGooglePlayStore
        assertTrue(result.isForceUpdate)
        assertEquals(0.5f, TytConfig.getImaSdkVolume())
        swUpdate = """{"ver":"x"}"""
        TytConfig.clearCacheConfig()
        TytConfig.executeGetConfigApi()
        assertEquals(UpdateResult.ERROR_PARSE_VERSION_FAILED, (checker.check(false) as UpdateResult.Error).code)
    }
}
