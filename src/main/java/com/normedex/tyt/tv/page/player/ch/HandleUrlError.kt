/*
 * Turns a failure from fetching play URLs into player feedback. An ApiException with code 42000075
 * shows a login card image when the playing lineup's package has one; anything else ends as play
 * error 5602.
 */
package com.normedex.tyt.tv.page.player.ch

import com.normedex.lib.api.ApiException
import com.normedex.lib.utils.Log

internal class HandleUrlError(private val error: Throwable, private val vm: TvFragmentChPlayerVM){
    suspend operator fun invoke() {
        Log.c("TvFragmentChPlayerVM", " getURLsException " + error.message)

        if (error is ApiException && error.liTVError.code == 42000075) {
            vm.nowPlayingLineup?.let {nowPlayingLineup ->
                vm.lineUpDTO.packageInfos.get(nowPlayingLineup.packageInfoId)
                    ?.let { packageInfoDTO ->
                        packageInfoDTO.notLogin?.let { notLogin ->
                            val image = notLogin.image
                            // Every lookup above must succeed and the image must be non-empty. A
                            // null or empty value at any step falls through to the generic error
                            // below.
                            if (!image.isNullOrEmpty()) {
                                val imageUrl = vm.config.getPicsURL(image)
                                vm.updateState(TvFragmentChPlayerVM.PlayerState.LoginCard(notLogin))
                                vm.view.setProgressBarVisible(false)
                                vm.view.showImage(imageUrl)
                                return
                            }
                        }
                    }
            }
        }
        vm.onPlayError(5602, error.message ?: "")
    }
}
