/*
 * Builds a fixed-size TV content card as a ConstraintLayout. Seven card types construct their
 * child views in code, and the other three inflate a layout resource. CardType.createView is the
 * only way to get a card, because the constructor is private; init runs setupCard, which fills the
 * view fields that the public setters later use. Optional overlays (tags, subtitle, play icon,
 * off-shelf label, progress bar) are created lazily on first request and cached in their fields,
 * so repeated calls reuse one child. setImageURL records the last URL and clears a finished flag,
 * and onWindowVisibilityChanged uses both to reload or cancel the main image as the window shows
 * or hides.
 */
package com.normedex.tyt.tv.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Trace
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.AnyRes
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import flavor.FlavorFlags
import app.util.FocusHelper
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.R
import com.normedex.tyt.tv.widget.TvCardView.CardType.BigImageCardType
import com.normedex.tyt.tv.widget.TvCardView.CardType.CompactCardType
import com.normedex.tyt.tv.widget.TvCardView.CardType.LandscapeCardType
import com.normedex.tyt.tv.widget.TvCardView.CardType.MediumCardType
import com.normedex.tyt.tv.widget.TvCardView.CardType.NarrowCardType
import com.normedex.tyt.tv.widget.TvCardView.CardType.PortraitCardType
import com.normedex.tyt.tv.widget.TvCardView.CardType.RankedCardType
import com.normedex.tyt.tv.widget.TvCardView.CardType.SquareCardType
import com.normedex.tyt.tv.widget.TvCardView.CardType.TallCardType
import com.normedex.tyt.tv.widget.TvCardView.CardType.WideCardType
import com.bumptech.glide.load.DecodeFormat as BitmapConfig
import image.loader.DefaultImageLoader
import image.loader.ImageLoader
import image.loader.ImageRequest
import theme.ColorPalette

/**
 * All setup happens in init through setupCard, driven by the cardType argument that
 * CardType.createView supplies together with that type's layout id.
 */
