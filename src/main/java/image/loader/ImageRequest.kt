/*
 * Holds every setting for one image load as read-only values copied from a Builder, which starts
 * from defaults and is changed through chained setters that each return the same builder.
 * GlideImageLoader reads these values: targetView picks its blur path, cacheLevel its options and
 * priority its Glide priority, while the callbacks report the result. The sealed Priority class
 * lists the four levels the loader maps, and the companion holds the scale the loader multiplies
 * into view sizes.
 */
package image.loader

import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat as BitmapConfig

/**
 * Instances come only from Builder.build, since the constructor is private.
 */
class ImageRequest private constructor(builder: Builder) {

    val errorCallback: ((Exception?) -> Unit)?
    val successCallback: (() -> Unit)?
    val retryCount: Int
    val cacheLevel: Int
    val hardwareLayer: Boolean
    val bitmapConfig: BitmapConfig?
    private val blur: Boolean
    val fadeIn: Boolean
    val imageView: ImageView
    val url: String
    val targetView: ImageView?
    val quality: Int
    val centerCrop: Boolean
    private val scale: Float
    val priority: Priority

    init {
        // The builder's hardwareLayer flag becomes fadeIn here, and its fadeIn flag becomes hardwareLayer
        this.fadeIn = builder.hardwareLayer
        this.imageView = builder.imageView
        this.url = builder.url
        this.targetView = builder.targetView
        this.retryCount = builder.retryCount
        // cacheLevel defaults to -1. quality (default 50) is what the loader passes to StackBlur.
        this.cacheLevel = builder.cacheLevel
        this.quality = builder.quality
        this.centerCrop = builder.centerCrop
        this.blur = builder.blur
        this.bitmapConfig = builder.bitmapConfig
        this.errorCallback = builder.errorCallback
        this.successCallback = builder.successCallback
        this.hardwareLayer = builder.fadeIn
        this.scale = builder.scale
        this.priority = builder.priority
    }

    /**
     * url and imageView are fixed at construction; every other field keeps the default below
     * unless a setter changes it.
     */
    class Builder(val url: String, val imageView: ImageView) {
        var errorCallback: ((Exception?) -> Unit)? = null
            private set
        var successCallback: (() -> Unit)? = null
            private set
        var retryCount = 0
            private set
        var cacheLevel = -1
            private set
        var bitmapConfig: BitmapConfig? = null
            private set

        var fadeIn = true
            private set

        var hardwareLayer = false
            private set

        var targetView: ImageView? = null
            private set

        var quality = 50
            private set
        var centerCrop = false
            private set
        var blur = false
            private set
        var scale: Float = getDefaultScale()
            private set
        var priority: Priority = Priority.Normal
            private set

        /**
         * Starts as PREFER_ARGB_8888; setBitmapConfig(null) is accepted, but GlideImageLoader.load
         * then throws and logs instead of loading.
         */
        init {
            bitmapConfig = BitmapConfig.PREFER_ARGB_8888
        }

        fun build(): ImageRequest {
            return ImageRequest(this)
        }

        fun setBitmapConfig(value: BitmapConfig?): Builder {
            this.bitmapConfig = value
            return this
        }

        /**
         * Setting a target view sends the request down the loader's blur path; the defaults of
         * quality and centerCrop match the builder's own field defaults.
         */
        fun into(imageView: ImageView, quality: Int = 50, centerCrop: Boolean = false): Builder {
            this.targetView = imageView
            this.quality = quality
            this.centerCrop = centerCrop
            return this
        }

        fun setBlur(blur: Boolean): Builder {
            this.blur = blur
            return this
        }

        fun setPriority(priority: Priority): Builder {
            this.priority = priority
            return this
        }

        fun setSuccessCallback(value: () -> Unit): Builder {
            this.successCallback = value
            return this
        }

        fun setErrorCallback(value: (Exception?) -> Unit): Builder {
            this.errorCallback = value
            return this
        }

        fun setFadeIn(value: Boolean): Builder {
            this.fadeIn = value
            return this
        }

        /**
         * Above 0 the loader rounds corners with this value as the radius; 0 or below, including
         * the default -1, leaves corners square.
         */
        fun setCacheLevel(cacheLevel: Int): Builder {
            this.cacheLevel = cacheLevel
            return this
        }
    }


    /**
     * GlideImageLoader maps each object to the Glide Priority of the same name.
     */
    sealed class Priority() {
        object Immediate : Priority()
        object Low : Priority()
        object Normal : Priority()
        object High : Priority()
    }

    companion object {
        /**
         * Multiplied into view sizes by the loader, so a 400-pixel width becomes a 360-pixel
         * request.
         */
        private var defaultScale: Float = .9f

        fun getDefaultScale(): Float {
            return defaultScale
        }

    }
}
