/*
 * Fills a panel with one Meta's title, description, poster image and an info line. setMeta is the
 * entry point: it first clears every field so nothing from the previous Meta lingers. The info
 * line joins the subtitle, episode total and score with a "︱" separator, and each part is coloured
 * through SpanUtil. Which poster is loaded depends on whether a thumbnail URL exists.
 */
package com.normedex.tyt.tv.page.player.vod

import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.tyt.lib.api.sections.obj.Meta
import databinding.TvappUiPlayNextCompletedBackgroundBinding
import image.loader.DefaultImageLoader
import image.loader.ImageLoader
import image.loader.ImageRequest
import util.SpanUtil

class TvLayoutPlayNextCompletedBackground @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val imageLoader: ImageLoader = DefaultImageLoader()
    private lateinit var binding: TvappUiPlayNextCompletedBackgroundBinding

    init {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.tv_layout_play_next_completed_background,
                this,
                true
        )

        if(isInEditMode){
        }


    }

    /**
     * Images are reset too, so an old poster never stays next to the new text.
     */
    private fun clearViews() {
        binding.titleText.text = ""
        binding.descriptionText.text = ""
        binding.infoText.text = ""

        binding.horizontalPosterImage.setImageDrawable(null)
        binding.verticalPosterImage.setImageDrawable(null)
        binding.posterBackgroundImage.setImageDrawable(null)
    }


    /**
     * Skipped when the text is null or empty; the separator is added only if something already
     * precedes it.
     */
    private fun appendEpisodeTotal(
        builder: SpannableStringBuilder,
        meta: Meta,
        resources: Resources
    ) {
        val text = meta.episode_total_text
        Log.e("PlayNext", "episode_total_text = $text")
        if (text.isNullOrEmpty()) return
        if (builder.isNotEmpty()) builder.append("︱")
        appendColored(builder, resources.getColor(R.color.text_3_ffcccccc), text!!)
    }

    private fun appendScore(
        builder: SpannableStringBuilder,
        meta: Meta,
        resources: Resources
    ) {
        // A null score adds nothing; a score of 8.5 appends "★ 8.5" in its own colour after a
        // separator.
        val score = meta.score ?: return
        if (builder.isNotEmpty()) builder.append("︱")
        appendColored(
            builder, resources.getColor(R.color.text_ffffc800), "★ $score"
        )
    }

    private fun appendColored(builder: SpannableStringBuilder, color: Int, text: String) {
        SpanUtil.appendColored(
            builder = builder,
            color = color,
            text = text
        )
    }

    fun setMeta(meta: Meta) {
        clearViews()
        // Null title or description becomes an empty string.
        binding.titleText.text = meta.title ?: ""
        binding.descriptionText.text = meta.description ?: ""

        // -------- Load poster images -----------
        val pics = meta.pics
        // Missing pics give empty URLs for both images.
        val posterUrl = (pics?.poster_pic ?: "")
        val horizontalPoster = (pics?.thumbnail ?: "")
        val bgUrl = horizontalPoster
        // With no thumbnail, the poster URL is requested with both the vertical poster view and
        // the background view. Otherwise the thumbnail goes to the horizontal poster view only.
        if (horizontalPoster.isEmpty()) {


            imageLoader.load(ImageRequest.Builder(posterUrl, binding.verticalPosterImage)
                .into(binding.posterBackgroundImage)
                .build())
        } else {

            imageLoader.load(ImageRequest.Builder(bgUrl, binding.horizontalPosterImage)
                .build())
        }

        val resources =  binding.root.resources
        val context = binding.root.context
        val builder = SpannableStringBuilder()

        // The subtitle comes first, so subtitle "Drama", episode text "24 episodes" and score 8.5
        // give "Drama︱24 episodes︱★ 8.5".
        builder.append(meta.sub_title)
        appendEpisodeTotal(builder, meta, resources)
        appendScore(builder, meta, resources)

        binding.infoText.text = builder
    }
}
