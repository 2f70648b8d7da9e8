/*
 * Abstract Leanback row-header presenter that keeps a click callback for subclasses to read
 * through getClickListener. Subclasses show a banner through bindBannerItem, and the optional
 * image view is cleared through the image loader on unbind.
 */
package app.showcase.base

import android.view.View
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.leanback.TvRowHeaderPresenter
import app.state.ShowcaseBannerItem
import image.loader.DefaultImageLoader
import image.loader.ImageLoader

abstract class BannerHeaderPresenter : TvRowHeaderPresenter() {
    private var bannerImage: ImageView? = null
    private var clickListener: ((View) -> Unit)? = null
    private val imageLoader: ImageLoader = DefaultImageLoader()

    protected fun getClickListener() = clickListener

    open fun setClickListener(listener: ((View) -> Unit)?) {
        clickListener = listener
    }

    abstract fun bindBannerItem(item: ShowcaseBannerItem)

    companion object {
        private const val TAG = "ShowcaseHeaderPresenter"
    }

    /**
     * Delegates to the base presenter only when the item or holder is null; for non-null input it
     * only logs, so subclasses must do the binding themselves.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        android.util.Log.d(TAG, "onBindViewHolder $viewHolder, item = $item ")
        item ?: return super.onBindViewHolder(viewHolder, item)
        viewHolder ?: return super.onBindViewHolder(viewHolder, item)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        super.onUnbindViewHolder(viewHolder)
        // Nothing is cleared unless an image view was recorded, and the slot is nulled afterwards
        // so a second unbind does nothing.
        val image = bannerImage ?: return
        android.util.Log.e(TAG, " onUnbindViewHolder clear showcaseBanner")
        imageLoader.clear(image)
        bannerImage = null
    }
}
