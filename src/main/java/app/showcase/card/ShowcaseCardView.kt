package app.showcase.card

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.databinding.ImageRowBinding
import app.state.ShowcaseBannerItem
import com.normedex.tyt.R
import image.loader.DefaultImageLoader
import image.loader.ImageRequest

/**
 * A card of a showcase row (widget_showcase_card, or widget_showcase_card_land for a landscape
 * row): the item's picture and title. The row presenter reads the bound item from the tag.
 */
class ShowcaseCardView(context: Context, land: Boolean) : FrameLayout(context) {
    private val binding: ImageRowBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        if (land) R.layout.widget_showcase_card_land else R.layout.widget_showcase_card,
        this,
        true
    )
    private val imageLoader = DefaultImageLoader()

    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun bind(item: ShowcaseBannerItem) {
        tag = item
        binding.textView.text = item.title
        item.imageUrl?.takeIf { it.isNotEmpty() }?.let {
            imageLoader.load(ImageRequest.Builder(it, binding.firstImageView).build())
        }
    }
}
