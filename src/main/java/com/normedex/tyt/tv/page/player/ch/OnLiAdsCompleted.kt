/*
 * Chooses what the player does once an ad finishes. Pre- and mid-rolls resume the already loaded
 * service URL. A stand-by ad fetches a new one and resumes at the saved stand-by position.
 * Post-rolls, including content-pool ads with an inner post-roll, replay the current lineup. Each
 * path that plays needs vm.nowPlayingLineup, and other ad types do nothing.
 */
package com.normedex.tyt.tv.page.player.ch

import com.normedex.lib.liads.LiAdsType
import com.normedex.lib.utils.Log
import errormsg.getErrMsg

internal class OnLiAdsCompleted(private val ad: LiAdsType, private val vm: TvFragmentChPlayerVM) {
    suspend operator fun invoke() {
        when (ad) {
            is LiAdsType.ContentPool -> {
                // Only an inner post-roll leads to playback; the other inner types fall into empty
                // branches.
                when (ad.innerType()) {
                    LiAdsType.PostRoll -> {
                        val nowPlayingLineupDTO = vm.nowPlayingLineup
                        if (nowPlayingLineupDTO == null) {
                            vm.getURLsFailed()
                            return
                        }

                        vm.updateState(TvFragmentChPlayerVM.PlayerState.Loading)
                        Log.c("TvFragmentChPlayerVM", "onLiAdsCompleted ContentPool, ${nowPlayingLineupDTO.noAndTitle}")
                        vm.playLineup(nowPlayingLineupDTO)
                    }

                    is LiAdsType.External,
                    is LiAdsType.ContentPool -> {
                    }

                    LiAdsType.StandBy -> {
                    }

                    LiAdsType.Overlay,
                    LiAdsType.MidRoll,
                    LiAdsType.PreRoll,
                    LiAdsType.Pause -> {
                    }

                    LiAdsType.Idle -> {
                    }
                }
            }

            LiAdsType.PreRoll,
            LiAdsType.MidRoll -> {
                val nowPlayingLineupDTO = vm.nowPlayingLineup
                if (nowPlayingLineupDTO == null) {
                    Log.c(
                        "TvFragmentChPlayerVM",
                        "onLiAdsCompleted $ad, loadServiceUrlDTO not null, but nowPlayingLineupDTO is null"
                    )
                    // This path reports code 5014, while the post-roll paths call getURLsFailed
                    // without one.
                    vm.getURLsFailed(5014)
                    return
                }
                val moment = vm.nowPlayingSchedule
                // The playback position helper works out the start position from the lineup and
                // the current schedule.
                val startPosition = vm.playbackPositionHelper.getSeekToPosition(nowPlayingLineupDTO, moment)
                vm.playLoadServiceUrl(vm.loadServiceUrlDTO, startPosition)
            }

            LiAdsType.StandBy -> {
                try {
                    // Zero or less means no position was saved, so nothing is played.
                    if (vm.standByPosition <= 0L) {
                        return
                    }
                    // With no lineup playing, this throws inside the try and ends in the 9999
                    // error message.
                    val nowPlayingLineupDTO = vm.nowPlayingLineup!!

                    val moment = vm.nowPlayingSchedule
                    val loginDTO = vm.accountRepository.account

                    val convertedChannelId = vm.channelIdConverter.convert(nowPlayingLineupDTO, moment)

                    // Without an account, empty strings are sent as the account id and token.
                    val loadServiceUrlDTO = vm.loadServiceUrlUseCase.getLoadServiceUrl(
                        loginDTO?.accountId ?: "",
                        loginDTO?.token ?: "",
                        vm.config.deviceType,
                        nowPlayingLineupDTO.contentType,
                        convertedChannelId
                    )

                    vm.loadServiceUrlDTO = loadServiceUrlDTO
                    vm.playLoadServiceUrl(vm.loadServiceUrlDTO, vm.standByPosition)
                    // Cleared after use, so a later stand-by completion without a new position
                    // returns at the check above.
                    vm.standByPosition = 0L

                } catch (e: Exception) {
                    e.printStackTrace()
                    vm.view.showError(vm.context.getErrMsg(9999))
                }

            }

            // Same steps as the content-pool post-roll branch.
            LiAdsType.PostRoll -> {
                val nowPlayingLineupDTO = vm.nowPlayingLineup
                if (nowPlayingLineupDTO == null) {
                    vm.getURLsFailed()
                    return
                }

                vm.updateState(TvFragmentChPlayerVM.PlayerState.Loading)
                Log.c("TvFragmentChPlayerVM", "onLiAdsCompleted PostRoll, ${nowPlayingLineupDTO.noAndTitle}")
                vm.playLineup(nowPlayingLineupDTO)

            }

            else -> {}
        }
    }

}
