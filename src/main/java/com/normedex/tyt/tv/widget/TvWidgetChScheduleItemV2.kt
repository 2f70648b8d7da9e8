/*
 * Renders one entry of a channel's EPG schedule list, driven by bindSchedule with an
 * EpgScheduleDTO and the lineup selection flag. From the channel content type, bindSchedule
 * decides whether the play prompt in titleText shows. It also stores the DTO's isStupidDateForTvUI
 * flag in isStupidDate, which setStartTimeVisible reads to pick a centered or stacked layout.
 * setSelected swaps the prompt text, its color and the icon visibility. setTitle and getTitle both
 * use timeText, while setStartTime writes descText.
 */
package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.databinding.ScheduleInfoBinding
import res.Styleables
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.utils.Log
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale

class TvWidgetChScheduleItemV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val timeFormat: Format = SimpleDateFormat("HH:mm", Locale.getDefault())
    private var ruleUtils= EpgRuleUtils()
    private var binding =
        DataBindingUtil.inflate<ScheduleInfoBinding>(
                LayoutInflater.from(context),
                2131624215,
                this,
                true
        )
    /**
     * Set only by bindSchedule; until then it is false and setStartTimeVisible uses the stacked
     * layout rules.
     */
    private var isStupidDate:Boolean=false

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, Styleables.chScheduleItemAttrs).let {
                val showDivider = it.getBoolean(0, true)
                it.recycle()

                binding!!.divider.visibility = if (showDivider) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    companion object

    fun getTitle() : CharSequence? {
        return binding?.timeText?.text
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)


        // Selected rows show one prompt text and color with the icon visible; unselected rows show
        // the other text and color with the icon INVISIBLE, so its space is kept.
        if(this.isSelected()){
            binding?.titleText?.setText("按ok重播");
            binding?.titleText?.setTextColor(resources.getColor(2131099902));
            binding?.iconImage?.setVisibility(View.VISIBLE);
        }else{
            binding?.titleText?.setText("按ok觀看");
            binding?.titleText?.setTextColor(resources.getColor(2131099686));
            binding?.iconImage?.setVisibility(View.INVISIBLE);
        }
    }

    fun setStartTime(startTime: Long) {
        val timeString = timeFormat.format(startTime)

        binding?.descText?.text = timeString
    }

    fun setStartTimeVisible(visible: Boolean) {

        Log.e("TvWidgetChScheduleItem", "setStartTimeVisible($visible)")

        binding?.descText?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // For date rows only the descText gravity changes; maxLines and the timeText gravity stay
        // as they were.
        if (isStupidDate) {
            binding!!.descText.gravity = Gravity.CENTER
            return
        } else
        if (visible) {
            // Visible start time: the title is limited to one line at the top with the time at the
            // bottom. Hidden: the title may take two lines, centered.
            binding!!.timeText.maxLines = 1
            binding!!.descText.gravity = Gravity.BOTTOM
            binding!!.timeText.gravity = Gravity.TOP
        } else {
            binding!!.timeText.maxLines = 2
            binding!!.timeText.gravity = Gravity.CENTER_VERTICAL
        }


    }

    fun setTitle(title: String) {
        binding?.timeText?.text = title
    }


    fun bindSchedule(epgLineupSel: Int?, epgScheduleDTO: EpgScheduleDTO, listIndex: Int, listSize: Int) {


        if (epgScheduleDTO.isStupidDateForTvUI) {
            Log.e("TvWidgetChScheduleItem", "setSchedule, isStupidDateForTvUI = true, ${epgScheduleDTO.title}")
        }

        // Stored before the layout code below, because setStartTimeVisible(false) reads it and
        // must see this row's value.
        isStupidDate = epgScheduleDTO.isStupidDateForTvUI

        // Example: listIndex 4 with listSize 5 marks the last entry.
        val isScheduleListIndexEnd = (listIndex == listSize - 1)
        val channelContentType = epgScheduleDTO.channelContentType


        Log.b("TvWidgetChScheduleItem"," epgLineupSel = " + epgLineupSel + ", contentType = " + channelContentType + ", isScheduleListIndexEnd = " + isScheduleListIndexEnd)


        // Live channels never show the prompt; VOD and all other content types follow epgLineupSel
        // in the same way.
        if (ruleUtils.isLive(epgScheduleDTO.channelContentType)) {

            Log.b("TvWidgetChScheduleItem", "detect live, pressOkPlayText isVisible = false")

            binding?.titleText?.visibility = View.GONE

        } else if (ruleUtils.isVodCh(epgScheduleDTO.channelContentType)) {

            Log.b("TvWidgetChScheduleItem", "detect vodCH, pressOkPlayText isVisible = (epgLineupSel == 1) = ${(epgLineupSel != null && epgLineupSel == 1)}")

            // The prompt shows only when epgLineupSel is exactly 1; null or any other value hides
            // it.
            binding?.titleText?.visibility = if (epgLineupSel != null && epgLineupSel == 1 ) View.VISIBLE else View.GONE

        } else {
            Log.b("TvWidgetChScheduleItem", "detect playoutCH, pressOkPlayText isVisible = (epgLineupSel == 1) = ${(epgLineupSel != null && epgLineupSel == 1)}")

            binding?.titleText?.visibility = if (epgLineupSel != null && epgLineupSel == 1 ) View.VISIBLE else View.GONE
        }


        if (epgScheduleDTO.isStupidDateForTvUI) {

            binding?.timeText?.gravity = Gravity.CENTER
            this.setStartTimeVisible(false)

            // Date rows override the content-type choice above and hide both the prompt and the
            // icon.
            binding?.titleText?.visibility = View.GONE
            binding?.iconImage?.visibility = View.GONE

        } else {
            // Reapplies setStartTimeVisible's layout for the current descText visibility. This
            // also replaces the centered timeText gravity that an earlier date binding may have
            // set.
            if (binding?.descText?.visibility == View.VISIBLE) {
                binding?.timeText?.maxLines = 1
                binding?.descText?.gravity = Gravity.BOTTOM
                binding?.timeText?.gravity = Gravity.TOP
            } else {
                binding?.timeText?.maxLines = 2
                binding?.timeText?.gravity = Gravity.CENTER_VERTICAL
            }

        }
    }
}
