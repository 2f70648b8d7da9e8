package image.loader

import android.widget.ImageView

/**
 * Loads an ImageRequest into its image view and clears or cancels a view's load.
 */
interface ImageLoader {
    fun load(request: ImageRequest)

    fun clear(imageView: ImageView)

    fun cancel(imageView: ImageView) = clear(imageView)
}
