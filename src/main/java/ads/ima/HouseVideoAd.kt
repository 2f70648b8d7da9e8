package ads.ima

import ad.model.AdSession
import adlog2.DeviceType
import ads.proxy.AdApiProxy
import playback.VideoPlayer
import android.view.View
import android.widget.ProgressBar
import com.normedex.lib.liads.LiAdsAdContainer
import com.normedex.lib.utils.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ui.AdConfig

/**
 * Video type house ad: the item's data names the asset, whose URL AdApiProxy resolves; the video
 * plays on the given player, attached to the ad container.
 */
internal class HouseVideoAd(
    adSession: AdSession,
    adUiContainer: LiAdsAdContainer,
    adUiElements: AdConfig?,
    private val scaleRatio: Float,
    private val player: VideoPlayer,
    progressBar: ProgressBar?
) : InStreamAd(adSession, adUiContainer, adUiElements, progressBar) {
    private val scope = MainScope()
    private var urlJob: Job? = null
    private var destroyed = false

    override fun destroy() {
        Log.c(TAG, "destroy()")
        destroyed = true
        urlJob?.cancel()
        player.setOnPreparedListener(null)
        player.setOnErrorListener(null)
        player.setOnCompletedListener(null)
        player.setOnPositionChangeListener(null)
        player.stop()
        adUiContainer.removeAllViews()
    }

    override fun requestAd(eventCallback: ((AdEvent) -> Unit)?) {
        this.eventListener = eventCallback
        eventCallback?.invoke(AdEvent.Request(adSession))
        urlJob = scope.launch {
            AdApiProxy().getAdUrlFlow(adObject).collect { result ->
                if (destroyed) return@collect
                when (result) {
                    is AdApiProxy.AdUrlResult.Success -> play(result.value.toString())
                    is AdApiProxy.AdUrlResult.Error -> {
                        eventCallback?.invoke(AdEvent.Error(adSession, 1000, result.message.toString()))
                        destroy()
                    }
                }
            }
        }
    }

    private fun play(url: String) {
        eventListener?.invoke(AdEvent.LoadCreativeUrl(url, adSession))
        adSession.creativeUrl = url
        if (player.view.id == View.NO_ID) {
            player.view.id = View.generateViewId()
        }
        attachAdView(player.view, scaleRatio)
        player.setOnPreparedListener {
            onRenderStart()
            eventListener?.invoke(AdEvent.Serve(adSession))
            eventListener?.invoke(AdEvent.Impression(adSession))
            setupCountDownUi()
            requestPauseContentPlayer()
            player.play()
        }
        player.setOnPositionChangeListener { position ->
            val duration = player.getDuration()
            if (position > 0L && duration > 0L) {
                updateCountDownUi(duration - position, duration)
            }
        }
        player.setOnCompletedListener {
            adSession.success = true
            showProgressBar()
            eventListener?.invoke(AdEvent.Completed(adSession))
        }
        player.setOnErrorListener { what, extra, message ->
            Log.c(TAG, "player error, what = $what, extra = $extra, msg = $message")
            eventListener?.invoke(AdEvent.Error(adSession, what, message))
            destroy()
        }
        player.setVideoURL(url)
    }

    override fun setPlayerEventListener(amazonTvDevice: DeviceType) {
    }

    companion object {
        private const val TAG = "LiTVHouseAdVideo"
    }
}
