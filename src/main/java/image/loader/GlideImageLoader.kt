/*
 * Shows an ImageRequest's image through Glide along one of three paths chosen in load. Android
 * resource URLs go straight to the view. A request with a target view goes to loadWithGlide, which
 * puts the plain bitmap in the main view and a StackBlur copy in the target view. Any other
 * request becomes a Glide drawable request sized from the view. options, cachedOptions and
 * cacheLevel persist across calls, so load runs resetCache before getCachedOptions whenever the
 * request's level differs, and each path catches and logs exceptions rather than throwing them.
 */
package image.loader

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import app.util.StackBlur
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition

/**
 * Loads an ImageRequest into its view. One RequestOptions instance is kept and tied to the last
 * cacheLevel seen, so requests with different levels replace each other's cached options.
 */
class GlideImageLoader : ImageLoader {

    companion object {
        private const val TAG = "Glide"
    }

    /**
     * A caller may assign its own transformation before the first cached build, but resetCache
     * sets it back to null on any level change.
     */
    var options: RoundedCorners? = null
    private var cachedOptions: RequestOptions? = null
    /**
     * Starts at -1, the same as ImageRequest.Builder's default, so a first request that never sets
     * a level does not trigger resetCache.
     */
    var cacheLevel = -1
        private set
    /**
     * Renames the JVM getter of the lazy property so it does not clash with the
     * getDefaultOptions() method declared below.
     */
    @get:JvmName("defaultOptionsLazy")
    private val defaultOptions: RequestOptions by lazy { createDefaultOptions() }

    private fun createDefaultOptions(): RequestOptions {
        val defaultOptions = RequestOptions()
        return defaultOptions
    }

