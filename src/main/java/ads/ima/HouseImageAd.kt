/*
 * Shows one still image as an in-stream ad for a set number of seconds and reports each stage
 * through AdEvent callbacks. requestAd resolves the image address, emits Request and
 * LoadCreativeUrl, and has Glide load the image into a view placed in the container. The nested
 * listener then takes one of two paths. On failure it reports Error and tears down. On success it
 * emits Serve and Impression, sets up the countdown overlay, asks for the content player to pause
 * and starts a one-second CountDownTimer, whose finish marks the session successful and emits
 * Completed. destroy clears the Glide request, empties the container and cancels any timer.
 */
package ads.ima

import ad.model.AdSession
import ads.proxy.ApiConfigHolder
import adlog2.DeviceType
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.normedex.lib.liads.LiAdsAdContainer
import com.normedex.lib.utils.Log
import ui.AdConfig

/**
 * Image type house ad
 */
internal class HouseImageAd(
    adSession: AdSession,
    adUiContainer: LiAdsAdContainer,
    adUiElements: AdConfig?,
    private val scaleRatio: Float,
    progressBar: ProgressBar?,
    private val scaleType: ImageView.ScaleType?
) : InStreamAd(adSession, adUiContainer, adUiElements, progressBar) {
    /**
     * The view gets a generated id in init because applyScaleRatio addresses it by id inside a
     * ConstraintSet.
     */
    private val imageView = ImageView(adUiContainer.getContext())
    private var countDownTimer: CountDownTimer? = null
    /**
     * Ad length in milliseconds, filled by requestAd and read by startCountDown; it stays 0 until
     * requestAd runs.
     */
    private var lastedDuration: Long = 0

    init {
        adUiContainer.removeAllViews()
        // The id must exist before attachAdView, whose scaling step constrains the view by that
        // id.
        imageView.setId(View.generateViewId())
        attachAdView(imageView, scaleRatio)
        imageView.scaleType = scaleType
    }

    /**
     * An exception from clearing the Glide request is swallowed, so the container is still emptied
     * and the timer still cancelled.
     */
    override fun destroy() {
        try {
            Log.c(TAG, "destroy()")
            Glide.with(imageView).clear(imageView)
        } catch (ignored: Exception) {
        }
        adUiContainer.removeAllViews()
        //移除Handler
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * The callback is kept in eventListener so that the timer callbacks and base-class helpers can
     * still emit events after this method returns; any exception below is reported as Error code
     * 1000 and followed by destroy.
     */
    override fun requestAd(eventCallback: ((AdEvent) -> Unit)?) {
        this.eventListener = eventCallback
        try {
            adSession!!.log("HouseImageAd data (maybe pic path) : " + adObject!!.data)
            if (eventCallback != null) eventCallback.invoke(InStreamAd.AdEvent.Request(adSession))
            // Clearing first drops any earlier load on this view, so a repeated requestAd does not
            // leave the old image showing.
            Glide.with(imageView).clear(imageView)
            // The whole image is the click target and emits Click with this session.
            imageView.setOnClickListener({ v: View? ->
                if (eventCallback != null) eventCallback.invoke(InStreamAd.AdEvent.Click(adSession))
            })
            var imageUrl = adObject!!.data
            Log.e(TAG, "requestAd before imageUrl = " + imageUrl + ", adObj = " + adObject!!.toString())
            // A relative path is resolved through ApiConfigHolder.getPicsUrl. Anything starting
            // with "http", including "https", is used unchanged.
            if (!imageUrl.startsWith("http")) {
                imageUrl = ApiConfigHolder.getPicsUrl(imageUrl)
            }
            // The event carries the address after any relative path has been rewritten.
            if (eventCallback != null) {
                eventCallback.invoke(
                    AdEvent.LoadCreativeUrl(
                        imageUrl,
                        adSession
                    )
                )
            }

            // For example, a duration of 15 gives 15000 ms; a duration of 0 gives 0 and ends in
            // Error 1005 once the image is ready.
            lastedDuration = adObject!!.duration * 1000L //in millisecond
            Log.e(
                TAG, ("requestAd imageUrl = " + imageUrl
                        + ", adObj = " + adObject!!.toString()
                        + ", mImageView = " + imageView
                        + ", lastedDuration = " + lastedDuration
                        + ", mImageView.visi = " + imageView.visibility)
            )
            // The disk cache is off, so each request fetches the image again, and RGB_565 decoding
            // uses two bytes per pixel instead of four; both listener callbacks return false, so
            // Glide still does its own handling of the result.
            Glide.with(imageView)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .listener(ImageLoadListener(eventCallback, this))
                .into(imageView)
            imageView.postInvalidate()
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.c(TAG, "requestAd exception " + ex.message)
            if (eventCallback != null) eventCallback.invoke(
                InStreamAd.AdEvent.Error(
                    adSession, 1000, ex.message.toString()
                )
            )
            destroy()
        }
    }

    /**
     * A still image has no player events, so nothing is registered.
     */
    override fun setPlayerEventListener(amazonTvDevice: DeviceType) {
    }

    /**
     * Cancelling any earlier timer means a second call replaces the countdown instead of running
     * two in parallel.
     */
    private fun startCountDown() {
        Log.c(TAG, "doCountDown(), lastedDuration = " + lastedDuration)
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        if (lastedDuration <= 0) {
            Log.c(TAG, "doCountDown() fail, duration = " + lastedDuration + ", <= 0, destroy")
            if (eventListener != null) eventListener!!.invoke(
                InStreamAd.AdEvent.Error(
                    adSession, 1005, "duration <= 0"
                )
            )
            destroy()
            return
        }
        // With 15000 ms, onTick fires about once a second with the remaining time counting down,
        // and each tick passes remaining and total to updateCountDownUi.
        countDownTimer = object : CountDownTimer(lastedDuration, (1 * 1000).toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                updateCountDownUi(millisUntilFinished, lastedDuration)
            }

            override fun onFinish() {
                // Success is set here and again by Completed's init; showProgressBar brings back
                // the bar that onRenderStart hid.
                adSession.success = true
                showProgressBar()
                if (eventListener != null) eventListener!!.invoke(
                    InStreamAd.AdEvent.Completed(
                        adSession
                    )
                )
            }
        }.start()
    }

    /**
     * Bridges Glide's result to the ad: it holds the same callback that requestAd received and
     * drives the ad's teardown or playback steps.
     */
    private class ImageLoadListener(
        private val callback: ((AdEvent) -> Unit)?,
        private val houseImageAd: HouseImageAd
    ) : RequestListener<Drawable?> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            Log.c(TAG, "Glide onLoadFailed(), " + e)
            if (callback != null) callback.invoke(
                InStreamAd.AdEvent.Error(
                    houseImageAd.adSession, 1000, e?.message.toString()
                )
            )
            // Load failure ends the ad here, after the Error event has been sent.
            houseImageAd.destroy()
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            Log.i(TAG, "Glide onResourceReady()")
            // The order matters: the progress bar is hidden, Serve and Impression are sent, the
            // overlay is attached and a pause is requested, and only then does the countdown
            // start, so timing begins once the image is displayed.
            houseImageAd.onRenderStart()
            if (callback != null) callback.invoke(
                InStreamAd.AdEvent.Serve(
                    houseImageAd.adSession
                )
            )
            if (callback != null) callback.invoke(
                InStreamAd.AdEvent.Impression(
                    houseImageAd.adSession
                )
            )
            houseImageAd.setupCountDownUi()
            houseImageAd.requestPauseContentPlayer()
            houseImageAd.startCountDown()
            return false
        }
    }

    companion object {
        private const val TAG = "LiTVHouseAdImage"
    }
}
