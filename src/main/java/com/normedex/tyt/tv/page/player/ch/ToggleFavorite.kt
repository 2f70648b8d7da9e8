/*
 * Flips the favorite status of a lineup. It checks the current status, then adds or removes the
 * lineup through the view model's favorite use case and reports success or failure to the view.
 * After a removal while the current category is 502, a category is opened again.
 */
package com.normedex.tyt.tv.page.player.ch

import apiresult.ApiResult
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.utils.Log
import com.tyt.lib.api.user.favorite.TytFavoriteChannel

internal class ToggleFavorite(
    private val favChannel: EpgLineupDTO,
    private val vm: TvFragmentChPlayerVM,
) {
    suspend operator fun invoke() {
        val fav = TytFavoriteChannel().apply { set(favChannel) }
        val hasFav = vm.favoriteChannelUseCase.hasFavorite(fav)
        if (!hasFav) {
            val result = vm.favoriteChannelUseCase.addFav(fav)
            Log.e("TvFragmentChPlayerVM", "addFav = $result")
            // Any result other than ApiResult.Success is reported to the view as a failure.
            if (result == ApiResult.Success)
                vm.view.onFavoriteAdded(true, favChannel)
            else vm.view.onFavoriteAdded(false, favChannel)
        } else {
            val result = vm.favoriteChannelUseCase.removeFav(fav)
            if (result == ApiResult.Success)
                vm.view.onFavoriteRemoved(true, favChannel)
            else vm.view.onFavoriteRemoved(false, favChannel)

            val categoryAllDTO = vm.currentCategory
            val prevLineupDTO = vm.previousCategory
            // While the favorites category (502) is current, reopen a category after the removal
            if (categoryAllDTO != null && categoryAllDTO.categoryId == 502) {
                // The previous category is preferred, and the current one is used only when there
                // is none. This runs whether or not the removal succeeded.
                if (prevLineupDTO != null) {
                    vm.openCategory(prevLineupDTO)
                } else {
                    vm.openCategory(categoryAllDTO)
                }
            }
        }
    }
}
