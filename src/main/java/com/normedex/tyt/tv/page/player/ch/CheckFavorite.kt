/*
 * Wraps the lineup in a TytFavoriteChannel, asks the view model's favorite use case whether it is
 * already saved, and passes the answer to the callback.
 */
package com.normedex.tyt.tv.page.player.ch

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.tyt.lib.api.user.favorite.TytFavoriteChannel

internal class CheckFavorite(
    private val lineup: EpgLineupDTO,
    private val callback: (isFav: Boolean) -> Unit,
    private val vm: TvFragmentChPlayerVM,
) {
    suspend operator fun invoke() {

        val favorite = TytFavoriteChannel().apply { set(lineup) }
        val hasFavorite = vm.favoriteChannelUseCase.hasFavorite(favorite)
        callback.invoke(hasFavorite)
    }
}
