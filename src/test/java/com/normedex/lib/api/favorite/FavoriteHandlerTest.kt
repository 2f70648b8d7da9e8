package com.normedex.lib.api.favorite

import com.normedex.lib.api.favorite.obj.FavoriteChannelItemDTO
import com.normedex.lib.api.favorite.obj.FavoriteItemDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Per-account favourites kept through FavoritePrefHelper, as ApiModule builds the handlers. */
@RunWith(RobolectricTestRunner::class)
class FavoriteHandlerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun vodFavouritesArePerAccountAndNeedAnAccount() {
        val handler = FavoriteHandlerVodImpl(FavoritePrefHelper.createVod(context))
        assertFalse(handler.addFavorite(FavoriteItemDTO("s1", "c1")))
        handler.setAccountId("acc-1")
        assertTrue(handler.addFavorite(FavoriteItemDTO("s1", "c1")))
        assertTrue(handler.addFavorite(FavoriteItemDTO("s2", "c2")))
        assertEquals(listOf("s2", "s1"), handler.getFavorites().map { it.seriesId })
        assertTrue(handler.removeFavorite("s1"))
        assertFalse(handler.hasFavorite("s1"))
        handler.setAccountId("acc-2")
        assertTrue(handler.getFavorites().isEmpty())
    }

    @Test
    fun channelListRefusesNewItemsAtTheLimit() {
        val handler = FavoriteHandlerChannelImpl(FavoritePrefHelper.createChannel(context))
        handler.setAccountId("acc-1")
        repeat(FavoriteHandler.FAVORITE_MAX_COUNT) { handler.addFavorite(FavoriteChannelItemDTO("cdn$it", "H1")) }
        assertTrue(handler.isMax())
        assertFalse(handler.addFavorite(FavoriteChannelItemDTO("new", "H1")))
        assertTrue(handler.hasFavorite(FavoriteChannelItemDTO("cdn0", "H1")))
        assertFalse(handler.hasFavorite(FavoriteChannelItemDTO("cdn0", "H2")))
    }
}
