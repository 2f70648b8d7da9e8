package app.epg

import app.acs2.api.AcsBannerApi
import app.acs2.api.AcsUnitApi
import app.api.ContentMenuService
import app.api.RelativeListService
import app.api.SectionMenuApi
import app.api.ccc.RequestHandler
import app.api.factory.ApiFactory
import app.cdi.urls.CdiUrlsApi
import app.config.TytConfig
import app.normedex.ErrorMapper
import app.normedex.PreferenceStore
import app.notification.check.NotificationLoaderTyt
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.LiTVConfig
import com.normedex.lib.api.acs.GetWelcomePageApi
import com.normedex.lib.api.ccc.GetRelatedProgramApi
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.fino.HiNetPPNRecommendJsonApi
import com.normedex.lib.api.load.GetURLsApi
import com.normedex.lib.api.load.GetURLsNoAuthApi
import com.normedex.lib.api.system_notification.SystemNotificationApi
import com.normedex.lib.domain.account.LiTVAccountHolderImpl
import com.tyt.lib.api.load.GetTytURLsApi
import com.tyt.lib.api.sections.obj.SectionMenu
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

/** Config flow, stream URLs (TYT and LiTV), welcome ads, the CDI menu, topic sections, related programs, the system notice and
 * VOD picks against the stand-in server, state kept in PreferenceStore. */
@RunWith(RobolectricTestRunner::class)
class SessionUseCaseTest {
    private val context = RuntimeEnvironment.getApplication()
    private val session: SessionState = SessionStateImpl(Dispatchers.IO, PreferenceStore(context))

    @Before
    fun config() = runBlocking {
        StubServer.useForTytConfig()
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
        // An id with a "K" and no underscore is sent whole, so the server's answer comes back.
        for (id in listOf("no-such-id", "K-no-such-id")) try {
            loader.sendReport(null, null, "tv", "vod", id)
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
        assertEquals(4, sections.fetchProgramDetails("home").size)
        val metas = sections.fetchProgram("sec-live").metas!!
        assertEquals(listOf(0, 1, 2), metas.map { it.dataIndex })
        try {
            sections.fetchProgram("no-such-section")
            fail()
        } catch (e: ApiException) {
            assertEquals(404, e.liTVError.code)
        }
    }

    @Test
    fun litvStreamUrlsAndRefusedChannel() = runBlocking {
        val loader: ReportApi = LitvUrlLoader(LiTVConfig, ApiFactory.createApi(GetURLsNoAuthApi::class.java, Dispatchers.IO, false),
            ApiFactory.createApi(GetURLsApi::class.java, Dispatchers.IO, false), session, LiTVAccountHolderImpl(context), ErrorMapper(context))
        assertEquals(listOf("${StubServer.baseUrl}/hls/M001/master.m3u8"), loader.sendReport(null, null, "tv", "vod", "M001").assetUrls)
        val refused = runCatching { loader.sendReport(null, null, "tv", "channel", "ch-variety") }.exceptionOrNull() as ApiException
        assertEquals(42000075, refused.liTVError.code)
    }

    @Test
    fun topicSectionsAndSectionMenus() = runBlocking {
        val api = ApiFactory.createApi(SectionMenuApi::class.java, Dispatchers.IO, false)
        val sections = RawSectionsFetcher(api, TytConfig, Dispatchers.IO).search("home")
        assertEquals(listOf("sec-showcase", "sec-live", "sec-history", "sec-hot"), sections.sections!!.map { it.section_id })
        assertEquals(3, sections.sections!![3].metas!!.size)
        // The section page reads the same reply as its side menu.
        val menus = OfiiiCdiSectionProvider(TytConfig, Dispatchers.IO, api, api).fetchProgramDetails("home")
        assertEquals("熱門頻道", (menus[1] as SectionMenu).title)
        try {
            RawSectionsFetcher(api, TytConfig, Dispatchers.IO).search("no-such-topic")
            fail()
        } catch (e: ApiException) {
        }
    }

    @Test
    fun relatedPrograms() = runBlocking {
        val tyt: RecordingApi = ContentApi(TytConfig, ApiFactory.createApi(RequestHandler::class.java, Dispatchers.IO, false),
            ApiFactory.createApi(RelativeListService::class.java, Dispatchers.IO, false))
        assertEquals(listOf("D200"), tyt.createRecording("S100", "1", "1").map { it.content_id })
        val litv: RecordingApi = RelatedProgramUseCase(LiTVConfig, ApiFactory.createApi(GetRelatedProgramApi::class.java, Dispatchers.IO, false))
        assertTrue(litv.updateRecordings("M001", emptyList()).isNotEmpty())
        assertTrue(litv.createRecording("M001", null, null).isEmpty())
    }

    @Test
    fun systemNoticeOfKnownAndUnknownProject() = runBlocking {
        val loader = NotificationLoaderTyt(session, ApiFactory.createApi(SystemNotificationApi::class.java, Dispatchers.IO, false), Dispatchers.IO)
        assertEquals("N1", loader.fetch(false, "OFATV00")?.id)
        // Once shown, the notice comes again only when all are asked for.
        assertNull(loader.fetch(false, "OFATV00"))
        assertEquals("N1", loader.fetch(true, "OFATV00")?.id)
        assertNull(loader.fetch(false, "NO-SUCH"))
    }

    @Test
    fun vodRecommendations() = runBlocking {
        val picks = GetVodRecommendUseCase(ApiFactory.createApi(HiNetPPNRecommendJsonApi::class.java, Dispatchers.IO, false)).logout()
        assertEquals(listOf("D200", "S100-1-1"), picks.map { it.content_id })
    }
}
