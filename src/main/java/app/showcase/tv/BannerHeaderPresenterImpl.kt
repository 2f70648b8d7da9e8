/*
 * Binds a data-bound header view that shows the selected showcase banner: a sliding banner image,
 * up to three text lines and an optional logo. onCreateViewHolder and onBindViewHolder store the
 * current binding in a single field, and bindBannerItem, called on bind and by
 * ShowcaseRowPresenter on selection, writes into whichever binding was stored last. Text lines are
 * shown only when UseCaseModule.instance.isTyt is true, and each one fades in through
 * AnimationHelper. Start margins are shifted by contentOffsetValue plus a dimension resource when
 * that offset is positive.
 */
package app.showcase.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import app.R
import app.databinding.RowHeaderBinding
import app.leanback.TVBaseListRow
import app.provider.UseCaseModule
import app.showcase.base.BannerHeaderItem
import app.showcase.base.BannerHeaderPresenter
import app.state.ShowcaseBannerItem
import app.util.AnimationHelper
import com.normedex.lib.utils.Log
import image.loader.DefaultImageLoader
import image.loader.ImageLoader
import image.loader.ImageRequest

class BannerHeaderPresenterImpl : BannerHeaderPresenter() {

    class BannerViewHolder(private val binding: RowHeaderBinding) : RowHeaderPresenter.ViewHolder(binding.root) {
        fun getBinding() = binding
    }

    /**
     * Shared by every bind path; it must be set by onCreateViewHolder or onBindViewHolder before
     * any setter runs, or the !! calls throw.
     */
    private var binding: RowHeaderBinding? = null
    private val imageLoader2: ImageLoader = DefaultImageLoader()

    private fun setFirstLineText(s: String?) {
        // When isTyt is false the line is always blanked, whatever text is passed in.
        if (!UseCaseModule.instance.isTyt) {
            binding!!.firstLineText.text = ""
            return
        }
        if (s.isNullOrEmpty()) {
            binding!!.firstLineText.text = ""
            return
        }
        binding!!.firstLineText.text = s
        AnimationHelper.animateShowTextView(binding!!.firstLineText, 3000L)
    }

    private fun setSecondLineText(s: String?) {
        if (!UseCaseModule.instance.isTyt) {
            binding!!.secondLineText.text = ""
            return
        }
        if (s.isNullOrEmpty()) {
            binding!!.secondLineText.text = ""
            return
        }
        binding!!.secondLineText.text = s
        AnimationHelper.animateShowTextView(binding!!.secondLineText, 3000L)
    }

    private fun setLeftBannerLogo(s: String?) {
        Log.i(TAG, "setLeftBannerLogo ")
        // An empty URL leaves the previous logo untouched. Because bindContent calls this after
        // setThirdLineText, a non-empty URL blanks the title text that was just set.
        if (s.isNullOrEmpty()) return
        binding!!.thirdLineText.text = ""
        imageLoader2.load(ImageRequest.Builder(s, binding!!.logoImage).build())
        AnimationHelper.animateShowTextView(binding!!.logoImage, 3000L)
    }

    private fun setThirdLineText(s: String?) {
        if (!UseCaseModule.instance.isTyt) {
            binding!!.thirdLineText.text = ""
            return
        }
        if (s.isNullOrEmpty()) {
            binding!!.thirdLineText.text = ""
            return
        }
        binding!!.thirdLineText.text = s
        AnimationHelper.animateShowTextView(binding!!.thirdLineText, 3000L)
    }

