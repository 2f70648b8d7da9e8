package com.normedex.lib.domain.use_case.user.fav_ch

import app.config.TytConfig
import app.userstore.FetchState
import app.userstore.SharedUserPrefs
import com.google.gson.Gson
import com.normedex.lib.api.account.obj.LoginDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.query.EpgLineupQueryDao
import com.normedex.lib.api.favorite.FavoriteHandlerChannelImpl
import com.normedex.lib.api.favorite.FavoritePrefHelper
import com.normedex.lib.domain.account.LiTVAccountHolderImpl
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

/** The players' favourite key (toggle/isFavorite) and the favourites list, in both builds' use cases. */
@RunWith(RobolectricTestRunner::class)
class FavoriteChannelToggleTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Answers getLineups(headendId, cdnCodes) with one lineup per code, in the order asked. */
    private val dao = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EpgLineupQueryDao::class.java)) { _, _, args ->
        (args[1] as List<*>).map { lineup(it as String) }
    } as EpgLineupQueryDao

    private fun lineup(cdn: String) = EpgLineupDTO().apply { this.cdn = cdn; headendId = "H1" }

    private fun toggleAndList(useCase: FavoriteChannelUseCase) = runBlocking {
        assertEquals(FetchState.DoneState, useCase.toggle(lineup("a")))
        assertEquals(FetchState.DoneState, useCase.toggle(lineup("b")))
        assertTrue(useCase.isFavorite(lineup("a")))
        assertEquals(listOf("b", "a"), useCase.getLineups("H1")!!.map { it.cdn })
        assertEquals(FetchState.DoneState, useCase.toggle(lineup("a")))
        assertFalse(useCase.isFavorite(lineup("a")))
        assertEquals(FetchState.DoneState, useCase.removeFav("H1", "b"))
        assertTrue(useCase.getLineups("H1")!!.isEmpty())
    }

    @Test
    fun tytLocalStore() = toggleAndList(FavoriteChannelUseCaseTytLocalImpl(dao, SharedUserPrefs(context), TytConfig, Dispatchers.IO))

    @Test
    fun liTVAccountStoreNeedsALogin() {
        val holder = LiTVAccountHolderImpl(context)
        val useCase = FavoriteChannelUseCaseImpl(holder, dao, FavoriteHandlerChannelImpl(FavoritePrefHelper.createChannel(context)), TytConfig, Dispatchers.IO)
        runBlocking {
            assertEquals(FetchState.LoadingState, useCase.toggle(lineup("a")))
            assertEquals(null, useCase.getLineups("H1"))
        }
        holder.setAccount("demo", Gson().fromJson("""{"account_id":"A0001","token":"tok"}""", LoginDTO::class.java))
        toggleAndList(useCase)
    }
}
