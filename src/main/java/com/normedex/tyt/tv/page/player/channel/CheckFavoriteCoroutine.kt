/*
 * Checks whether one lineup is a favourite: it copies the lineup into a TytFavoriteChannel, asks
 * the presenter's favourite use case and passes the Boolean answer to the callback.
 */
package com.normedex.tyt.tv.page.player.channel

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.tyt.lib.api.user.favorite.TytFavoriteChannel

internal class CheckFavoriteCoroutine(
    private val lineup: EpgLineupDTO,
    private val callback: (Boolean) -> Unit,
    private val presenter: ChPlayerPresenter
) {

    suspend operator fun invoke() {
        val favLineupDTO = TytFavoriteChannel()
        favLineupDTO.set(lineup)
        val useCase = presenter.getFavoriteUseCase()
        callback.invoke(useCase.hasFavorite(favLineupDTO))
    }
}
