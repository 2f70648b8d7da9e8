/*
 * Renders a detail page header row: title, description, a subtitle line of facts joined by a "︱"
 * separator, a content line with year, length, countries and an age-rating icon, and a footer of
 * genres. The setters and the two view-holder callbacks all store state in fields and then
 * re-render from them. bindProgramInfo and updateMessage return early while no binding exists.
 * Program info, series count or message set before a view is created therefore appear once
 * onCreateViewHolder or onBindViewHolder supplies a binding. setSeriesCount and onBindViewHolder
 * redraw the whole header from the cached programInfo.
 */
package app.detail

import android.content.res.Resources
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import app.app.R
import app.databinding.TipsPanelBinding
import app.leanback.TvRowHeaderPresenter
import app.normedex.CodeMapper
import app.rules.RuleUtils
import util.SpanUtil
import com.normedex.lib.utils.Log
import com.tyt.lib.api.ccc.obj.TytProgramInfo

class DetailHeaderPresenter : TvRowHeaderPresenter() {

    /**
     * Set in both onCreateViewHolder and onBindViewHolder; while it is null every render method
     * returns without touching views.
     */
    private var binding: TipsPanelBinding? = null
    /**
     * Cached so that setSeriesCount and a later onBindViewHolder can re-run bindProgramInfo
     * without the caller passing it again.
     */
    private var programInfo: TytProgramInfo? = null
    private var seriesCount: String = ""
    /**
     * An empty value hides the tips panel in updateMessage.
     */
    private var message: String = ""

    private val dateHelper = RuleUtils()

    companion object {
    }

    private fun appendColored(
        builder: SpannableStringBuilder?,
        color: Int,
        text: String
    ) {
        SpanUtil.appendColored(builder ?: return, color, text)
    }