class TvCardView private constructor(context: Context, layId: Int, cardType: CardType) :
    ConstraintLayout(context) {

    /**
     * Each object pairs a card type with a layout resource. Only CompactCardType, NarrowCardType
     * and LandscapeCardType actually inflate it. For the others the id is only stored in mLayId,
     * which set200x400BigImageVisible compares against BigImageCardType's id.
     */
    sealed class CardType(val layoutId: Int) {

        object SquareCardType : CardType(R.layout.app_tvcard_view_count)

        object WideCardType : CardType(R.layout.app_tvcard_view_contund)

        object MediumCardType : CardType(R.layout.app_tvcard_view_render)

        object TallCardType : CardType(R.layout.app_tvcard_view_detain)

        object CompactCardType : CardType(R.layout.app_tvcard_view_outline)

        object NarrowCardType : CardType(R.layout.app_tvcard_view_cosmetic)

        object PortraitCardType : CardType(R.layout.app_tvcard_view_report)

        object BigImageCardType : CardType(R.layout.app_widget_card_big_image)

        object RankedCardType : CardType(R.layout.app_tvcard_view_ranked)

        object LandscapeCardType : CardType(R.layout.app_tvcard_view_stability)

        /**
         * The types are singleton objects, so one type can build any number of independent cards;
         * each call returns a new, fully set-up view.
         */
        fun createView(context: Context) = TvCardView(context, layoutId, this)
    }

    /**
     * One loader per card. Both the main image and the big image are loaded and cancelled through
     * it, addressed by their ImageView.
     */
    private val imageLoader: ImageLoader =
        DefaultImageLoader()
    /**
     * Assigned in every setupCard branch, either built or found by id. onWindowVisibilityChanged
     * still checks isInitialized before touching it.
     */
    private lateinit var mMainImage: ImageView
    /**
     * Inflated types set this from the layout. Code-built types set it only when createTitle first
     * runs, and createTitle checks isInitialized so it can reuse the view.
     */
    private lateinit var mTitle: TextView
    private var mSubTitle: TextView? = null
    private var mRankNumberText: TextView? = null
    /**
     * Holds the width animation started by set200x400BigImageVisible, so that the next call can
     * cancel it before starting another.
     */
    private var slideAnimator: ValueAnimator? = null
    private var mChannelTime: TextView? = null

    private var mOffShelf: TextView? = null
    private var mIconImageView: ImageView? = null
    private var mCoverImage: ImageView? = null
    private var m200x400BigImage: ImageView? = null

    /**
     * Drives the branching in measuring, title styling, image loading and lazy overlay creation.
     * setupCard sets it before any child view is built, so createMainImage can read it.
     */
    private var mCardType: CardType? = null
    /**
     * Compared only in set200x400BigImageVisible, which gates the slide animation to
     * BigImageCardType.
     */
    private var mLayId: Int = 0
    private var mPlayIcon: ImageView? = null
    private var mViewStub: ViewStub? = null
    private var mProgressBar: SeekBar? = null

    private var mMaskView: View? = null

    /**
     * Passed as the fade flag whenever onWindowVisibilityChanged reloads the image. No code in
     * this class changes it, so reloads always use true.
     */
    private var autoLoad: Boolean = true

    /*
     是否加载主图完成
     */
    private var imageFinished = false

    /**
     * Kept so the main image can be reloaded when the window becomes visible again. reset()
     * empties it, which stops that reload.
     */
    private var mLastImageURL: String? = ""
    private var bigImageURL: String? = ""
    /**
     * Stays 0 for Tall, Compact and Narrow cards, per getCardResId; in that case reset() leaves
     * the image background untouched.
     */
    private var mCardBackgroundResId: Int = 0 // 无图时的卡片默认背景

    /**
     * 左下角小标签 *
     */
    private var mLeftBottomTag: TextView? = null

    /**
     * 右上角标签 *
     */
    private var mRightTop1Tag: TextView? = null
    private var mRightTop2Tag: TextView? = null

    /**
     * Called on every window visibility change, with true only for VISIBLE, before any image
     * handling.
     */
    private var windowVisibilityListener: ((Boolean) -> Unit)? = null

    /**
     * Each size is resolved from resources on first access. getDimensionPixelOffset converts to
     * pixels and truncates to an int.
     */
    private val mDimen8Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp8_card_view) }
    private val mDimen12Dp by lazy { resources.getDimensionPixelOffset(R.dimen.dp12_card_view) }
    private val mDimen24Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp24_card_view) }
    private val mDimen5Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp5_card_view) }
    private val mDimen40Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp40_card_view) }
    private val mDimen50Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp50_card_view) }
    private val mDimen32Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp32_card_view) }
    private val mDimen80Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp80_card_view) }
    private val mDimen90Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp90_card_view) }
    private val mDimen66Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp66_card_view) }
    private val mDimen165Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp165_card_view) }
    private val mDimen174Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp174_card_view) }
    private val mDimen270Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp270_card_view) }
    private val mDimen279Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp279_card_view) }
    private val mDimen294Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp294_card_view) }
    private val mDimen292Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp292_card_view) }
    private val mDimen324Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp324_card_view) }
    private val mDimen368Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp368_card_view) }
    private val mDimen384Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp384_card_view) }
    private val mDimen392Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp392_card_view) }
    private val mDimen411Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp411_card_view) }
    private val mDimen573Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp573_card_view) }
    private val mDimen789Dp by lazy {  resources.getDimensionPixelOffset(R.dimen.dp789_card_view) }

    //Debug使用用的方法
    private fun getMeasureSpecMode(specMode: Int): String {
        return when (specMode) {
            MeasureSpec.EXACTLY -> "EXACTLY"
            MeasureSpec.AT_MOST -> "AT_MOST"
            MeasureSpec.UNSPECIFIED -> "UNSPECIFIED"
            else -> "unknown"
        }
    }

    /**
     * The masked types all share one drawable. A result of 0 means the card has no default
     * background, and callers that test for a value above 0 skip it.
     */
    private fun getCardResId(cardType: CardType): Int {
        return when (cardType) {
            SquareCardType, WideCardType, MediumCardType, PortraitCardType, RankedCardType, BigImageCardType -> R.drawable.app_bg_card_with_mask
            LandscapeCardType -> R.drawable.app_bg_card_with_mask
            TallCardType, CompactCardType, NarrowCardType -> 0
        }
    }

    init {
        setupCard(context, cardType)
    }

    private fun setupCard(context: Context, cardType: CardType) {
        // A hardware layer caches the whole card, including its children, as one GPU texture,
        // which the framework redraws whenever a child changes.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        id = R.id.tv_card
        mCardType = cardType
        mLayId = cardType.layoutId

        // Seven types build their children directly in code with layout params. Compact, Narrow
        // and Landscape instead take the inflate branch further down.
        when (cardType) {
            SquareCardType, WideCardType, MediumCardType, TallCardType, PortraitCardType, BigImageCardType, RankedCardType -> {
                // Opens a trace section that the endSection after the inner when closes. Both
                // calls sit in this branch, so the begin/end pair stays balanced.
                Trace.beginSection("dsl card $cardType")
                when (cardType) {
                    SquareCardType -> {
                        // The card is a square at the 294 dimension. The border is a smaller
                        // square centred by constraints to all four parent edges, which leaves an
                        // equal inset on every side.
                        val cl = LayoutParams(mDimen294Dp, mDimen294Dp)
                        layoutParams = cl
                        val border = View(context)
                        val cl_border =
                            LayoutParams(mDimen270Dp, mDimen270Dp)
                        cl_border.leftToLeft = LayoutParams.PARENT_ID
                        cl_border.rightToRight = LayoutParams.PARENT_ID
                        cl_border.topToTop = LayoutParams.PARENT_ID
                        cl_border.bottomToBottom = LayoutParams.PARENT_ID
                        border.layoutParams = cl_border
                        border.setBackgroundResource(R.drawable.app_bg_card_border)
                        addView(border)

                        // Replaces the computed size with a fixed 270 square and adds a bottom
                        // constraint. With top and bottom both tied to the parent and equal 12
                        // margins, the image centres vertically over the border.
                        mMainImage = createMainImage(cl) { lp, _ ->
                            lp.width = mDimen270Dp
                            lp.height = mDimen270Dp
                            lp.bottomToBottom = LayoutParams.PARENT_ID
                        }
                        // The cover spans the full card rather than createCoverImage's default
                        // height.
                        mCoverImage = createCoverImage(cl) { lp ->
                            lp.width = mDimen294Dp
                            lp.height = mDimen294Dp
                        }
                    }
                    WideCardType -> {
                        // The height comes straight from the resource. It is the same dimension as
                        // mDimen392Dp, which onMeasure forces for this type.
                        val cl =
                            LayoutParams(
                                mDimen384Dp,
                                resources.getDimensionPixelOffset(R.dimen.dp392_card_view)
                            )
                        layoutParams = cl
                        // The width becomes the card width minus the 66 dimension instead of minus
                        // 24. The height keeps createMainImage's formula.
                        mMainImage = createMainImage(cl) { lp, _ ->
                            lp.width = mDimen384Dp - mDimen66Dp
                        }
                        mCoverImage = createCoverImage(cl)
                    }
                    MediumCardType -> {
                        val cl =
                            LayoutParams(
                                mDimen384Dp,
                                resources.getDimensionPixelOffset(R.dimen.dp368_card_view)
                            )
                        layoutParams = cl
                        mMainImage = createMainImage(cl) { _, image ->
                            image.scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                        // Adds a bottom constraint to the parent alongside the default top one.
                        // The cover keeps its fixed height and is centred between those two
                        // anchors.
                        mCoverImage = createCoverImage(cl) { lp ->
                            lp.bottomToBottom = LayoutParams.PARENT_ID
                        }

                        // The mask takes file_image's bounds through four constraints with
                        // MATCH_CONSTRAINT sizes. It starts INVISIBLE, and setUploadedDate2 shows
                        // it only for unsubscribed items that have a date. Only this card type
                        // creates mMaskView.
                        val maskView = View(context)
                        maskView.id = R.id.mask_view
                        val cl_mask = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT)
                        cl_mask.leftToLeft = R.id.file_image
                        cl_mask.rightToRight = R.id.file_image
                        cl_mask.topToTop = R.id.file_image
                        cl_mask.bottomToBottom = R.id.file_image
                        maskView.layoutParams = cl_mask
                        maskView.setBackgroundResource(R.drawable.app_card_mask_big)
                        maskView.visibility = View.INVISIBLE
                        addView(maskView)
                        mMaskView = maskView
                    }

                    TallCardType -> {
                        val cl =
                            LayoutParams(
                                mDimen384Dp,
                                resources.getDimensionPixelOffset(R.dimen.dp174_card_view)
                            )
                        layoutParams = cl
                        mMainImage = createMainImage(cl)
                        mCoverImage = createCoverImage(cl)
                    }
                    PortraitCardType -> {
                        val cl = LayoutParams(mDimen294Dp, mDimen573Dp)
                        layoutParams = cl
                        mMainImage = createMainImage(cl)
                        mCoverImage = createCoverImage(cl)
                    }
                    BigImageCardType -> {
                        val cl =
                            LayoutParams(
                                mDimen324Dp,
                                resources.getDimensionPixelOffset(R.dimen.dp789_card_view)
                            )
                        // The big image is added before the main image and the cover, so it draws
                        // beneath them. Its constraints name file_cover_image, which
                        // ConstraintLayout resolves at layout time even though that child is added
                        // afterwards.
                        m200x400BigImage = createBigImage(cl)
                        mMainImage = createMainImage(cl)
                        mCoverImage = createCoverImage(cl)
                    }
                    RankedCardType -> {
                        // The width is WRAP_CONTENT, so the card widens with the rank number text.
                        // onMeasure keeps the parent's width spec for this type and fixes only the
                        // height.
                        val cl = LayoutParams(LayoutParams.WRAP_CONTENT, mDimen573Dp)
                        layoutParams = cl

                        // The id must be in place before the cover's leftToRight reads it further
                        // down. minWidth keeps single-digit ranks at least as wide as the 50
                        // dimension.
                        mRankNumberText = TextView(context)
                        mRankNumberText?.id = R.id.ranking_number
                        val cl_rankNumber_text = LayoutParams(LayoutParams.WRAP_CONTENT, mDimen270Dp)
                        cl_rankNumber_text.topMargin = resources.getDimensionPixelOffset(R.dimen.dp10_card_view)
                        cl_rankNumber_text.leftToLeft = LayoutParams.PARENT_ID
                        cl_rankNumber_text.topToTop = LayoutParams.PARENT_ID
                        mRankNumberText?.layoutParams = cl_rankNumber_text
                        mRankNumberText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 200f)
                        mRankNumberText?.setTypeface(null, Typeface.BOLD)
                        mRankNumberText?.setShadowLayer(4f, 4f, 4f, getColorById(R.color.black))
                        mRankNumberText?.setTextColor(0xFF666666.toInt())
                        mRankNumberText?.minWidth = mDimen50Dp

                        addView(mRankNumberText)

                        mRankNumberText?.id = R.id.ranking_number

                        // A height of 0 acts as MATCH_CONSTRAINT here, so the tag stretches from
                        // the parent's top to the number's bottom, aligned to the number's right
                        // edge.
                        val tagView = View(context)
                        tagView.id = R.id.ranking_tag_view
                        val cl_tag_view = LayoutParams(mDimen80Dp, 0)
                        cl_tag_view.rightToRight = R.id.ranking_number
                        cl_tag_view.topToTop = LayoutParams.PARENT_ID
                        cl_tag_view.bottomToBottom = R.id.ranking_number
                        tagView.layoutParams = cl_tag_view
                        tagView.setBackgroundResource(R.drawable.app_bg_card_ranking_tag)
                        addView(tagView)

                        // Removes the default left-to-parent anchor and places the cover to the
                        // right of the rank number.
                        mCoverImage =
                            createCoverImage(cl) { lp ->
                                lp.leftToLeft = LayoutParams.UNSET
                                lp.leftToRight = mRankNumberText?.id ?: LayoutParams.UNSET
                            }
                        mCoverImage?.id = R.id.file_cover_image
                        // Repeats the same link through a ConstraintSet. clone copies every
                        // current child's constraints, connect joins the cover's LEFT to the
                        // number's RIGHT, and applyTo writes them back. The main image is added
                        // after applyTo, so it is not part of this set.
                        mRankNumberText?.let { text ->
                            val c = ConstraintSet()
                            c.clone(this)
                            c.connect(
                                mCoverImage!!.id,
                                ConstraintSet.LEFT,
                                text.id,
                                ConstraintSet.RIGHT,
                                0
                            )
                            c.applyTo(this)
                        }
                        // Centres a 270-wide main image horizontally on the cover. params.width is
                        // WRAP_CONTENT (-2) for this type, so the width computed in
                        // createMainImage is replaced here.
                        mMainImage = createMainImage(cl) { lp, _ ->
                            lp.leftToLeft = R.id.file_cover_image
                            lp.rightToRight = R.id.file_cover_image
                            lp.width = mDimen270Dp
                        }
                    }
                    CompactCardType, NarrowCardType, LandscapeCardType -> {

                    }
                }
                FocusHelper.INSTANCE.setFocusableAndTouch(this)

                Trace.endSection()
            }
            CompactCardType, NarrowCardType, LandscapeCardType -> {
                Trace.beginSection("inflate card $cardType")
                // Inflating with this card as root attaches the layout's children directly to the
                // card. The also block stores the layout id into mLayId again.
                val view = View.inflate(context, cardType.layoutId.also { mLayId = it }, this)
                FocusHelper.INSTANCE.setFocusableAndTouch(this)
                Log.e(
                    "TvWidgetCardView",
                    "isInTouchMode = " + isInTouchMode
                )
                // Any id missing from a layout leaves the matching nullable field null, and the
                // setters reach those fields through safe calls. mMainImage and mTitle are
                // declared non-null, so these layouts are expected to contain file_image and
                // file_title.
                mMainImage = view.findViewById(R.id.file_image)
                mTitle = view.findViewById(R.id.file_title)
                mSubTitle = view.findViewById(R.id.sub_text)
                mRankNumberText = view.findViewById(R.id.ranking_number)
                mCoverImage = view.findViewById(R.id.file_cover_image)
                mChannelTime = view.findViewById(R.id.channel_time)
                mIconImageView = view.findViewById(R.id.icon_image)
                m200x400BigImage = view.findViewById(R.id.image_200x400)
                mPlayIcon = view.findViewById(R.id.play_icon)
                mViewStub = view.findViewById(R.id.seek_bar_stub)

                // Only this branch applies the default background here. Code-built types get
                // theirs inside createMainImage.
                mCardBackgroundResId = getCardResId(cardType)
                mMainImage.setBackgroundResource(mCardBackgroundResId)
                Trace.endSection()
            }
        }
    }

    /**
     * Returns the cached tag, or builds it once pinned to file_image's bottom-left corner with 8
     * margins. Assigning mLeftBottomTag inside also makes every later call reuse this view.
     */
    private fun createLeftBottomTag() =
        mLeftBottomTag ?: (TextView(context).also { tv ->
            tv.id = R.id.tag_left_bottom
            val cl_bottom_tag =
                LayoutParams(resources.getDimensionPixelOffset(R.dimen.dp72_card_view), resources.getDimensionPixelOffset(R.dimen.dp42_card_view))
            cl_bottom_tag.bottomMargin = mDimen8Dp
            cl_bottom_tag.leftMargin = mDimen8Dp
            cl_bottom_tag.leftToLeft = R.id.file_image
            cl_bottom_tag.bottomToBottom = R.id.file_image
            tv.layoutParams = cl_bottom_tag
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.resources.getDimension(R.dimen.sp16_card_view))
            tv.gravity = Gravity.CENTER
            tv.setTextColor(0xFF333333.toInt())
            tv.setBackgroundResource(R.drawable.app_bg_tag_hot)
            addView(tv)
            mLeftBottomTag = tv
        })

    /**
     * applyParams takes effect only when the view is first created; after that the cached view is
     * returned and the argument is ignored. The subtitle spans the title's width, directly under
     * file_title.
     */
    private fun createSubTitle(applyParams: ((LayoutParams) -> Unit)? = null) =
        mSubTitle ?: TextView(context).also { tv ->
            tv.id = R.id.sub_text
            val lp = LayoutParams(LayoutParams.MATCH_CONSTRAINT, mDimen40Dp)
            lp.leftToLeft = R.id.file_title
            lp.rightToRight = R.id.file_title
            lp.topToBottom = R.id.file_title
            applyParams?.invoke(lp)
            tv.layoutParams = lp
            tv.maxLines = 1
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
            tv.setTextColor(0xFF999999.toInt())
            tv.setShadowLayer(4f, 4f, 4f, getColorById(R.color.black))
            addView(tv)
            mSubTitle = tv
        }

    /**
     * Four constraints to file_image's edges with WRAP_CONTENT size centre the label over the
     * image.
     */
    private fun createOffShelfText() =
        mOffShelf ?: TextView(context).also { tv ->
            tv.id = R.id.off_shelf
            val lp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            lp.topToTop = R.id.file_image
            lp.rightToRight = R.id.file_image
            lp.bottomToBottom = R.id.file_image
            lp.leftToLeft = R.id.file_image
            tv.layoutParams = lp
            tv.setTextColor(0xFFf1f1f1.toInt())
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.resources.getDimension(R.dimen.sp24_card_view))
            tv.gravity = Gravity.CENTER
            addView(tv)
            mOffShelf = tv
        }

    /**
     * Only PortraitCardType gets a play icon. Every other type logs and gets null, even an
     * inflated layout that supplied play_icon, so setPlayIconVisible changes nothing on those
     * cards. Because run is inline, the return inside it exits createPlayIcon with the cached
     * icon.
     */
    private fun createPlayIcon(): ImageView? =
        if (mCardType != PortraitCardType) {
            Log.c(
                "TvWidgetCardView",
                "lazyLoadPlayIcon fail, cardType is not port, cardType = " + mCardType
            )
            null
        } else {
            kotlin.run {
                if (mPlayIcon != null) {
                    Log.c(
                        "TvWidgetCardView",
                        "lazyLoadPlayIcon fail, mPlayIcon is not null, return mPlayIcon"
                    )
                    return mPlayIcon
                }
                Log.e(
                    "TvWidgetCardView",
                    "lazyLoadPlayIcon add play icon image view"
                )
                mPlayIcon = ImageView(context)
                mPlayIcon?.id = R.id.play_icon

                val lp = LayoutParams(mDimen90Dp, mDimen90Dp)
                lp.leftToLeft = R.id.file_image
                lp.topToTop = R.id.file_image
                lp.rightToRight = R.id.file_image
                lp.bottomToBottom = R.id.file_image
                mPlayIcon?.layoutParams = lp
                mPlayIcon?.setImageResource(R.drawable.app_ic_play)
                addView(mPlayIcon)

                mPlayIcon
            }
        }

    /**
     * Pinned to file_image's top-right corner. It is created on first use and then cached.
     */
    private fun createRightTop1Tag() =
        mRightTop1Tag ?: (TextView(context).also { tv ->
            tv.id = R.id.tag_right_top1
            val lp = LayoutParams(mDimen90Dp, mDimen32Dp)
            lp.topToTop = R.id.file_image
            lp.rightToRight = R.id.file_image
            tv.layoutParams = lp
            tv.setTextColor(0xFFf1f1f1.toInt())
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.resources.getDimension(R.dimen.sp16_card_view))
            tv.gravity = Gravity.CENTER
            addView(tv)
            mRightTop1Tag = tv
        })

    /**
     * Sits directly below tag_right_top1 and is right-aligned to file_image. The id constraint
     * names tag_right_top1 whether or not that tag has been created yet.
     */
    private fun createRightTop2Tag() =
        mRightTop2Tag ?: (TextView(context).also { tv ->
            tv.id = R.id.tag_right_top2
            val lp = LayoutParams(mDimen90Dp, mDimen32Dp)
            lp.topToBottom = mRightTop1Tag?.id ?: R.id.tag_right_top1
            lp.rightToRight = R.id.file_image
            tv.layoutParams = lp
            tv.setTextColor(0xFF333333.toInt())
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.resources.getDimension(R.dimen.sp16_card_view))
            tv.gravity = Gravity.CENTER
            addView(tv)
            mRightTop2Tag = tv
        })

    /**
     * Returns null for every type except PortraitCardType. max = 1000 makes progress per-mille.
     * The gradient mask view is added before the bar, so it draws underneath. Neither view is
     * recreated once mProgressBar is set.
     */
    private fun createProgressBar() =
        if (mCardType != PortraitCardType) {
            null
        } else {
            mProgressBar ?: (SeekBar(context).also { progressBar ->
                progressBar.id = R.id.seek_bar
                val cl_pro_bar =
                    LayoutParams(LayoutParams.MATCH_CONSTRAINT, mDimen5Dp)
                cl_pro_bar.leftToLeft = R.id.file_image
                cl_pro_bar.rightToRight = R.id.file_image
                cl_pro_bar.bottomToBottom = R.id.file_image
                cl_pro_bar.bottomMargin = mDimen40Dp
                cl_pro_bar.marginStart = mDimen8Dp
                cl_pro_bar.marginEnd = mDimen8Dp
                progressBar.layoutParams = cl_pro_bar
                progressBar.max = 1000
                progressBar.progressTintList = AppCompatResources.getColorStateList(
                    progressBar.context,
                    R.color.app_text_highlighted
                )
                progressBar.splitTrack = false
                progressBar.thumb = null
                progressBar.progressDrawable = AppCompatResources.getDrawable(
                    progressBar.context,
                    R.drawable.app_card_progress
                )
                // ProgressBar.setMinHeight exists only from API 29 (Q). Older versions fall back
                // to View.setMinimumHeight.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    progressBar.minHeight = mDimen5Dp
                } else {
                    progressBar.minimumHeight = mDimen5Dp
                }
                progressBar.setPadding(
                    mDimen24Dp,
                    progressBar.paddingTop,
                    mDimen24Dp,
                    progressBar.paddingBottom
                )
                // Starts hidden; setPlayProgress decides when it shows.
                progressBar.visibility = View.GONE

                val view = View(context)
                val cl_view = LayoutParams(LayoutParams.MATCH_CONSTRAINT, mDimen80Dp)
                cl_view.leftToLeft = R.id.file_image
                cl_view.rightToRight = R.id.file_image
                cl_view.bottomToBottom = R.id.file_image
                view.layoutParams = cl_view
                view.setBackgroundResource(R.drawable.app_card_video_progress_mask)

                addView(view)
                addView(progressBar)

                mProgressBar = progressBar
            })
        }

    /**
     * The background depends on whether the first tag is VISIBLE at the moment of the call. Call
     * setRightTop1Tag before setRightTop2Tag so the second tag's background matches.
     */
    private fun applyTagBackground(tv: TextView) {
        if (mRightTop1Tag?.visibility == View.VISIBLE) {
            tv.setBackgroundResource(R.drawable.app_bg_tag_bottom)
        } else {
            tv.setBackgroundResource(R.drawable.app_bg_tag)
        }
    }

    /**
     * Returns mTitle when it is already set, which is always the case for inflated types.
     * Otherwise it builds a title under file_cover_image with 12 side margins and then adjusts it
     * per type. Square cards anchor under file_image and are centred on one line. Ranked cards use
     * a fixed 270 width. Tall cards add a top-to-parent anchor on top of the default constraints.
     */
    private fun createTitle(): TextView {
        if (::mTitle.isInitialized) return mTitle
        return TextView(context).also { _this ->
            _this.id = R.id.file_title
            _this.minHeight = mDimen50Dp
            _this.maxLines = 2
            _this.ellipsize = TextUtils.TruncateAt.END
            _this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)

            _this.setTextColor(ColorPalette.titleColor())
            // The title takes on the card's drawable state, such as focused, instead of its own.
            _this.isDuplicateParentStateEnabled = true
            _this.setShadowLayer(4f, 4f, 4f, getColorById(R.color.black))

            val cl_sub_para =
                LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT)
            cl_sub_para.leftToLeft = R.id.file_cover_image
            cl_sub_para.rightToRight = R.id.file_cover_image
            cl_sub_para.topToBottom = R.id.file_cover_image
            cl_sub_para.marginStart = mDimen12Dp
            cl_sub_para.marginEnd = mDimen12Dp
            when (mCardType) {
                SquareCardType -> {
                    _this.maxLines = 1
                    _this.gravity = Gravity.CENTER
                    cl_sub_para.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    cl_sub_para.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    cl_sub_para.topToBottom = R.id.file_image
                }
                TallCardType -> {
                    cl_sub_para.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    cl_sub_para.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    _this.setTextColor(0xFFf1f1f1.toInt())
                }
                MediumCardType -> _this.setTextColor(ColorPalette.mediumTitleColor())

                RankedCardType -> {
                    cl_sub_para.width = mDimen270Dp
                    cl_sub_para.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    cl_sub_para.topMargin = 0
                }

                CompactCardType,
                NarrowCardType,
                PortraitCardType,
                BigImageCardType, WideCardType -> Unit

                else -> Unit
            }

            _this.layoutParams = cl_sub_para
            addView(_this)
            mTitle = _this
        }
    }

    /**
     * Reads the colour through Context.getColor, which ignores any colour-state selectors and
     * returns the default colour.
     */
    private fun getColorById(colorId: Int): Int {
        return context.getColor(colorId)
    }

    /**
     * Hiding a tag that was never created returns early, so hiding never builds a view; showing
     * creates the tag on demand. The next two methods follow the same rule.
     */
    private fun setLeftBottomTagVisible(visible: Boolean) {
        if (!visible && mLeftBottomTag == null) return
        createLeftBottomTag().visibility = if (visible) VISIBLE else GONE
    }

    private fun setRightTop1TagVisible(visible: Boolean) {
        if (!visible && mRightTop1Tag == null) return
        createRightTop1Tag().visibility = if (visible) VISIBLE else GONE
    }

    private fun setRightTop2TagVisible(visible: Boolean) {
        if (!visible && mRightTop2Tag == null) return
        createRightTop2Tag().visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Creates the subtitle on first use, so setting text also adds the view.
     */
    fun setSubTitle(subTitle: String?) {
        createSubTitle().text = subTitle
    }

    /**
     * A rank of 0 or below hides the number. Positive ranks only set the text and leave the
     * visibility as it was. Cards with no ranking_number view ignore the call through the safe
     * calls.
     */
    fun setRankNumber(rankNumber: Int) {
        if (rankNumber > 0) {
            Log.e(
                "TvWidgetCardView",
                "rankNumber = $rankNumber, mRankNumberText = $mRankNumberText"
            )
            mRankNumberText?.text = rankNumber.toString()
        }
        else {
            mRankNumberText?.visibility = View.GONE
        }
    }

    /**
     * Every value other than VISIBLE, INVISIBLE included, becomes GONE.
     */
    fun setSubTitleVisibility(visibility: Int) {
        val visible = visibility == View.VISIBLE
        createSubTitle().visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 标题多行显示 *
     */
    fun setTitleMaxLines(line: Int) {
        createTitle().maxLines = line
    }

    /**
     * Only recolours the subtitle: red when the score is shown, grey otherwise. It creates the
     * subtitle if needed.
     */
    fun setIsDisplayScore(displayScore: Boolean) {
        if (displayScore) {
            createSubTitle().setTextColor(0xFFFF0000.toInt())
        } else {
            createSubTitle().setTextColor(0xFF999999.toInt())
        }
    }

    /**
     * The size comes from the card params: width minus 24, and height minus 165 and then minus 24.
     * For example, a 384×368 card with those dimensions at 165 and 24 px gives 360×179 before
     * block runs. block runs before the params are assigned, so its overrides take effect.
     */
    private fun createMainImage(
        params: LayoutParams,
        block: ((LayoutParams, ImageView) -> Unit)? = null
    ) = ImageView(context).also { mainImage ->
        mainImage.id = R.id.file_image
        mainImage.scaleType = ImageView.ScaleType.FIT_XY
        val lp = LayoutParams(
            params.width - mDimen24Dp,
            params.height - mDimen165Dp - mDimen24Dp
        )
        lp.marginStart = mDimen12Dp
        lp.topMargin = mDimen12Dp
        lp.marginEnd = mDimen12Dp
        lp.bottomMargin = mDimen12Dp
        lp.leftToLeft = LayoutParams.PARENT_ID
        lp.topToTop = LayoutParams.PARENT_ID
        lp.rightToRight = LayoutParams.PARENT_ID
        block?.invoke(lp, mainImage)
        mainImage.layoutParams = lp

        // mCardType is already set by setupCard, so the code-built types get their default
        // background here and record it for reset().
        mCardType?.let {
            mCardBackgroundResId = getCardResId(it)
            mainImage.setBackgroundResource(mCardBackgroundResId)
        }
        addView(mainImage)
    }

    /**
     * The cover has the card's width and the card's height minus 165. For example, a 294×573 card
     * gives a 294×408 cover when that dimension is 165 px. block can rewrite the constraints
     * before they are applied.
     */
    private fun createCoverImage(
        params: LayoutParams,
        block: ((LayoutParams) -> Unit)? = null
    ) = ImageView(context).also { coverImage ->
        coverImage.id = R.id.file_cover_image
        coverImage.scaleType = ImageView.ScaleType.FIT_XY
        coverImage.setImageResource(R.drawable.app_bg_card_cover)
        coverImage.isDuplicateParentStateEnabled = true
        val cl_cover_image = LayoutParams(params.width, params.height - mDimen165Dp).apply {
            leftToLeft = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
        }
        block?.invoke(cl_cover_image)
        coverImage.layoutParams = cl_cover_image
        addView(coverImage)
    }

    /**
     * The width spans the cover's left and right anchors, less 12 margins, and the height uses
     * createMainImage's formula. The image starts INVISIBLE; set200x400BigImageVisible hands it to
     * SlideAnimatorListener.
     */
    private fun createBigImage(params: LayoutParams) =
        ImageView(context).also { image ->
            image.id = R.id.image_200x400
            val lp = LayoutParams(
                LayoutParams.MATCH_CONSTRAINT,
                params.height - mDimen165Dp - mDimen24Dp
            )
            lp.marginStart = mDimen12Dp
            lp.topMargin = mDimen12Dp
            lp.marginEnd = mDimen12Dp
            lp.bottomMargin = mDimen12Dp
            lp.leftToLeft = R.id.file_cover_image
            lp.topToTop = R.id.file_cover_image
            lp.rightToRight = R.id.file_cover_image
            lp.bottomToBottom = R.id.file_cover_image
            image.layoutParams = lp
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.visibility = View.INVISIBLE

            addView(image)
        }

    /**
     * Records the URL and clears imageFinished, then picks a loader setup by type. Landscape and
     * Medium report errors to onError without a fade. Square, Compact and Narrow request blur. All
     * other types either load a channel bookmark with FIT_CENTER and no cache level, or fade in
     * when autoLoadMainImage is set. onError is used only in the first branch.
     */
    fun setImageURL(
        url: String,
        autoLoadMainImage: Boolean = true,
        isChannelBookmarkOriginal: Boolean = false,
        onError: ((Exception?) -> Unit)? = null
    ) {

        Log.e(
            "TvWidgetCardView",
            "setImageURL, argument imageURL = " + url +
                    ", cache picsURL = " + mLastImageURL + ", cardType = " + mCardType +
                    ", instance = " + this
        )

        // A new URL clears any off-shelf state. When no label exists, this is a no-op.
        setOffShelfTextVisible(false)
        mLastImageURL = url
        imageFinished = false


        when (mCardType) {
            LandscapeCardType, MediumCardType -> {
                imageLoader.load(
                    ImageRequest.Builder(url, mMainImage)
                        .setCacheLevel(resources.getDimensionPixelSize(R.dimen.default_placeholder_card))
                        .setErrorCallback { exception ->
                            onError?.invoke(exception)
                        }
                        .setFadeIn(false)
                        .setSuccessCallback {
                            imageFinished = true
                        }
                        .setBitmapConfig(BitmapConfig.PREFER_RGB_565)
                        .build()
                )
            }

            SquareCardType, CompactCardType, NarrowCardType -> {
                imageLoader.load(
                    ImageRequest.Builder(url, mMainImage)
                        .setCacheLevel(resources.getDimensionPixelSize(R.dimen.default_placeholder_card))
                        .setBlur(true)
                        .setSuccessCallback {
                            imageFinished = true
                        }
                        .setBitmapConfig(BitmapConfig.PREFER_RGB_565)
                        .build()
                )
            }

            else -> {
                // Sets the scale type before loading, then again in a posted message. The second
                // write runs after the current main-thread work, so FIT_CENTER wins over any scale
                // type set in between.
                if (isChannelBookmarkOriginal) {
                    mMainImage.scaleType = ImageView.ScaleType.FIT_CENTER

                    Log.i(
                        "TvWidgetCardView",
                        "load channel bookmark, imageURL = " + mLastImageURL
                    )
                    imageLoader.load(
                        ImageRequest.Builder(url, mMainImage)
                            .setSuccessCallback {
                                imageFinished = true
                            }
                            .setBitmapConfig(BitmapConfig.PREFER_RGB_565)
                            .build()
                    )
                    mMainImage.requestLayout()
                    mMainImage.postInvalidate()
                    mMainImage.post {
                        mMainImage.scaleType =
                            ImageView.ScaleType.FIT_CENTER
                    }
                } else {
                    imageLoader.load(
                        ImageRequest.Builder(url, mMainImage)
                            .setCacheLevel(resources.getDimensionPixelSize(R.dimen.default_placeholder_card))
                            .setFadeIn(autoLoadMainImage)
                            .setSuccessCallback {
                                imageFinished = true
                            }
                            .setBitmapConfig(BitmapConfig.PREFER_RGB_565)
                            .build()
                    )
                }
            }
        }
    }

    /**
     * setImageResource(0) removes the drawable, and the grey background plus a fixed label mark
     * the item. The next setImageURL hides the label, but only reset() restores the default
     * background, and only when its id is above 0.
     */
    fun setOffShelfImage2() {
        Log.c("TvWidgetCardView", "setOffShelfImage()")
        mMainImage.setImageResource(0)
        mMainImage.setBackgroundResource(R.drawable.app_bg_input_small_grey)
        setOffShelfTextVisible(true)
        setOffShelfText("已下架")
    }

    /**
     * reset() puts back mCardBackgroundResId when the type has one.
     */
    fun clearImageBackground() {
        mMainImage.setBackgroundResource(0)
    }

    /**
     * Hiding when no bar exists returns without creating one. A zero total hides any existing bar
     * and returns before the division. Otherwise the value is per-mille, rounded up: 30,000 of
     * 120,000 gives 0.25 and progress 250. ProgressBar clamps values above max to 1000.
     * Non-portrait cards get null here, so nothing shows.
     */
    fun setPlayProgress(progress: Boolean, duration: Long = 0, totalDuration: Long = 0) {
        if (!progress && mProgressBar == null) {
            return
        }

        // totalDuration 為 0 時無法計算進度
        if (totalDuration == 0L) {
            mProgressBar?.visibility = View.GONE
            return
        }

        createProgressBar()?.visibility = if (progress) View.VISIBLE else View.GONE
        val per = duration / totalDuration.toDouble()
        createProgressBar()?.progress = Math.ceil(per * 1000).toInt()
    }

    /**
     * Sets the plain title first, so an empty keyword or any failure below leaves that text. Only
     * the first case-insensitive match is coloured. For example, "Hello World" with "world" gives
     * startIndex 6 and endIndex 11.
     */
    fun setTitleHighlight(title: String, highlightKeyword: String = "") {
        createTitle().text = title
        if (highlightKeyword.isEmpty()) {
            return
        }

        val textView: TextView = createTitle()
        val TAG = "TvWidgetCardView"

        if (title.isEmpty()) {
            Log.c(TAG, "highlightKeyword fail, text.isNullOrEmpty")
        } else if (!title.contains(highlightKeyword, true)) {
            Log.c(
                TAG,
                "highlightKeyword fail, text not contain highlightKeyword : " + highlightKeyword +
                        ", text = " + title
            )
        } else {
            try {
                val spannable = SpannableString(title)
                val color =
                    ContextCompat.getColor(
                        context,
                        R.color.app_text_highlighted
                    )
                val colorSpan = ForegroundColorSpan(color)

                val startIndex = title.indexOf(
                    highlightKeyword,
                    ignoreCase = true
                )
                if (startIndex >= 0) {
                    val endIndex = startIndex + highlightKeyword.length
                    Log.b(
                        TAG,
                        "highlightKeyword startIndex = " + startIndex + ", endIndex = " + endIndex
                    )
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
                    // either edge of the span.
                    spannable.setSpan(
                        colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    textView.text = spannable
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Only Medium cards create mMaskView, so every other type logs and returns. The mask is hidden
     * first. A null or empty date changes nothing more. A subscribed item only changes the
     * subtitle's gravity. Otherwise the mask shows, the title drops to one line and the date fills
     * the subtitle. mTitle is lateinit, so on code-built cards the title must already exist.
     */
    fun setUploadedDate2(isSubscribed: Boolean, uploadedDate: String?) {
        val TAG = "TvWidgetCardView"
        val maskView = mMaskView

        if (maskView == null) {
            Log.c(TAG, "setUploadedDate($isSubscribed, $uploadedDate), maskView = null")
            return
        } else {
            maskView.visibility = View.GONE
        }

        if (uploadedDate.isNullOrEmpty()) {
            Log.c(TAG, "setUploadedDate($isSubscribed, $uploadedDate), uploadedDate.isNullOrEmpty")
        } else if (isSubscribed) {
            Log.c(TAG, "setUploadedDate($isSubscribed, $uploadedDate), uploadedDate.isNullOrEmpty")
            createSubTitle().gravity = Gravity.CENTER_VERTICAL
        } else {
            Log.e(
                TAG,
                "setUploadedDate($isSubscribed, $uploadedDate), maskView = $maskView"
            )
            maskView.visibility = View.VISIBLE
            mTitle.maxLines = 1
            setSubTitle(uploadedDate)
            createSubTitle().gravity = Gravity.CENTER
        }
    }

    /**
     * Only wraps the normal layout in a trace section labelled with the card type and bounds.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        Trace.beginSection("Card,$mCardType,($changed,$left,$top,$right,$bottom)")
        super.onLayout(changed, left, top, right, bottom)
        Trace.endSection()
    }

    /**
     * Most types ignore the parent's specs and measure at fixed EXACTLY sizes, so the card's size
     * is constant whatever layoutParams it is given. BigImage and Ranked keep the parent's width
     * spec and fix only the height. LandscapeCardType falls through to the parent's specs
     * unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Trace.beginSection(
            "onMeasure " + getMeasureSpecMode(widthMeasureSpec) + " x " + getMeasureSpecMode(
                heightMeasureSpec
            ) + ", cardType = " + mCardType
        )

        when (mCardType) {
            SquareCardType -> {
                val widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(mDimen294Dp, MeasureSpec.EXACTLY)
                val heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(mDimen294Dp, MeasureSpec.EXACTLY)
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
            WideCardType -> {
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(mDimen384Dp, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mDimen392Dp, MeasureSpec.EXACTLY)
                )
            }
            MediumCardType -> {
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(mDimen384Dp, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mDimen368Dp, MeasureSpec.EXACTLY)
                )
            }
            TallCardType -> {
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(mDimen384Dp, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mDimen174Dp, MeasureSpec.EXACTLY)
                )
            }
            CompactCardType -> {
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(mDimen411Dp, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mDimen279Dp, MeasureSpec.EXACTLY)
                )
            }
            NarrowCardType -> {
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(mDimen292Dp, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mDimen411Dp, MeasureSpec.EXACTLY)
                )
            }
            PortraitCardType -> {
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(mDimen294Dp, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mDimen573Dp, MeasureSpec.EXACTLY)
                )
            }
            BigImageCardType -> {
                super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(mDimen789Dp, MeasureSpec.EXACTLY)
                )
            }
            RankedCardType -> {
                super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(mDimen573Dp, MeasureSpec.EXACTLY)
                )
            }
            else -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }

        Trace.endSection()
    }

    /**
     * The listener is notified even before the views exist and even when the image has already
     * loaded. On show, the last URL is reloaded with autoLoad and the default arguments, so a
     * channel-bookmark image comes back through the ordinary branch and no onError is passed. On
     * hide, the pending load is cancelled.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        windowVisibilityListener?.invoke(visibility == VISIBLE)
        if (!::mMainImage.isInitialized) return

        // 已经加载完成忽略
        if (imageFinished) {
            return
        }
        if (visibility == VISIBLE) {
            mLastImageURL?.let {
                if (it.isNotEmpty()) setImageURL(it, autoLoad)
            }
        } else {
            imageLoader.cancel(mMainImage)
        }
    }

    /**
     * Clearing the URL stops visibility-driven reloads. createTitle builds a title on code-built
     * cards if one is missing, just to clear it. The default background returns only when the type
     * has one. The right-hand tags, the drawable and imageFinished are left as they are.
     */
    fun reset() {
        mLastImageURL = ""
        createTitle().text = ""
        mSubTitle?.text = ""
        if (mCardBackgroundResId > 0) {
            mMainImage.setBackgroundResource(mCardBackgroundResId)
        }
        setLeftBottomTagVisible(false)
    }

    /**
     * Cancels the main image and, when the type has one, the big image through the same loader.
     */
    fun recycleImages() {
        imageLoader.cancel(mMainImage)
        val bigImage = m200x400BigImage ?: return
        imageLoader.cancel(bigImage)
    }

    fun set200x400BigImageURL(url: String?) {
        Log.e(
            "TvWidgetCardView",
            "set200x400BigImageURL($url), m200x400BigImage = $m200x400BigImage"
        )

        val imageView = m200x400BigImage ?: return
        // Any earlier load is cancelled before the null and empty checks, so passing null still
        // stops a previous big-image request.
        imageLoader.cancel(imageView)

        if (url == null) return
        if (url.isEmpty()) return

        bigImageURL = url
        imageView.visibility = View.INVISIBLE

        // On this flavor the URL is recorded but no load is started.
        if (FlavorFlags.isTyt()) {
            return
        }

        imageView.setBackgroundResource(R.drawable.app_bg_card_with_mask)
        imageLoader.load(
            ImageRequest.Builder(url, imageView)
                .setCacheLevel(resources.getDimensionPixelSize(R.dimen.default_placeholder_card))
                .setFadeIn(false)
                .setBitmapConfig(BitmapConfig.PREFER_RGB_565)
                .build()
        )
    }

    /**
     * Every call first hides the big image and restores the cover's width. On BigImage cards, true
     * then waits 1000 ms and shrinks the cover from the 324 dimension to the 216 dimension over
     * 500 ms with an accelerating curve. SlideAnimatorListener receives the big image and the
     * card. false only makes the main image visible.
     */
    fun set200x400BigImageVisible(visible: Boolean) {

        Log.c(
            "TvWidgetCardView",
            "set200x400BigImageVisible($visible) layoutId = "  +
                    "$mLayId, ${CardType.BigImageCardType.layoutId}，" +
                    "m200x400BigImage = $m200x400BigImage, ${m200x400BigImage?.visibility}"
        )

        // 轮播大图
        val hidden = m200x400BigImage ?: return
        hidden.visibility = View.INVISIBLE

        if (FlavorFlags.isTyt()) return

        if (mLayId != CardType.BigImageCardType.layoutId) return

        val cardCover = mCoverImage ?: return
        // Stops a running slide so two animators never write the cover width at the same time.
        slideAnimator?.cancel()

        cardCover.layoutParams?.let {
            it.width = mDimen324Dp
        }

        if (visible) {
            val animator = ValueAnimator.ofInt(
                mDimen324Dp,
                resources.getDimensionPixelOffset(R.dimen.dp216_card_view)
            ).apply {
                duration = 500L
                interpolator = AccelerateInterpolator()
                addUpdateListener {
                    val animatedValue = it.animatedValue as Int
                    // The width is written into the existing params on every frame, and
                    // requestLayout makes the change take effect.
                    cardCover.layoutParams.width = animatedValue
                    android.util.Log.e(
                        "AnimUtils", " setSlideTopToBottomGone animatedValue = "
                                + animatedValue + ", target = " + height
                    )

                    cardCover.requestLayout()
                }
            }
            slideAnimator = animator
            animator.startDelay = 1000L
            animator.addListener(SlideAnimatorListener(hidden, this))
            animator.start()
        } else {
            hidden.visibility = View.INVISIBLE
            mMainImage.visibility = View.VISIBLE
        }
    }

    /**
     * Only inflated layouts that contain channel_time have this view; on other cards the call does
     * nothing.
     */
    fun setChannelTime(time: String?) {
        mChannelTime?.text = time
    }

    fun setImageBackgroundColor(@ColorInt color: Int) {
        mMainImage.setBackgroundColor(color)
    }


    fun setImageResource(@AnyRes resId: Int) {
        mMainImage.setImageResource(resId)
    }

    /**
     * Only "hot" shows the tag, with its localized label. Any other value, null included, hides it
     * without creating it.
     */
    fun setLeftBottomTag(tag: String?) {
        Log.e("TvWidgetCardView", "tag setLeftBottomTag $tag")
        when (tag) {
            "hot" -> {
                setLeftBottomTagVisible(true)
                createLeftBottomTag().text = resources.getString(R.string.app_tag_hot)
            }
            else -> {
                setLeftBottomTagVisible(false)
            }
        }
    }

    /**
     * If the label does not exist yet, it is created here in the TextView default state, VISIBLE.
     */
    fun setOffShelfText(text: String?) {
        Log.c("TvWidgetCardView", "setOffShelfText($text)")
        createOffShelfText().text = text
    }

    fun setOffShelfTextVisible(visible: Boolean) {
        if (!visible && mOffShelf == null) return
        createOffShelfText().visibility = if (visible) VISIBLE else GONE
    }

    fun setOnWindowVisibilityChangedListener(listener: ((Boolean) -> Unit)?) {
        this.windowVisibilityListener = listener
    }

    fun setPicScaleType(type: ImageView.ScaleType) {
        mMainImage.scaleType = type
    }

    /**
     * Hiding with no icon returns early. Showing creates the icon only on PortraitCardType.
     */
    fun setPlayIconVisible(visible: Boolean) {
        Log.i(
            "TvWidgetCardView",
            "setPlayIconVisible, mPlayIcon = " + mPlayIcon
        )

        if (!visible && mPlayIcon == null) return

        createPlayIcon()?.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * A null or empty tag hides the view without creating it. Known values set the text and
     * background. An unknown value first creates and shows the tag and then hides it again, so the
     * view exists but is GONE.
     */
    fun setRightTop1Tag(tag: String?) {
        Log.e(
            "TvWidgetCardView",
            "tag setRightTop1Tag $tag"
        )
        if (tag.isNullOrEmpty()) {
            setRightTop1TagVisible(false)
            return
        }
        val tv = createRightTop1Tag().apply { visibility = VISIBLE }
        when (tag) {
            "sync" -> {
                tv.text = context.getString(R.string.app_card_cloud_sync)
                tv.setBackgroundResource(R.drawable.app_bg_tag_mask)
            }
            "new_episode" -> {
                tv.text = context.getString(R.string.app_tag_new_episode)
                tv.setBackgroundResource(R.drawable.app_bg_tag_primary_mask)
            }
            "new_program" -> {
                tv.text = context.getString(R.string.app_tag_new_program)
                tv.setBackgroundResource(R.drawable.app_bg_tag_primary_mask)
            }
            else -> {
                setRightTop1TagVisible(false)
            }
        }
    }

    /**
     * Same flow as setRightTop1Tag. The background is chosen through applyTagBackground from the
     * first tag's visibility at the time of this call.
     */
    fun setRightTop2Tag(tag: String?) {
        Log.e("TvWidgetCardView", "tag setRightTop2Tag $tag")
        if (tag.isNullOrEmpty()) {
            setRightTop2TagVisible(false)
            return
        }
        val tv = createRightTop2Tag().apply { visibility = VISIBLE }
        when (tag) {
            "daily_update" -> {
                tv.text = context.getString(R.string.app_update_daily)
                applyTagBackground(tv)
            }
            "weekly_update" -> {
                tv.text = context.getString(R.string.app_update_weekly)
                applyTagBackground(tv)
            }
            "monthly_update" -> {
                tv.text = context.getString(R.string.app_update_monthly)
                applyTagBackground(tv)
            }
            else -> {
                setRightTop2TagVisible(false)
            }
        }
    }

    companion object
}
