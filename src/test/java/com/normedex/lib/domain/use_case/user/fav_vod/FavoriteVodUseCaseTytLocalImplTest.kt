package com.normedex.lib.domain.use_case.user.fav_vod

import app.api.SeriesProgramListApi
import app.userstore.FetchState
import app.userstore.SharedUserPrefs
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.JsonParserGsonImpl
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

/** Favourite VOD kept on the device (TYT build), with their cards from the stand-in content service. */
@RunWith(RobolectricTestRunner::class)
class FavoriteVodUseCaseTytLocalImplTest {
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ILiTVConfig::class.java)) { _, m, _ ->
        when (m.name) {
            "getOfiiiCdiUrl" -> StubServer.baseUrl + "/svc/ofiii_cdi/"
            "getDeviceType" -> "tv"
            else -> null
        }
    } as ILiTVConfig
    private val useCase = FavoriteVodUseCaseTytLocalImpl(SharedUserPrefs(RuntimeEnvironment.getApplication()), config,
        SeriesProgramListApi(Dispatchers.IO, OkHttpClient.Builder(), false, JsonParserGsonImpl()), Dispatchers.IO)

    private fun vod(seriesId: String, contentId: String) = TytFavoriteVod().apply { this.seriesId = seriesId; this.contentId = contentId }

    @Test
    fun addListFilterAndRemove() = runBlocking {
        useCase.addFav(vod("M001", "M001"))
        useCase.addFav(vod("S100", "S100-1-1"))
        assertEquals(FetchState.DoneState, useCase.addFav(vod("M001", "M001")))
        assertEquals(listOf("M001", "S100"), useCase.getPrograms()!!.map { it.series_id })
        assertEquals(listOf("S100"), useCase.getPrograms("drama")!!.map { it.series_id })
        assertTrue(useCase.hasFavorite("S100"))
        assertEquals(FetchState.DoneState, useCase.removeFav("S100"))
        assertFalse(useCase.hasFavorite("S100"))
        assertTrue(useCase.removeFav("S100") is FetchState.ErrorState)
    }
}
