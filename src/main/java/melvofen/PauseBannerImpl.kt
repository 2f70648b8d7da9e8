/*
 * Draws an image pause banner into a ConstraintLayout and reports what happens to it through the
 * inherited callback. Both show and update go through renderBanner, which clears the container and
 * then rebuilds the image, an optional close icon and the touch handling. show passes true, so the
 * image load reports Impression or Error; update passes false, so it reloads without reporting. A
 * click on the image sends Click, a touch-down that reaches the container itself sends
 * OtherAreaClick, and the close icon removes everything without sending an event.
 */
package melvofen

import ad.model.AdItem
import ads.proxy.ApiConfigHolder
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.normedex.lib.utils.Log
import com.normedex.tyt.R

class PauseBannerImpl(
    val adObj: AdItem,
    private val container: ConstraintLayout,
    private val imageResolver: ApiConfigHolder,) : AdBannerController() {

    private fun renderBanner(reportEvents: Boolean) {
        container.removeAllViews()
        // An empty item reports SchemaError and leaves the container empty, because the views were
        // already removed above.
        if (adObj.isEmpty) {
            getCallback()?.let { it(AdBannerEvent.SchemaError(adObj)) }
            return
        }
        if (adObj.isImage) {
            // Items that are not both image and isLitv draw nothing and send no event.
            if (adObj.isLitv) {
                val lps = ConstraintLayout.LayoutParams(
                    container.resources.getDimensionPixelOffset(R.dimen.pause_banner_width),
                    container.resources.getDimensionPixelOffset(R.dimen.pause_banner_height)
                )
                // Constraining all four sides to the parent centres the fixed-size banner in the
                // container.
                lps.leftToLeft = ConstraintSet.PARENT_ID
                lps.rightToRight = ConstraintSet.PARENT_ID
                lps.topToTop = ConstraintSet.PARENT_ID
                lps.bottomToBottom = ConstraintSet.PARENT_ID

                val imageView = ImageView(container.getContext())
                imageView.setFocusable(false)
                // The generated id lets the close icon's constraints refer to this view.
                imageView.setId(View.generateViewId())

                container.addView(imageView, lps)

                if (container.resources.getBoolean(R.bool.pause_banner_close_enabled)) {
                    val lpsCloseBtn = ConstraintLayout.LayoutParams(
                        container.resources.getDimensionPixelOffset(R.dimen.pause_banner_close_width),
                        container.resources.getDimensionPixelOffset(R.dimen.pause_banner_close_height)
                    )
                    // Centre-crop is set only when the close icon is enabled; otherwise the image
                    // keeps ImageView's default scaling.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)

                    val closeIcon = ImageView(container.getContext())

                    closeIcon.setImageResource(R.drawable.pause_banner_close)
                    // The icon's left edge sits at the image's right edge, and its top is aligned
                    // with the image's top.
                    lpsCloseBtn.leftToRight = imageView.id
                    lpsCloseBtn.topToTop = imageView.id

                    container.addView(closeIcon, lpsCloseBtn)

                    closeIcon.setOnClickListener(View.OnClickListener { view: View -> onCloseClick(view) })
                }

                imageView.setOnClickListener(View.OnClickListener { view: View -> onBannerClick(view) })
                container.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                            Log.log(LOG_TAG, "onAdContainer onOtherArea touch")
                            getCallback()?.let {
                                it(AdBannerEvent.OtherAreaClick((adObj)))
                            }
                        }
                        // Returning false leaves the event unconsumed, so the container's own
                        // touch handling still runs.
                        return false
                    }
                })
                val requestListener = ImageLoadListener(reportEvents, this)

                Glide.with(container)
                    .load(imageResolver.getPicsUrl(adObj.data))
                    .listener(requestListener)
                    .into(imageView)
            }
        }
    }

    /**
     * The callback is kept, so a later show or update draws the banner again.
     */
    private fun onCloseClick(view: View?) {
        container.setOnTouchListener(null)
        container.removeAllViews()
    }

    private fun onBannerClick(view: View?) {
        getCallback()?.let { it(AdBannerEvent.Click(adObj)) }
    }

    /**
     * Reports Glide load results to the owner's callback, but only when reportEvents is true.
     */
    class ImageLoadListener(private val reportEvents: Boolean, private val owner: PauseBannerImpl
    ) : RequestListener<Drawable?> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
            if (reportEvents) {
                owner.getCallback()?.let { it(AdBannerEvent.Error(owner.adObj, e)) }
            }
            // Returning false lets Glide go on with its default failure handling on the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return onImageLoaded(resource, model, target, dataSource, isFirstResource)
        }

        fun onImageLoaded(
            drawable: Drawable,
            model: Any,
            target: Target<Drawable?>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            if (reportEvents) {
                owner.getCallback()?.let { it(AdBannerEvent.Impression((owner.adObj))) }
            }
            // Returning false lets Glide place the drawable into the image view itself.
            return false
        }

    }

    override fun release() {
        // Clearing the callback first means that a load finishing after release reports nothing.
        assignCallback(null)
        container.removeAllViews()
        container.setOnTouchListener(null)
    }

    override fun show() {
        renderBanner(true)
    }

    override fun update() {
        super.update()
        renderBanner(false)
    }

    companion object {
        private const val LOG_TAG = "LiAdsBannerAdLiTVPauseBannerImpl"
    }
}