    private fun loadWithGlide(request: ImageRequest, targetImageView: ImageView) {
        val imageView = request.imageView
        val imageUrl = request.url

        // The target view is emptied and hidden first and is only made visible again once a
        // blurred bitmap has been set in it.
        targetImageView.setImageDrawable(null)
        targetImageView.setVisibility(View.GONE)

        val imageBuilder = if (imageUrl.startsWith("android.resource")) {
            Glide.with(targetImageView).asBitmap().load(Uri.parse(imageUrl))
        } else {
            Glide.with(targetImageView).asBitmap().load(imageUrl)
        }

        // A CustomTarget built without a size asks Glide for the bitmap at its original size,
        // since no override is set on this path.
        imageBuilder
            .into(object : CustomTarget<Bitmap?>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    applyBitmap(resource, transition)
                }

                // The plain bitmap goes to the main view and a blurred copy to the target view; a
                // failure in the first step is logged and the blur still runs.
                private fun applyBitmap(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    imageView?.let {
                        try {
                            val resizeBitmap =
                                BitmapDrawable(imageView.resources, resource)
                            imageView.setImageDrawable(resizeBitmap)
                        } catch (ignored: java.lang.Exception) {
                            ignored.printStackTrace()
                        }
                    }

                    try {
                        val blurredBitmap =
                            StackBlur.blur(
                                resource,
                                request.quality,
                                false,
                                request.centerCrop
                            )
                        targetImageView.setImageBitmap(blurredBitmap)
                        targetImageView.setVisibility(View.VISIBLE)

                        // With no success callback the main view is shown here; with one, showing
                        // it is left to the callback.
                        if (request.successCallback == null) {
                            imageView.setVisibility(View.VISIBLE)
                        } else {
                            request.successCallback.invoke()
                        }
                    } catch (ignored: java.lang.Exception) {
                        ignored.printStackTrace()
                        Log.e(TAG, " blur exception " + ignored.message)

                        // On a blur failure the target view goes back to the empty, hidden state
                        // it was given before loading.
                        targetImageView.setImageDrawable(null)
                        targetImageView.setVisibility(View.GONE)
                    }
                }
            })
    }

    private fun getDefaultOptions(): RequestOptions {
        return defaultOptions
    }

    /**
     * Built once from the current cacheLevel and reused until resetCache. An options instance
     * assigned from outside beforehand is used instead of a new RoundedCorners.
     */
    private fun getCachedOptions(): RequestOptions {
        if (cachedOptions != null) {
            return cachedOptions!!
        }

        if (options == null) {
            options = RoundedCorners(cacheLevel)
        }

        cachedOptions = RequestOptions.bitmapTransform(options!!)
        return cachedOptions!!
    }

    /**
     * Both cached values are dropped before the level changes, so the next getCachedOptions builds
     * RoundedCorners from the new level, for example radius 16 after a request at 8.
     */
    private fun resetCache(cacheLevel: Int) {
        options = null
        cachedOptions = null

        this.cacheLevel = cacheLevel
    }

    override fun clear(imageView: ImageView) {
        try {
            if (imageView.context == null) {
                Log.e(TAG, "clear image fail, imageView.context is null")
                return
            }
            Glide.with(imageView).clear(imageView)
            imageView.setLayerType(View.LAYER_TYPE_NONE, null)
        } catch (ignored: java.lang.Exception) {
            ignored.printStackTrace()
            Log.e(TAG, "Exception " + ignored.message)
        }
    }

    override fun load(request: ImageRequest) {
        val imageView = request.imageView
        val imageUrl = request.url

        if (request.fadeIn) {
            clear(imageView)
        }

        // Android resource URLs skip Glide and all options: the view decodes the URI itself and
        // the success callback runs at once, before load returns.
        if (imageUrl.startsWith("android.resource")) {
            imageView.setImageURI(Uri.parse(imageUrl))
            request.successCallback?.invoke()
            return
        }

        try {
            val targetImageView = request.targetView
            // A target view sends the request down the blur path, so the cacheLevel, priority and
            // sizing steps below do not apply to it.
            if (targetImageView != null) {
                loadWithGlide(request, targetImageView)
                return
            }

            val hardwareLayer = request.hardwareLayer

            val viewWidth = imageView.width
            val viewHeight = imageView.height
            Log.e(
                TAG,
                "image view size = " + viewWidth + " x " + viewHeight + ", imageURL = " + imageUrl
            )

            if (request.cacheLevel != cacheLevel) {
                resetCache(request.cacheLevel)
            }

            val requestOptions: RequestOptions
            // A level above 0 means RoundedCorners with that value as its radius in pixels, and 0
            // or below means no transformation. A null bitmapConfig makes the !! throw, the catch
            // at the end logs it, and nothing loads.
            if (cacheLevel > 0) {
                requestOptions = getCachedOptions().format(request.bitmapConfig!!) as RequestOptions
            } else {
                requestOptions = getDefaultOptions().format(request.bitmapConfig!!) as RequestOptions
            }

            // The when covers every subclass of the sealed ImageRequest.Priority, so a new
            // subclass must be mapped here for this to compile.
            val priority = when (request.priority) {
                ImageRequest.Priority.Normal -> Priority.NORMAL
                ImageRequest.Priority.High -> Priority.HIGH
                ImageRequest.Priority.Low -> Priority.LOW
                ImageRequest.Priority.Immediate -> Priority.IMMEDIATE
            }

            val requestBuilder = Glide.with(imageView)
                .load(imageUrl)
                .priority(priority)

            // Before layout both sizes are 0 and Glide sizes from the view itself; otherwise the
            // size is scaled, so a 400 x 300 view requests 360 x 270.
            if (viewWidth > 0 && viewHeight > 0) {
                requestBuilder.override(
                    (viewWidth * ImageRequest.getDefaultScale()).toInt(),
                    (viewHeight * ImageRequest.getDefaultScale()).toInt()
                )
            }

            requestBuilder.downsample(DownsampleStrategy.DEFAULT)
            // retryCount is passed to placeholder(Int), which Glide reads as a drawable resource
            // id.
            requestBuilder.placeholder(request.retryCount)

            if (Build.VERSION.SDK_INT >= 28) {
                requestBuilder.set(Downsampler.ALLOW_HARDWARE_CONFIG, true)
            }

            // The hardware layer stays on for the cross-fade and is turned off again by the
            // listener on either success or failure.
            if (hardwareLayer) {
                imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                requestBuilder.transition(DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder().build()))
            }

            requestBuilder.listener(object : RequestListener<Drawable?> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    request.successCallback?.invoke()

                    Log.e(TAG, "resource ready")
                    imageView.setLayerType(View.LAYER_TYPE_NONE, null)
                    // Returning false lets Glide still set the drawable on the view.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    imageView.setLayerType(View.LAYER_TYPE_NONE, null)
                    request.errorCallback?.invoke(e)
                    return false
                }
            })

            requestBuilder.apply(requestOptions)
            requestBuilder
                .into(imageView)
        } catch (ignored: java.lang.Exception) {
            // Any exception while building or starting the request is logged and swallowed here,
            // and the error callback is not called from this catch.
            ignored.printStackTrace()
            Log.e(TAG, "Exception " + ignored.message)
        }
    }
}
