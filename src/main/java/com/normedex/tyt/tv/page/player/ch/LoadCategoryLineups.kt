/*
 * Fetches the lineups for the chosen category, records the category actually shown, stores a
 * mutable copy of the lineups on the view model and hands them to the view.
 */
package com.normedex.tyt.tv.page.player.ch

import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO

/**
 * Loads the lineups of a category; an empty favorites category (502) falls back to category 500.
 */
internal class LoadCategoryLineups(private val category: EpgCategoryDTO, private val vm: TvFragmentChPlayerVM) {
    suspend operator fun invoke() {
        var categoryId = category.categoryId
        var lineups: List<EpgLineupDTO>?
        if (category.categoryId != 502) {
            lineups = vm.lineupUseCase.getLineups(vm.deviceId, category.categoryId.toString())
        } else {
            lineups = vm.favoriteChannelUseCase.getLineups(vm.deviceId)
            if (lineups.isNullOrEmpty()) {
                // categoryId is changed as well, so selectedCategory below points to the fallback
                // category rather than the empty one.
                categoryId = 500
                lineups = vm.lineupUseCase.getLineups(vm.deviceId, "500")
            }
        }
        // selectedCategory becomes null when no loaded category has this id.
        vm.selectedCategory = vm.categories.find { it.categoryId == categoryId }
        vm.currentLineups = ArrayList(lineups)
        vm.view.setLineup(lineups)
    }
}
