/*
 * Flips a lineup's favourite status after querying the favourite use case. A non-favourite is
 * added, and the outcome goes to the view through e. A favourite is removed, and the outcome goes
 * through p. After a removal while category 502 is selected, the presenter re-requests the all
 * category, or 502 itself when that is null.
 */
package com.normedex.tyt.tv.page.player.channel

import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.utils.Log
import com.tyt.lib.api.user.favorite.TytFavoriteChannel
import app.userstore.FetchState

internal class ToggleFavoriteCoroutine(
    private val favoriteChannel: EpgLineupDTO,
    private val presenter: ChPlayerPresenter
) {

    suspend operator fun invoke() {
        val favLineup = TytFavoriteChannel()
        favLineup.set(favoriteChannel)
        val useCase = presenter.getFavoriteUseCase()
        val added = !useCase.hasFavorite(favLineup)
        if (added) {
            val addState = useCase.addFav(favLineup)
            Log.e(TAG, "addFav = $addState")
            // Only DoneState counts as success; any other FetchState is passed on as false.
            presenter.getView().e(addState == FetchState.DoneState, favoriteChannel)
        } else {
            val removeState = useCase.removeFav(favLineup)
            if (removeState == FetchState.DoneState) {
                presenter.getView().p(true, favoriteChannel)
            } else {
                presenter.getView().p(false, favoriteChannel)
            }
            // removed from the favourite category being shown, reload it
            val selectedCategory: EpgCategoryDTO? = presenter.getSelectedCategory()
            val allCategory: EpgCategoryDTO? = presenter.getAllCategory()
            // The reload runs whether or not the removal succeeded.
            if (selectedCategory != null && selectedCategory.categoryId == 502) {
                if (allCategory != null) {
                    presenter.requestCategory(allCategory)
                } else {
                    presenter.requestCategory(selectedCategory)
                }
            }
        }
    }

    companion object {
        private const val TAG = "ChPlayerPresenter"
    }
}