    private fun appendOffShelfDate(
        builder: SpannableStringBuilder?,
        info: TytProgramInfo,
        res: Resources
    ) {
        val offDate = info.off_shelf_date ?: ""
        if (offDate.isEmpty()) return

        try {
            // The end notice appears once the off-shelf date is less than a month away or has
            // passed; a date that fails to parse leaves the notice out.
            if (dateHelper.isOffShelfDayLessThanOneMonth(offDate)) {
                // Every piece follows the same rule: a separator goes in only when the line
                // already has text, so the first piece never gets a leading one.
                if (builder != null && builder.isNotEmpty()) {
                    builder.append("︱")
                }
                // The notice text is the course_end string followed by the raw off_shelf_date,
                // drawn in red.
                val text = res.getString(R.string.course_end) + offDate
                appendColored(
                    builder,
                    res.getColor(R.color.way_to_red),
                    text
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c("DetailHeaderPresenter", " parse offShelfDate(${info.off_shelf_date}) error ${e.message}")
        }
    }

    private fun appendScore(
        builder: SpannableStringBuilder,
        info: TytProgramInfo,
        res: Resources
    ) {
        // A null score adds nothing, not even a separator; with sub_title "A" and score 8.5 the
        // line becomes "A︱★ 8.5".
        val score = info.score ?: return

        if (builder.isNotEmpty()) {
            builder.append("︱")
        }

        appendColored(
            builder,
            res.getColor(R.color.way_to_red),
            "★ $score"
        )
    }

    private fun updateMessage() {
        val b = binding ?: return
        val panel = b.tipsInclude ?: return

        // The text is set even when empty, so an old message does not linger behind the hidden
        // panel.
        panel.tipsText.text = message

        val root = panel.root ?: return
        if (!message.isNullOrEmpty()) {
            root.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the panel's space in the layout, so the header does
            // not shift when a message comes or goes.
            root.visibility = View.INVISIBLE
        }
    }

    private fun bindProgramInfo(info: TytProgramInfo) {
        val b = binding ?: return

        b.titleText.text = info.title
        b.messageText.text = info.description

        val res = b.root.resources
        val ctx = b.root.context
        // is_series() is nullable; only an explicit true lets the original-date piece in below.
        val isSeries = info.is_series()

        // The subtitle order is sub_title, series count, original date, score, off-shelf notice,
        // cron_desc, warning_sign, then the exposure marker.
        val subBuilder = SpannableStringBuilder().apply {
            append(info.sub_title)

            if (seriesCount.isNotEmpty()) {
                Log.c(
                    "DetailHeaderPresenter",
                    "read seriesDisplayCount = $seriesCount"
                )

                if (isNotEmpty()) {
                    append("︱")
                }
                append(seriesCount)
            }
        }

        if (isSeries == true && !info.original_date?.toString().isNullOrEmpty()) {
            if (subBuilder.isNotEmpty()) {
                subBuilder.append("︱")
            }

            subBuilder.append(res.getString(R.string.series_original))
            subBuilder.append(info.original_date)
        }

        appendScore(subBuilder, info, res)
        appendOffShelfDate(subBuilder, info, res)

        info.cron_desc?.takeIf { it.isNotEmpty() }?.let {
            if (subBuilder.isNotEmpty()) {
                subBuilder.append("︱")
            }
            appendColored(subBuilder, res.getColor(R.color.way_to_red), it)
        }

        info.warning_sign?.takeIf { it.isNotEmpty() }?.let {
            if (subBuilder.isNotEmpty()) {
                subBuilder.append("︱")
            }
            appendColored(subBuilder, res.getColor(R.color.way_to_red), it)
        }

        // A null exposure flag counts as exposed, so the yellow marker shows only when the flag is
        // explicitly false.
        val isExposed = info.is_exposed() ?: true
        if (!isExposed) {
            if (subBuilder.isNotEmpty()) {
                subBuilder.append("︱")
            }
            appendColored(
                subBuilder,
                res.getColor(R.color.way_to_yellow),
                "is_exposed = $isExposed"
            )
        }

        b.hintText.text = subBuilder

        // Second line: release year, film length, up to three countries and the age-rating icon,
        // each joined by the same separator rule.
        val content = SpannableStringBuilder()
        // year
        val year = info.release_year ?: ""
        Log.i("DetailHeaderPresenter", " releaseYear = $year")
        if (year.isNotEmpty()) {
            content.append(year)
        }


        //time
        val min = info.film_length.toString()
        // A length of "0" is left out; 95 becomes "95分鐘".
        if (min.isNotEmpty() && !min.equals("0", ignoreCase = true)) {
            if (content.isNotEmpty()) {
                content.append("︱")
            }
            content.append(min).append("分鐘")
        }

        //country
        info.countries?.takeIf { it.isNotEmpty() }?.let { places ->
            val region = StringBuilder()
            // Only the first three countries are shown; [A, B, C, D] gives "A、B、C".
            val max = minOf(places.size, 3)

            for (i in 0 until max) {
                if (i == 0) {
                    region.append(places[i].name)
                } else {
                    region.append("、").append(places[i].name)
                }
            }

            if (content.isNotEmpty()) {
                content.append("︱")
            }
            content.append(region.toString())
        }

        // age
        val ageResId = CodeMapper.INSTANCE.map(info.rating?.age ?: 0)

        // A mapped resource id of 0 skips the icon block entirely.
        if (ageResId != 0) {
            try {
                val drawable = AppCompatResources.getDrawable(ctx, ageResId)

                drawable?.let {

                    // 30dp converted to pixels for the current screen; at density 2.0 this is
                    // 60px, used for both width and height.
                    val size = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        30f,
                        res.displayMetrics
                    ).toInt()

                    // The drawable needs bounds for ImageSpan to measure and draw it.
                    it.setBounds(0, 0, size, size)
                    content.append("︱")
                    val span =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ImageSpan(it, DynamicDrawableSpan.ALIGN_CENTER)
                        } else {
                            ImageSpan(it, DynamicDrawableSpan.ALIGN_BASELINE)
                        }

                    // 插入占位符 + 文字作为提示
                    val label = info.rating?.name ?: ""
                    content.append(label)

                    // Two spaces follow the label, and the span covers only the last one, so the
                    // icon replaces that space and sits one space after the label.
                    content.append("  ")
                    content.setSpan(
                        span,
                        content.length - 1,
                        content.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )


                }
            } catch (e: Exception) {
            }
        }

        //language
        info.pronunciation?.let { lang ->
            for (i in lang.indices) {
                if (i == 0) {
                    lang[i].name
                } else {
                    lang[i].name
                }
            }
        }


        // Footer: the type label followed by at most six genre names joined by "、"; nothing at all
        // when genres is null or empty.
        val info_type = StringBuilder()
        info.genres?.takeIf { it.isNotEmpty() }?.let { type ->
            info_type.append(res.getString(R.string.type))

            val max = type.size
            for (i in 0 until max) {
                if (i >= 6) break
                if (i == 0) {
                    info_type.append("").append(type[i].name)
                } else {
                    info_type.append("、").append(type[i].name)
                }
            }
        }


        b.buttonText.text = content
        b.footerText.text = info_type

        // The message is re-applied because a fresh binding may not yet show the stored message.
        updateMessage()
    }

    fun setMessage(msg: String) {
        message = msg
        updateMessage()
    }

    fun setProgramInfo(info: TytProgramInfo) {
        programInfo = info
        bindProgramInfo(info)
    }

    fun setSeriesCount(count: String) {
        seriesCount = count
        // Without cached program info only the field is stored; the next setProgramInfo picks it
        // up.
        programInfo?.let { bindProgramInfo(it) }
    }

    override fun onBindViewHolder(vh: Presenter.ViewHolder?, item: Any?) {
        super.onBindViewHolder(vh, item)
        // Other view-holder types leave the current binding and views untouched.
        if (vh is HeaderViewHolder) {
            binding = vh.binding
            programInfo?.let { bindProgramInfo(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        Log.c("DetailHeaderPresenter", "onCreateViewHolder")
        val inflater = LayoutInflater.from(parent.context)
        val b = DataBindingUtil.inflate<TipsPanelBinding>(
            inflater,
            R.layout.tv_row_header_detail_info,
            parent,
            false
        )
        // Stored at creation as well, so setters called between creation and binding already
        // render into the new views.
        binding = b
        return HeaderViewHolder(b)
    }

    /**
     * Carries the binding so onBindViewHolder can take it over from the holder being bound.
     */
    class HeaderViewHolder(
        val binding: TipsPanelBinding
    ) : RowHeaderPresenter.ViewHolder(binding.root)
}
