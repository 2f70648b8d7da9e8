/*
 * Renders one row of a channel lineup by inflating a data-bound layout into this ConstraintLayout
 * and exposing setters that write straight into the binding. Visibility setters and text styling
 * depend on each other. The lineup icon swap in setStupidTextGray only applies once
 * setLineupSelectable has made the icon visible. Showing schedule text moves the name and number
 * to the bottom.
 */
package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import databinding.TvWidgetChLineupItemV2Binding
import image.loader.DefaultImageLoader
import image.loader.ImageLoader
import image.loader.ImageRequest
import res.Styleables
import app.util.FocusHelper

class TvWidgetChLineupItemV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view and are
     * reached only through the binding.
     */
    private var binding = DataBindingUtil.inflate<TvWidgetChLineupItemV2Binding>(LayoutInflater.from(context), 2131624212, this, true)
    private val imageLoader: ImageLoader = DefaultImageLoader()

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, Styleables.chLineupItemAttrs).let {
                // Index 0 of the styleable defaults to true, so the divider shows unless the
                // attribute is set to false; with no attrs at all, the layout's own visibility
                // stays.
                val showDivider = it.getBoolean(0, true)
                it.recycle()

                binding!!.topDivider.visibility = if (showDivider) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        FocusHelper.INSTANCE.setFocusableAndTouch(this)
    }

    fun setChName(chName: String) {
        binding!!.title = chName
    }

    fun setChNumber(chNumber: String) {
        binding!!.description = chNumber
    }

    fun setHasFavorite(hasFavorite: Boolean) {
        binding!!.favoriteIcon.visibility = if (hasFavorite) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setImageUrl(imageUrl: String) {
        // Fade-in is off, so the icon appears without animation when loaded.
        val request = ImageRequest.Builder(imageUrl, binding!!.iconImage)
                .setFadeIn(false)
                .build()

        imageLoader.load(request)
    }

    fun setLineupSelectable(lineupSelectable: Boolean) {
        binding!!.lineupIcon.visibility = if (lineupSelectable) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setSchedule(schedule: String) {
        binding!!.scheduleText.text = schedule

        // An empty string still overwrites the previous text but leaves visibility as is; hiding
        // is done through setScheduleVisible(false).
        if (schedule.isEmpty()) {
            return
        }

        setScheduleVisible(true)
    }

    fun setScheduleExpandChangeBackgroundColor(select: Boolean) {
        if (select) {
            // Selected rows get a flat color, while unselected rows get a drawable background
            // instead of a color.
            binding!!.channelLayout.setBackgroundColor(resources.getColor(2131099706))
        } else {
            binding!!.channelLayout.setBackgroundResource(2131231401)
        }
    }

    fun setScheduleVisible(visible: Boolean) {
        binding!!.scheduleText.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // With the schedule line shown, name and number align to the bottom; without it they
        // center vertically.
        if (visible) {
            binding!!.numberText.gravity = Gravity.BOTTOM
            binding!!.nameText.gravity = Gravity.BOTTOM
        } else {
            binding!!.numberText.gravity = Gravity.CENTER_VERTICAL
            binding!!.nameText.gravity = Gravity.CENTER_VERTICAL
        }
    }

    fun setStupidTextGray(isGrey: Boolean) {

        // Gray applies only when the row is not selected, so a selected row gets the color state
        // list below even when isGrey is true.
        if (isGrey && ! isSelected) {

            binding!!.nameText.setTextColor(resources.getColor(2131099750))
            binding!!.numberText.setTextColor(resources.getColor(2131099750))
            binding!!.scheduleText.setTextColor(resources.getColor(2131099750))

            // The icon image is swapped only while the icon is visible, so setLineupSelectable
            // must run first for the swap to apply.
            if (binding!!.lineupIcon.visibility == View.VISIBLE ) {
                binding!!.lineupIcon.setImageResource(2131231021)
            }

        } else {

            // A color state list, unlike the plain color above, lets the text color follow the
            // view's state.
            binding!!.nameText.setTextColor(AppCompatResources.getColorStateList(context, 2131099720))
            binding!!.numberText.setTextColor(AppCompatResources.getColorStateList(context, 2131099720))
            binding!!.scheduleText.setTextColor(AppCompatResources.getColorStateList(context, 2131099720))

            if (binding!!.lineupIcon.visibility == View.VISIBLE ) {
                binding!!.lineupIcon.setImageResource(2131231417)
            }
        }

    }
}
