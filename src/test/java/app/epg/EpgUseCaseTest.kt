package app.epg

import stubs.StubServer
import android.database.sqlite.SQLiteDatabase
import app.config.TytConfig
import app.normedex.Hashes
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper
import com.normedex.lib.api.epg.query.EpgCategoryQueryDaoImpl
import com.normedex.lib.api.epg.query.EpgLineupQueryDaoImpl
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.api.epg.query.EpgScheduleQueryDaoImpl
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetSocketAddress

/** The EPG file download and the lineup/schedule queries through the use cases, config from a loopback server. */
@RunWith(RobolectricTestRunner::class)
class EpgUseCaseTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var url: String
    private lateinit var dbBytes: ByteArray
    private var fileStatus = 200

    @Before
    fun start() {
        val now = System.currentTimeMillis()
        val file = File(context.cacheDir, "src.sqlite").apply { delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE category(headend_id TEXT, category_id INTEGER, category_zh_tw TEXT, category_en TEXT, sort_order INTEGER)")
            db.execSQL("INSERT INTO category VALUES ('H1', 7, '新聞', 'News', 1)")
            db.execSQL("CREATE TABLE lineup(headend_id TEXT, channel_id INTEGER, cdn TEXT, name TEXT, content_type TEXT, station_id INTEGER, logo_tv TEXT, liad TEXT, charge_mode TEXT, package_info_id TEXT, tl_logo TEXT, tr_logo TEXT, bl_logo TEXT, br_logo TEXT, hd INTEGER, sel INTEGER)")
            db.execSQL("INSERT INTO lineup VALUES ('H1', 63, 'c63', 'News', 'channel', 11, NULL, NULL, 'free', NULL, NULL, NULL, NULL, NULL, 1, 1)")
            db.execSQL("CREATE TABLE lineup_category(headend_id TEXT, category_id INTEGER, cdn TEXT, sort_order INTEGER)")
            db.execSQL("INSERT INTO lineup_category VALUES ('H1', 7, 'c63', 1)")
            db.execSQL("CREATE TABLE schedule(id INTEGER, station_id INTEGER, asset_id TEXT, content_id TEXT, title TEXT, sub_title TEXT, start_time INTEGER, end_time INTEGER, length INTEGER, description_id INTEGER, channel_content_type TEXT, time_codes TEXT, time_code_durations TEXT)")
            db.execSQL("INSERT INTO schedule VALUES (1, 11, 'a1', 'p1', 'Now', '', ?, ?, 0, 0, 'channel', '', '')", arrayOf(now - 60000, now + 600000))
        }
        dbBytes = file.readBytes()
        server.createContext("/") { ex ->
            val path = ex.requestURI.path
            val (status, body) = when {
                path.endsWith(".sha256") -> 200 to Hashes.sha256(dbBytes).toByteArray()
                path.endsWith(".sqlite") -> fileStatus to dbBytes
                else -> 200 to """{"jsonrpc":"2.0","result":{"device_id":"dev-1","project_num":"OTT","epg_sqlite":["$url/epg.sqlite"]}}""".toByteArray()
            }
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        url = startWithConfigAt(server)
        EpgSQLiteDBHelper.getDatabaseFile(context).delete()
    }

    @After
    fun stop() = server.stop(0)

    private fun download() = DownloadDatabaseUseCase(EpgSQLiteDownloadHelper(Dispatchers.Unconfined, context), TytConfig, Dispatchers.Unconfined)

    @Test
    fun downloadThenLineupAndScheduleQueries() = runBlocking {
        assertTrue(download().downloadDatabase())
        val db = EpgSQLiteDBHelper.getInstance(context).apply { resetInstance() }

        val categories: CategoryListApi = EpgCategoryRepositoryImpl(Dispatchers.Unconfined, EpgCategoryQueryDaoImpl(Dispatchers.Unconfined, db))
        assertEquals(listOf(7), categories.getCategory("H1").map { it.categoryId })
        val lineups: LineupApi = EpgLineupRepository(Dispatchers.Unconfined, EpgLineupQueryDaoImpl(Dispatchers.Unconfined, db))
        assertEquals(listOf("c63"), lineups.fetchLineup("H1", "7").map { it.cdn })
        val schedules: EpgApi = EpgScheduleQueryUseCase(Dispatchers.Unconfined, EpgScheduleQueryDaoImpl(Dispatchers.Unconfined, db, EpgRuleUtils()), EpgRuleUtils())
        assertEquals("Now", schedules.getNowPlayingSchedule("channel", "11")?.title)
        assertTrue(download().downloadDatabaseIfNeeded())
    }

    @Test
    fun failedDownloadReturnsFalseAndLeavesNoDatabase() = runBlocking {
        fileStatus = 500
        assertFalse(download().downloadDatabase())
        assertFalse(EpgSQLiteDownloadHelper(Dispatchers.Unconfined, context).hasDb("$url/epg.sqlite"))
    }
}

/** Starts the server and points TytConfig's config host at it, with no cached config; returns its base URL. */
internal fun startWithConfigAt(server: HttpServer): String = "http://127.0.0.1:${server.address.port}".also { base ->
    server.start()
    StubServer.pointTytConfigAt("$base/cdi/v3/rpc")
}
