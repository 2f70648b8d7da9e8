package app.epg

import app.acs2.api.AcsBannerApi
import app.acs2.api.AcsUnitApi
import app.api.ContentMenuService
import app.api.SectionMenuApi
import app.api.factory.ApiFactory
import app.cdi.urls.CdiUrlsApi
import app.config.TytConfig
import app.normedex.ErrorMapper
import app.normedex.PreferenceStore
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.acs.GetWelcomePageApi
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.tyt.lib.api.load.GetTytURLsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

/** Config flow, stream URLs, welcome ads and the CDI menu against the stand-in server, state kept in PreferenceStore. */
@RunWith(RobolectricTestRunner::class)
class SessionUseCaseTest {
    private val context = RuntimeEnvironment.getApplication()
    private val session: SessionState = SessionStateImpl(Dispatchers.IO, PreferenceStore(context))

    @Before
    fun config() = runBlocking {
        // Other tests leave TytConfig's config host at their own loopback server.
        @Suppress("UNCHECKED_CAST")
        (TytConfig::class.java.getDeclaredField("urlPool").apply { isAccessible = true }.get(TytConfig) as ArrayList<String>)
            .apply { clear(); add("${StubServer.baseUrl}/cdi/v3/rpc") }
        TytConfig.clearCacheConfig()
        assertTrue(TytGetConfigFlow(TytConfig, session, EpgSQLiteDBHelper.getInstance(context), Dispatchers.IO).fetchDevice())
    }

    @Test
    fun configFlowKeepsDeviceIdAndAdLogUrl() {
        assertEquals(TytConfig.getDeviceId(), session.getDeviceId())
        assertTrue(session.getLastAdLogServiceURLForLocalWelcomePageAdLog().startsWith(StubServer.baseUrl))
    }

    @Test
    fun streamUrlsAndUnknownAsset() = runBlocking {
        val loader: ReportApi = TytUrlLoader(TytConfig, ApiFactory.createApi(GetTytURLsApi::class.java, Dispatchers.IO, false),
            ApiFactory.createApi(CdiUrlsApi::class.java, Dispatchers.IO, false), ErrorMapper(context))
        val urls = loader.sendReport(null, null, "tv", "vod", "M001")
        assertEquals(listOf("${StubServer.baseUrl}/hls/M001/master.m3u8"), urls.assetUrls)
        try {
            loader.sendReport(null, null, "tv", "vod", "no-such-id")
            fail()
        } catch (e: ApiException) {
            assertEquals(ErrorMapper(context).toError(40000003).message, e.liTVError.message)
        }
    }

    @Test
    fun welcomeAdFetchedThenReadBackFromStore() = runBlocking {
        val useCase: ProfileApi = GetWelcomePageAdObjUseCase(TytConfig, session,
            ApiFactory.createApi(GetWelcomePageApi::class.java, Dispatchers.IO, false), Dispatchers.IO)
        val remote = useCase.fetchProfile()!!
        assertEquals("E-WELCOME", remote.itemId)
        assertTrue(remote.data.startsWith(StubServer.baseUrl))
        assertEquals(remote, useCase.fetchProfileSettings())
    }

    @Test
    fun acs2WelcomeAd() = runBlocking {
        val useCase: ProfileApi = GetWelcomePageAdObjUseCase2(TytConfig, session,
            ApiFactory.createApi(AcsUnitApi::class.java, Dispatchers.IO, false),
            ApiFactory.createApi(AcsBannerApi::class.java, Dispatchers.IO, false), Dispatchers.IO)
        assertEquals("U-WELCOME", useCase.fetchProfileSettings()?.unitId)
        assertNull(useCase.fetchProfile())
    }

    @Test
    fun cdiMenuTopicsAndSections() = runBlocking {
        val menu = ApiFactory.createApi(ContentMenuService::class.java, Dispatchers.IO, false)
        val topics = CdiMenuFetcher(TytConfig, Dispatchers.IO, menu, menu).fetchWelcome()
        assertEquals("home", topics.topics!![0].topic_id)
        val sectionApi = ApiFactory.createApi(SectionMenuApi::class.java, Dispatchers.IO, false)
        val sections: ProgramApi = OfiiiCdiSectionProvider(TytConfig, Dispatchers.IO, sectionApi, sectionApi)
        assertEquals(2, sections.fetchProgramDetails("home").size)
        val metas = sections.fetchProgram("sec-live").metas!!
        assertEquals(listOf(0, 1, 2), metas.map { it.dataIndex })
        try {
            sections.fetchProgram("no-such-section")
            fail()
        } catch (e: ApiException) {
            assertEquals(404, e.liTVError.code)
        }
    }
}
