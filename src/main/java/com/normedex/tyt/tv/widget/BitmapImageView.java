package com.normedex.tyt.tv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.R;
import app.databinding.ImageBaseBinding;

/**
 * Custom view that displays a bitmap image.
 * It extends the [ConstraintLayout] class and inflates a layout for the image view.
 * The layout is defined in the `image_base.xml` file.
 *
 * @see ConstraintLayout
 */
public final class BitmapImageView extends ConstraintLayout {

    private ImageBaseBinding binding;

    /**
     * Constructor for creating a BitmapImageView programmatically.
     *
     * @param context The context of the application.
     */
    public BitmapImageView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for creating a BitmapImageView from XML.
     *
     * @param context The context of the application.
     * @param attrs   The attribute set for the view.
     */
    public BitmapImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for creating a BitmapImageView from XML with a custom style.
     *
     * @param context  The context of the application.
     * @param attrs    The attribute set for the view.
     * @param defStyle The default style resource ID.
     */
    public BitmapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The image view lives in the inflated child layout, which is attached to this view.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.image_base, this, true);
    }

    /**
     * The bitmap is passed straight on and never recycled here, so the caller still owns it.
     */
    public final void setImageBitmap(Bitmap bimtap) {
        // The binding is set in the constructor, so it is already present when this is called.
        ImageBaseBinding imageBaseBinding = binding == null ? null : binding;
        imageBaseBinding.iconImage.setImageBitmap(bimtap);
    }

    public final void clearImage() {
        ImageBaseBinding imageBaseBinding = binding == null ? null : binding;
        // Setting a null drawable clears the image, leaving the view empty.
        imageBaseBinding.iconImage.setImageDrawable(null);
    }
}
