package app.bookmark

import app.epg.LineupApi
import app.epg.SessionState
import app.userstore.FetchState
import app.userstore.SharedUserPrefs
import com.google.gson.Gson
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.JsonParserGsonImpl
import com.normedex.lib.api.account.obj.LoginDTO
import com.normedex.lib.api.ccc.GetBulkSimpleProgramApiImpl
import com.normedex.lib.api.clientvar.BookmarkHandler
import com.normedex.lib.api.favorite.FavoriteHandlerVodImpl
import com.normedex.lib.api.favorite.FavoritePrefHelper
import com.normedex.lib.domain.account.LiTVAccountHolderImpl
import com.normedex.lib.domain.use_case.user.fav_vod.FavoriteVodUseCaseLiTVImpl
import com.tyt.lib.api.user.bookmark.TytBookmark
import com.tyt.lib.api.user.favorite.TytFavoriteVod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import java.lang.reflect.Proxy

/** Bookmarks (BookmarkVodRepository) and favourite VOD (FavoriteVodUseCaseLiTVImpl) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BookmarkAndFavoriteVodTest {
    private val context = RuntimeEnvironment.getApplication()
    private val accountHolder = LiTVAccountHolderImpl(context)

    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ILiTVConfig::class.java)) { _, m, _ ->
        when (m.name) {
            "getClientVarURL" -> StubServer.baseUrl + "/svc/ClientVarService"
            "getCCCServiceURL" -> StubServer.baseUrl + "/svc/CCCService"
            "getDeviceId" -> "dev-1"
            "getBookmarkAmount" -> 35
            else -> ""
        }
    } as ILiTVConfig
    private val noSession = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionState::class.java)) { _, _, _ -> null } as SessionState
    private val noLineups = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LineupApi::class.java)) { _, _, _ -> null } as LineupApi

    private fun repository(): BookmarkRepository =
        BookmarkVodRepository(accountHolder, noLineups, noSession, config, SharedUserPrefs(context), BookmarkHandler(Dispatchers.IO))

    private fun login() = accountHolder.setAccount("demo", Gson().fromJson("""{"account_id":"A0001","token":"tok-demo-0001"}""", LoginDTO::class.java))

    private fun bookmark(seriesId: String, contentId: String, save: Long) = TytBookmark().apply {
        this.seriesId = seriesId
        this.contentId = contentId
        this.save = save
    }

    @Test
    fun bookmarksListAddAndRemoveOnTheAccount() = runBlocking<Unit> {
        login()
        val repository = repository()
        assertEquals(FetchState.DoneState, repository.saveBookmark(bookmark("S100", "S100-1-1", 1)))
        assertEquals(FetchState.DoneState, repository.saveBookmark(bookmark("M001", "M001", 2)))
        assertEquals(listOf("M001", "S100-1-1"), repository.loadBookmarks().map { it.contentId })
        assertEquals(listOf("M001", "S100-1-1"), repository.getIndexedBookmarks().map { it.content_id })
        assertEquals("S100-1-1", repository.getBookmark("S100")!!.contentId)

        assertEquals(FetchState.DoneState, repository.removeBookmark("S100"))
        assertEquals(listOf("M001"), repository.loadBookmarks().map { it.contentId })
        repository.removeBookmark("M001")
    }

    @Test
    fun withoutAnAccountBookmarksStayLocalAndMergeAtLogin() = runBlocking<Unit> {
        accountHolder.clearAccount()
        val repository = repository()
        repository.saveBookmark(bookmark("D200", "D200", 5))
        assertEquals("D200", repository.findBookmark("D200", "D200")!!.seriesId)
        assertTrue(repository.removeBookmark("no-such-series") is FetchState.ErrorState)

        login()
        assertEquals(listOf("D200"), repository.getIndexedBookmarks().map { it.content_id })
        accountHolder.clearAccount()
        assertTrue(repository.loadBookmarks().isEmpty())
        login()
        repository.removeBookmark("D200")
    }

    @Test
    fun favouriteVodToggleAndList() = runBlocking<Unit> {
        val favorites = FavoriteVodUseCaseLiTVImpl(accountHolder, config,
            GetBulkSimpleProgramApiImpl(Dispatchers.IO, OkHttpClient.Builder(), false, JsonParserGsonImpl()),
            FavoriteHandlerVodImpl(FavoritePrefHelper.createVod(context)), Dispatchers.IO)
        val item = TytFavoriteVod().apply { seriesId = "S100"; contentId = "S100-1-1" }
        accountHolder.clearAccount()
        assertEquals(FetchState.LoadingState, favorites.addFav(item))

        login()
        assertEquals(FetchState.DoneState, favorites.addFav(item))
        assertTrue(favorites.hasFavorite("S100"))
        assertEquals(listOf("S100-1-1"), favorites.getPrograms()!!.map { it.content_id })
        assertEquals(FetchState.DoneState, favorites.removeFav("S100"))
        assertFalse(favorites.hasFavorite("S100"))
        assertEquals(null, favorites.getPrograms())
    }
}