    private fun applyStartPadding(view: View, offset: Int) {
        try {
            val addContentPadding = view.resources.getDimensionPixelOffset(R.dimen.banner_card_offset_text)
            extraPaddingValue = addContentPadding
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is the passed offset plus the resource value, so an offset of 48 px and a
            // resource of 16 px give a marginStart of 64 px.
            params.marginStart = offset + extraPaddingValue
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "setPaddingStart exception  = " + e.message)
        }
    }

    override fun bindBannerItem(item: ShowcaseBannerItem) {
        setBannerImageUrl(item.imageUrl)
        // Clearing the drawable first keeps the previous banner's logo from showing while the new
        // one loads or when there is none.
        binding!!.logoImage.setImageDrawable(null)
        val bannerItem = item
        bindContent(
            bannerItem.showLogo,
            bannerItem.title,
            bannerItem.firstLine,
            bannerItem.secondLine,
            bannerItem.logoUrl
        )
        // The item is stored as the banner view's tag, so a click handler can read which banner
        // was shown.
        binding!!.bannerImage?.apply {
            tag = item
        }
        // A click listener is attached only in touch mode; it reads the click listener at click
        // time, so later changes to it still apply.
        if (binding!!.bannerImage.isInTouchMode) {
            binding!!.bannerImage?.apply {
                isClickable = true
            }
            Log.e(TAG, "isInTouchMode onShowcaseItemClick setOnClickListener")
            binding!!.bannerImage?.setOnClickListener { view ->
                Log.e(TAG, "onShowcaseItemClick " + getClickListener())
                getClickListener()?.invoke(view)
            }
        }
    }

    fun setBannerImageUrl(s: String?) {
        Log.e(TAG, "setBannerImageURL $s")
        // A null URL is passed to the loader as an empty string rather than skipped.
        val imageRequest = ImageRequest.Builder(s.orEmpty(), binding!!.bannerImage).build()
        imageLoader2.load(imageRequest)
        binding!!.bannerImage.visibility = View.VISIBLE
        AnimationHelper.animateSlideDownTop2Bottom(binding!!.bannerImage, 2000L)
    }

    fun bindContent(
        showLogo: Boolean,
        title: String?,
        firstLine: String?,
        secondLine: String?,
        logoUrl: String?
    ) {
        // Without showLogo, both the title line and the logo are hidden regardless of the title
        // and logo URL.
        if (showLogo) {
            setThirdLineText(title)
            setLeftBannerLogo(logoUrl)
            binding!!.logoImage.visibility = View.VISIBLE
        } else {
            binding!!.thirdLineText.text = ""
            binding!!.logoImage.visibility = View.GONE
        }
        setFirstLineText(firstLine)
        setSecondLineText(secondLine)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        super.onBindViewHolder(viewHolder, item)
        Log.e(TAG, "onBindViewHolder $viewHolder, item = $item ")
        // Each early return calls super again, which for non-null input only logs in the base
        // class.
        item ?: return super.onBindViewHolder(viewHolder, item)
        viewHolder ?: return super.onBindViewHolder(viewHolder, item)
        if (viewHolder !is BannerViewHolder) return
        // The binding is captured before the row checks so later setters target this holder's
        // views.
        binding = (viewHolder).getBinding()
        if (item !is TVBaseListRow) return super.onBindViewHolder(viewHolder, item)

        val headerItem = item.headerItem
        val visibility = binding!!.bannerImage.visibility
        Log.e(TAG, "onBindViewHolder headerItem = $headerItem, visibility = $visibility")
        headerItem ?: return super.onBindViewHolder(viewHolder, item)
        if (headerItem !is BannerHeaderItem) return super.onBindViewHolder(viewHolder, item)
        try {
            // Fails if the header's data is not a ShowcaseBannerItem; the error is logged, and the
            // header keeps whatever it showed before.
            val item1 = headerItem.data as ShowcaseBannerItem
            binding!!.bannerImage.visibility = View.VISIBLE
            bindBannerItem(item1)
            viewHolder.view.alpha = 1f
        } catch (e2: Exception) {
            Log.c(TAG, "onBindViewHolder ex = " + e2.message)
        }
        // Margins are adjusted only for a positive offset, so a zero offset keeps the layout's own
        // margins.
        if (contentOffsetValue > 0) {
            applyStartPadding(binding!!.thirdLineText, contentOffsetValue)
            applyStartPadding(binding!!.firstLineText, contentOffsetValue)
            applyStartPadding(binding!!.secondLineText, contentOffsetValue)
            applyStartPadding(binding!!.logoImage, contentOffsetValue)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        Log.e(TAG, " onCreateViewHolder $parent")
        // Inflating also points the shared binding at the new view, so setters write there until
        // another holder is bound.
        binding = DataBindingUtil.inflate<RowHeaderBinding>(LayoutInflater.from(parent.context), R.layout.tv_row_header_showcase_tyt, parent, false)
        return BannerViewHolder(binding!!)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        super.onUnbindViewHolder(viewHolder)
    }

    companion object {
        private const val TAG = "ShowcaseHeaderPresenter"
    }

}
