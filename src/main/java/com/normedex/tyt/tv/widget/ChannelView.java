/*
 * Custom ConstraintLayout tile for one channel. Every constructor ends in the three-argument one,
 * which inflates a data-bound layout attached to this view. Setters then forward the name, number
 * and schedule text to the binding, and load the icon through the view's own image loader.
 */
package com.normedex.tyt.tv.widget;

import com.normedex.tyt.tv.R;

import app.databinding.ProgramInfoBinding;
import app.util.FocusHelper;
import image.loader.DefaultImageLoader;
import image.loader.ImageLoader;
import image.loader.ImageRequest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

/**
 * Channel tile that inflates the tv_widget_ch_lineup_item layout into itself and passes channel
 * fields to that binding.
 */
public final class ChannelView extends ConstraintLayout {
    private final ImageLoader imageLoader = new DefaultImageLoader();
    private ProgramInfoBinding binding;

    public ChannelView(Context context) {
        this(context, null);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing true attaches the inflated layout as children of this view; the setters rely on
        // binding, which is only set here.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tv_widget_ch_lineup_item, this, true);
        FocusHelper.INSTANCE.setFocusableAndTouch(this);
    }


    public final void setChName(String name) {
        binding.setTitle(name);
    }

    public final void setChNumber(String chNumber) {
        binding.setSubtitle(chNumber);
    }

    /**
     * Builds a request for the icon image view with fade-in turned off.
     */
    public final void setImageUrl(String url) {
        imageLoader.load(new ImageRequest
                .Builder(url, binding.iconImage)
                .setFadeIn(false).build()
        );
    }

    public final void setSchedule(String schedule) {
        binding.setDescription(schedule);
    }


    /**
     * Cancels the loader's work for the icon image view rather than starting a load.
     */
    public final void loadImage() {
        imageLoader.cancel(binding.iconImage);
    }
}
