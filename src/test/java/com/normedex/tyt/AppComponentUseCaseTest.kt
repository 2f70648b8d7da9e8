package com.normedex.tyt

import app.config.TytConfig
import app.update.UpdateResult
import app.userstore.FetchState
import com.normedex.lib.api.ApiException
import com.tyt.lib.api.user.bookmark.TytBookmark
import com.tyt.lib.api.user.favorite.TytFavoriteVod
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

/** The use cases as the app's component builds them (Tyt flavour), each job once against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AppComponentUseCaseTest {
    private val component = (RuntimeEnvironment.getApplication() as LiTVApplication).component

    @Before
    fun config() = runBlocking {
        StubServer.useForTytConfig()
        assertTrue(component.configUseCase().fetchDevice())
    }

    @Test
    fun startup() = runBlocking<Unit> {
        assertTrue(component.epgDownloadUseCase().downloadDatabase())
        component.puidUpdateUseCase().reset()
        assertTrue(component.sessionState.getPuid().isNotEmpty())
        assertNotNull(component.welcomeUseCase().fetchProfileSettings())
        assertNotNull(component.notificationLoader().fetch(false, TytConfig.getProjectNum()))
        assertTrue(component.appUpdateChecker().check(false) is UpdateResult)
        assertTrue(component.urlsUseCase().sendReport(null, null, "tv", "vod", "S100-1-1").assetUrls!!.isNotEmpty())
    }

    @Test
    fun epgLineupAndSchedule() = runBlocking<Unit> {
        // The EPG helper is one per process; under Robolectric each test has a new Application and data folder.
        com.normedex.lib.api.epg.EpgSQLiteDBHelper.getInstance(RuntimeEnvironment.getApplication()).resetInstance()
        val epg = (RuntimeEnvironment.getApplication() as LiTVApplication).component
        epg.epgDownloadUseCase().clearDatabaseHash()
        assertTrue(epg.epgDownloadUseCase().downloadDatabase())
        val lineups = epg.lineupUseCase().fetchLineup("TW00106", "500")
        assertEquals("ch-news-one", lineups[0].cdn)
        assertNotNull(epg.scheduleUseCase().getNowPlayingSchedule("channel", lineups[0].channelId.toString()))
    }

    @Test
    fun homeMenuTopicsAndSections() = runBlocking<Unit> {
        val topics = component.topicsUseCase().fetchWelcome()
        assertEquals("home", topics.topics!![0].topic_id)
        assertTrue(component.sectionsUseCase().search("home").sections!!.isNotEmpty())
    }

    @Test
    fun vodDetailProgramSeriesAndRelated() = runBlocking<Unit> {
        val programInfo = component.programInfoUseCase()
        assertEquals("S100", programInfo.fetchStream("S100-1-1", false)!!.series_id)
        assertEquals("S100-1-2", programInfo.fetchPlayback("S100", "1", "2", true, null, null)!!.content_id)
        assertEquals("S100", component.seriesTreeUseCase().fetchOffers("S100")!!.seriesId)
        assertTrue(component.relatedProgramUseCase().createRecording("S100", "1", "1").isNotEmpty())
        try {
            programInfo.fetchStream("no-such-id", false)
            fail()
        } catch (e: ApiException) {
        }
    }

    @Test
    fun searchByPatternHotOptionsAndSuggestions() = runBlocking<Unit> {
        assertTrue(component.searchByPatternUseCase().search("山城", 20).programs!!.isNotEmpty())
        assertEquals(3, component.searchOptionUseCase().loadSearchOptions()!!.programs!!.size)
        assertTrue(component.epgSource().search("山城")!!.isNotEmpty())
    }

    @Test
    fun bookmarksAndFavourites() = runBlocking<Unit> {
        val bookmarks = component.bookmarkRepository()
        assertEquals(FetchState.DoneState, bookmarks.saveBookmark(TytBookmark().apply { seriesId = "S100"; season = "1"; episode = "2"; contentId = "S100-1-2" }))
        assertEquals(listOf("S100-1-2"), bookmarks.getIndexedBookmarks().map { it.content_id })
        assertEquals("S100-1-2", component.programInfoUseCase().fetchPlayback("S100", null, null, false, null, null)!!.content_id)
        bookmarks.removeBookmark("S100")

        val favorites = component.favoriteVodUseCase()
        favorites.addFav(TytFavoriteVod().apply { seriesId = "D200"; contentId = "D200" })
        assertTrue(favorites.hasFavorite("D200"))
        favorites.removeFav("D200")
        assertFalse(favorites.hasFavorite("D200"))
    }
}
