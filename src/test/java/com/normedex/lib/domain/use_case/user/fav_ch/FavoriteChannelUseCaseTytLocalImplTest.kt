package com.normedex.lib.domain.use_case.user.fav_ch

import app.config.TytConfig
import app.userstore.FetchState
import app.userstore.SharedUserPrefs
import com.normedex.lib.api.epg.query.EpgLineupQueryDao
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.favorite.TytFavoriteChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** Favourite channels kept in the user preferences, as the TYT build keeps them. */
@RunWith(RobolectricTestRunner::class)
class FavoriteChannelUseCaseTytLocalImplTest {
    private val prefs = SharedUserPrefs(RuntimeEnvironment.getApplication())
    private val dao = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EpgLineupQueryDao::class.java)) { _, _, _ -> null } as EpgLineupQueryDao
    private val useCase = FavoriteChannelUseCaseTytLocalImpl(dao, prefs, TytConfig, Dispatchers.IO)

    private fun ch(cdn: String, headend: String = "H1") = TytFavoriteChannel().apply { channelCdnCode = cdn; headendId = headend }

    @Test
    fun addMovesToFrontAndRemoveNeedsAMatch() = runBlocking {
        assertEquals(FetchState.DoneState, useCase.addFav(ch("a")))
        assertEquals(FetchState.DoneState, useCase.addFav(ch("b")))
        assertEquals(FetchState.DoneState, useCase.addFav(ch("a")))
        assertEquals(listOf("a", "b"), useCase.getItems()!!.map { it.channelCdnCode })
        assertTrue(useCase.hasFavorite(ch("b")))
        assertFalse(useCase.hasFavorite(ch("b", "H2")))
        assertTrue(useCase.removeFav("H2", "b") is FetchState.ErrorState)
        assertEquals(FetchState.DoneState, useCase.removeFav("H1", "b"))
        assertEquals(FetchState.DoneState, useCase.removeFavorites(arrayListOf(Meta().apply { content_id = "a" })))
        assertTrue(useCase.getItems()!!.isEmpty())
        assertTrue(useCase.removeFav(ch("a")) is FetchState.ErrorState)
    }

    @Test
    fun corruptStoreReadsAsEmptyAndLimitIs35() = runBlocking {
        prefs.setFavoriteChannel("{not json")
        assertTrue(useCase.getItems()!!.isEmpty())
        repeat(35) { useCase.addFav(ch("c$it")) }
        assertTrue(useCase.isMaxLimit())
    }
}
