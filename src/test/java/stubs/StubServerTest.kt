package stubs

import com.normedex.lib.api.ApiException
import com.normedex.lib.api.JsonParserGsonImpl
import com.normedex.lib.api.ccc.GetProgramInfoApiImpl
import com.normedex.lib.api.config.GetBootstrapApiImpl
import com.normedex.lib.api.config.GetConfigNoAuthApiImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tyt.TytConfigNoAuthApiImpl

/** The app's config and CCC calls, to their own service hosts, answered by the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StubServerTest {
    private val client = OkHttpClient.Builder()
    private val parser = JsonParserGsonImpl()

    @Test
    fun bootstrapConfigAndProgramInfo() = runBlocking {
        val base = StubServer.baseUrl
        val bootstrap = GetBootstrapApiImpl(Dispatchers.IO, client, false, parser)
            .execute("https://proxy01.svc.example/cmp/CMPv1", "dev-1", "", "SWVER")
        assertEquals("dev-1", bootstrap.deviceId)
        val config = GetConfigNoAuthApiImpl(Dispatchers.IO, client, false, parser)
            .execute(bootstrap.configService[0], "dev-1", "SWVER", arrayListOf("CCCService", "pics"))
        assertEquals(listOf("$base/pics"), config.pics)
        assertEquals(listOf("$base/epg/epg.sqlite"), config.epgSqliteLitvTv)
        val tyt = TytConfigNoAuthApiImpl(Dispatchers.IO, client, false, parser)
            .getConfigNoAuth("https://api.streaming.example/cdi/v3/rpc", "dev-1", "tv", "model")!!
        assertEquals(listOf("$base/svc/ofiii_cdi/"), tyt.ofiiiCdi)
        assertTrue(tyt.clientConfig!!.swUpdateDTO.ver.isNotEmpty())

        val programInfo = GetProgramInfoApiImpl(Dispatchers.IO, client, false, parser)
        val info = programInfo.execute(config.cccService!![0], "3.0", "S100-2-1").programDTO
        assertEquals("S100", info.seriesId)
        assertEquals("2", info.season)
        try {
            programInfo.execute(config.cccService!![0], "3.0", "no-such-id")
            fail()
        } catch (e: ApiException) {
            assertEquals(40000001, e.liTVError.code)
        }
    }
}
