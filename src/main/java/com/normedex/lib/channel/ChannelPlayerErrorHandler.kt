/*
 * Turns a failure from fetching channel URLs into on-screen state and an error callback on the
 * ChannelPlayerView it extends. API errors are split by their LiTV error code, while a socket
 * timeout and other I/O errors get the fixed codes 5502 and 5500. Anything that no branch returns
 * from ends in the 5602 callback. It reads the view's nowLineup, lineUpDTO and dataManager to
 * build the login card.
 */
package com.normedex.lib.channel

import com.normedex.lib.api.ApiException
import com.normedex.lib.utils.Log
import java.io.IOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException

/**
 * Error handling for URL/playback fetch failures: LiTV API errors,
 * network I/O errors, and unexpected exceptions.
 */
internal suspend fun ChannelPlayerView.handlePlayerError(exception: Throwable) {
    Log.c("ChannelPlayerView", " getURLsException ${exception.message}, $exception")

    if (exception is ApiException) {
        Log.c("ChannelPlayerView", "getURLsException code = ${exception.liTVError.code}, ${exception.liTVError.message}")
        // -32000 and any unlisted code both stop playback with the same error text. They differ in
        // that -32000 passes shouldPlaybackGoBack false plus the not-available message, while
        // other codes pass true and no message.
        when (exception.liTVError.code) {
            -32000 -> {
                setProgressBarVisibleFor(false)
                showError(getChannelNotAvailableMessage(), "$errorCodeMessage : ${exception.liTVError.code} - ${exception.liTVError.message}")
                stop()
                callbackErrorFromView(exception.liTVError.code, false, getChannelNotAvailableMessage())
                return
            }

            // This case returns only when the current lineup's package has a notLogin entry with a
            // non-empty image. Otherwise control leaves the when and reaches the 5602 fallback at
            // the end, for example with a null nowLineup or an empty image string.
            42000075 -> {
                val currentNowPlayingLineupDTO = nowLineup
                if (currentNowPlayingLineupDTO != null) {
                    // Any null along this chain, including a packageInfoId with no map entry,
                    // yields null and so leads to the fallback.
                    val purchaseInfo = lineUpDTO
                        ?.packageInfos?.get(currentNowPlayingLineupDTO.packageInfoId)?.notLogin
                    if (purchaseInfo != null) {
                        val image = purchaseInfo.image
                        if (!image.isNullOrEmpty()) {
                            val imageUrl = dataManager.getPicsURL(image)
                            setState(ChannelPlayerView.PlayerState.LoginCardState(purchaseInfo))
                            setProgressBarVisibleFor(false)
                            showLogoFor(imageUrl)
                            return
                        }
                    }
                }
            }

            else -> {
                setProgressBarVisibleFor(false)
                showError(getChannelNotAvailableMessage(), "$errorCodeMessage : ${exception.liTVError.code} - ${exception.liTVError.message}")
                stop()
                callbackErrorFromView(exception.liTVError.code, true)
                return
            }
        }
    } else if (exception is SocketTimeoutException) {
        exception.printStackTrace()
        Log.c("ChannelPlayerView", "SocketTimeoutException = $exception")
        setProgressBarVisibleFor(false)
        showError(getChannelNotAvailableMessage(), "SocketTimeoutException")
        stop()
        callbackErrorFromView(5502, false, getChannelIOErrorMessage())
        return

    } else if (exception is IOException || exception is UnknownHostException || exception is ConnectException || exception is MalformedURLException || exception is ProtocolException || exception is UnknownServiceException) {
        exception.printStackTrace()
        Log.c("ChannelPlayerView", "IOException = $exception")
        // Unlike the timeout branch, this path shows no error text and does not call stop.
        setProgressBarVisibleFor(false)
        callbackErrorFromView(5500, false, getChannelIOErrorMessage())
        return
    }

    // Reached by exceptions outside the branches above and by a 42000075 error without a usable
    // login image.
    Log.c("ChannelPlayerView", "other exception $exception")
    callbackErrorFromView(5602, false)
}
