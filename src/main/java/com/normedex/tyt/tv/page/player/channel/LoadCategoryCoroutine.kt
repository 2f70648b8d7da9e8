/*
 * Loads the lineups of one category into the presenter and the view. Category 502 comes from the
 * favourite use case and every other id from the EPG repository. The id that is actually loaded
 * picks the selected category, so asking for 502 with no favourites selects the category whose id
 * is 500.
 */
package com.normedex.tyt.tv.page.player.channel

import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO

internal class LoadCategoryCoroutine(
        private val category: EpgCategoryDTO,
        private val presenter: ChPlayerPresenter
) {

    suspend operator fun invoke() {
        var lineups: List<EpgLineupDTO>
        var categoryId = category.categoryId
        // 502 is the favourite channels category
        if (category.categoryId != 502) {
            lineups = presenter.getEpgRepository().fetchLineup(
                    presenter.getHeadendId(), category.categoryId.toString())
        } else {
            lineups = presenter.getFavoriteUseCase().getLineups(presenter.getHeadendId())
            if (lineups.isNullOrEmpty()) {
                // no favourites, fall back to all channels
                categoryId = 500
                lineups = presenter.getEpgRepository()
                        .fetchLineup(
                                presenter.getHeadendId(),
                                categoryId.toString()
                        )
            }
        }

        // If no presenter category has that id, the selection becomes null.
        val selected = presenter.getCategories().firstOrNull { it.categoryId == categoryId }
        presenter.setSelectedCategory(selected)

        // The presenter keeps its own ArrayList copy, separate from the list handed to the view.
        presenter.setLimitedLineups(ArrayList(lineups))

        presenter.getView().setLineup(lineups)
    }
}
