/*
 * Shows an ad logo inside a ConstraintLayout, scales it to the container's width, and reports
 * impression, click, load error and display-time expiry to one listener. Sizing needs two inputs.
 * The container size is measured now or in a global layout callback. The bitmap size is known only
 * after Glide delivers the image started by loadLogo. Both paths call fixLogoSize, which does
 * nothing until both sizes are positive, so whichever arrives last applies the size. After an
 * impression, a main-thread handler schedules the duration limit, which notifies the listener and
 * then tears down through destroy.
 */
package ads.logo

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.normedex.lib.utils.Log
import ads.proxy.ApiConfigHolder
import ad.model.AdItem

class LogoHolder(
    val container: ConstraintLayout,
    val logoView: ImageView,
    val ad: AdItem,
    private val imageUrlBuilder: ApiConfigHolder
) {
    /**
     * Every event carries this holder and its ad, so one listener can serve several holders.
     */
    sealed class Event {
        data class Impression(val holder: LogoHolder, val adObj: AdItem) : Event()
        data class Click(val holder: LogoHolder, val adObj: AdItem) : Event()
        data class Error(val holder: LogoHolder, val adObj: AdItem) : Event()
        data class DurationLimit(val holder: LogoHolder, val adObj: AdItem) : Event()
    }

    /**
     * Only one listener is kept: setEventListener replaces it and destroy clears it, after which
     * events are dropped.
     */
    private var eventListener: ((Event) -> Unit)? = null

    /**
     * Zero means unknown, and getViewWidth and getViewHeight report a size of 1 px or less as 0.
     */
    private var containerWidth = 0
    private var containerHeight = 0

    /**
     * Filled from the loaded bitmap in showBitmap and 0 until then, so sizing attempted before a
     * load stops early.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * This runs before clickListener and durationLimitRunnable below are initialized. That works
     * only because fixLogoSize returns early here, since imageWidth is still 0, before it reaches
     * setOnClickListener.
     */
    init {
        measureContainer()
        if (hasContainerSize()) fixLogoSize() else addGlobalLayoutListener()
    }

    private fun fixLogoSize() {
        if (containerWidth <= 0 || containerHeight <= 0) {
            Log.c(
                tag,
                "tryToFixLogoSize fail, can not calculate logo size, because containerWidth ($containerWidth) x containerHeight($containerHeight) can not calculate"
            )
            return
        }
        if (imageWidth <= 0 || imageHeight <= 0) {
            Log.c(
                tag,
                "tryToFixLogoSize fail, can not calculate logo size, image size can not calculate ($imageWidth x $imageHeight)"
            )
            return
        }

        // Scale the image size relative to a 1920 px wide layout
        val x = containerWidth.toFloat() / 1920
        // Example: a 960 px wide container gives a factor of 0.5, so a 300 x 100 bitmap becomes
        // 150 x 50, with toInt truncating any fraction.
        val updatedWidth = (imageWidth * x).toInt()
        val updatedHeight = (imageHeight * x).toInt()

        // If layoutParams is null, the safe calls skip the size change but the remaining steps
        // still run.
        val params = logoView.layoutParams
        params?.width = updatedWidth
        params?.height = updatedHeight
        Log.e(
            tag,
            " tryToFixLogoSize complete = $updatedWidth x $updatedHeight, $params"
        )
        logoView.layoutParams = params
        logoView.requestLayout()
        logoView.postInvalidate()
        logoView.clearFocus()
        logoView.isFocusable = false

        // The click listener is attached only after sizing succeeds, so clicks before that produce
        // no Click event.
        logoView.setOnClickListener(clickListener)
    }

    private fun getOrCreateGlobalLayoutListener(): ViewTreeObserver.OnGlobalLayoutListener {
        if (globalLayoutListener == null) {
            // Built once and reused, so the same instance can later be removed by this callback or
            // by destroy.
            globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    measureContainer()
                    // A layout pass that still yields no size leaves the listener registered for
                    // the next pass.
                    if (!hasContainerSize()) {
                        return
                    }

                    fixLogoSize()
                    // Removed once the container has a size, even if the image size is still
                    // unknown. showBitmap then finishes sizing with the stored container size.
                    container.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                }
            }
        }
        return globalLayoutListener!!
    }

    private fun getViewHeight(v: View): Int {
        // Prefers the laid-out size, falls back to the measured size, and otherwise returns 0.
        if (v.height > 1) {
            return v.height
        }
        if (v.measuredHeight > 1) {
            return v.measuredHeight
        }
        return 0
    }

    private fun getViewWidth(v: View): Int {
        if (v.width > 1) {
            return v.width
        }
        if (v.measuredWidth > 1) {
            return v.measuredWidth
        }
        return 0
    }

    private fun hasContainerSize(): Boolean {
        if (containerWidth == 0 || containerHeight == 0) {
            Log.c(
                tag,
                " hasContainerSize return false, actual size : (${containerWidth} x ${containerHeight})"
            )
            return false
        }
        return true
    }

    private fun measureContainer() {
        containerWidth = getViewWidth(container)
        containerHeight = getViewHeight(container)
        Log.i(
            tag,
            " container dimens = (${containerWidth} x ${containerHeight})"
        )
    }

    private fun addGlobalLayoutListener() {
        container.viewTreeObserver.addOnGlobalLayoutListener(getOrCreateGlobalLayoutListener())
    }

    /**
     * Repeats the init steps. refresh uses it to re-measure after the container may have changed,
     * and it reuses the same layout listener instance.
     */
    private fun layoutLogo() {
        measureContainer()
        if (hasContainerSize()) fixLogoSize() else addGlobalLayoutListener()
    }

    /**
     * Cancels any duration limit pending from an earlier load, so the timer restarts only after
     * the new impression.
     */
    fun loadLogo(): LogoHolder {
        val logoUrl = ad.data
        handler.removeCallbacks(durationLimitRunnable)
        // A null or empty ad.data reports Error at once and skips loading.
        if (logoUrl.isNullOrEmpty()) {
            eventListener?.invoke(Event.Error(this, ad))
            return this
        }

        val picUrl = imageUrlBuilder.getPicsUrl(logoUrl)

        Log.c(tag, "start load logo = $picUrl")

        // The bitmap is loaded first only to learn its pixel size. The visible image is loaded
        // into logoView separately in showBitmap.
        Glide
            .with(logoView)
            .asBitmap()
            .load(picUrl)
            .into(object : CustomTarget<Bitmap>() {

                private fun showBitmap(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    imageWidth = bitmap.width
                    imageHeight = bitmap.height

                    Log.e(
                        tag,
                        " onLoadingComplete $picUrl, image size  = $imageWidth x $imageHeight"
                    )
                    fixLogoSize()
                    try {
                        Log.c(tag, "setImageBitmap = $bitmap")
                        Glide
                            .with(logoView)
                            .load(picUrl)
                            .into(logoView)

                        // Impression fires once the image is handed to Glide for display, not when
                        // it is actually drawn.
                        eventListener?.invoke(Event.Impression(this@LogoHolder, ad))
                        handler.removeCallbacks(durationLimitRunnable)

                        val durationSec = ad.duration
                        // Duration is in seconds: 5 posts the limit 5000 ms later, and 0 or less
                        // sets no time limit.
                        if (durationSec > 0) {
                            handler.postDelayed(durationLimitRunnable, durationSec * 1000L)
                        }
                    } catch (e: Exception) {

                    }
                }

                override fun onLoadCleared(drawable: Drawable?) {

                }

                override fun onLoadFailed(drawable: Drawable?) {
                    super.onLoadFailed(drawable)
                    Log.c(tag, "onLoadFailed $drawable")
                    // A failed load reports Error, and no retry is made here.
                    eventListener?.invoke(Event.Error(this@LogoHolder, ad))
                }

                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    showBitmap(bitmap, transition)
                }

            })
        return this
    }

    /**
     * Returns this so calls can chain, as in setEventListener(...).loadLogo().
     */
    fun setEventListener(e: ((Event) -> Unit)?): LogoHolder {
        this.eventListener = e
        return this
    }

    /**
     * Two separate try blocks mean a failure while clearing the image still lets the layout
     * listener be removed.
     */
    fun destroy() {
        Log.c(tag, "destroy, globalLayoutListener = ${globalLayoutListener}")

        try {
            eventListener = null

            Glide
                .with(logoView)
                .clear(logoView)

            // Resource id 0 clears the drawable, and the view is then hidden.
            logoView.setImageResource(0)
            logoView.setOnClickListener(null)
            logoView.visibility = View.GONE
        } catch (e: Exception) {
            Log.c(tag, "destroy exception ${e.message}")
        }

        try {
            container.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            globalLayoutListener = null
        } catch (e: Exception) {
            Log.c(tag, "destroy mConstraintLayout.viewTreeObserver exception ${e.message}")
        }
    }

    fun refresh(): LogoHolder {
        layoutLogo()
        return this
    }

    private val clickListener = View.OnClickListener { v: View? ->
        Log.e(tag, "onLogoClick ($v), adObj = $ad")
        eventListener?.invoke(Event.Click(this, ad))
    }

    private val durationLimitRunnable = Runnable {
        notifyDurationLimit()
    }

    /**
     * The listener is notified before destroy because destroy sets eventListener to null.
     */
    private fun notifyDurationLimit() {
        eventListener?.invoke(Event.DurationLimit(this, ad))
        
        destroy()
    }

    companion object {
        const val tag = "LiAdsLogoHolder"
    }
}
