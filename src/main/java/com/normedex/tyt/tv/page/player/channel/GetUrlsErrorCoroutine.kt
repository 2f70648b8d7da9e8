/*
 * Handles a failed URL request for the channel player. A login-required ApiException whose
 * now-playing lineup maps, through its packageInfoId, to a package with a non-empty notLogin image
 * switches the presenter to LoginCardState, hides the progress bar and passes the picture URL to
 * the view; every other case forwards error 5602.
 */
package com.normedex.tyt.tv.page.player.channel

import com.normedex.lib.api.ApiException
import com.normedex.lib.utils.Log

internal class GetUrlsErrorCoroutine(
    private val error: Throwable,
    private val presenter: ChPlayerPresenter
) {

    suspend operator fun invoke() {
        Log.c(TAG, " getURLsException " + error.message)

        // 42000075: playback needs a login, show the login card if the package has one
        if (error is ApiException && error.liTVError.code == 42000075) {
            val nowPlayingLineup = presenter.getNowPlayingLineup()
            if (nowPlayingLineup != null) {
                val lineUpDTO = presenter.getLineUpData()
                // A null lineup data object, an unknown packageInfoId or a missing notLogin entry
                // each give null here and fall through to the generic error.
                val packageInfoReason = lineUpDTO?.let {
                    lineUpDTO
                        .packageInfos.get(nowPlayingLineup.packageInfoId)
                        ?.notLogin
                }
                if (packageInfoReason != null) {
                    val picUrl = packageInfoReason.image
                    if (!picUrl.isNullOrEmpty()) {
                        val epgConfig = presenter.getConfig()
                        val url = epgConfig.getPicsURL(picUrl)
                        presenter.setState(ChPlayerPresenter.ChPlayerState.LoginCardState(packageInfoReason))
                        presenter.getView().setProgressBarVisible(false)
                        presenter.getView().d(url)
                        return
                    }
                }
            }
        }
        // An exception without a message is forwarded with an empty string.
        presenter.forwardError(5602, error.message ?: "")
    }

    companion object {
        private const val TAG = "ChPlayerPresenter"
    }
}
