/*
 * A LinearLayout that inflates a data-bound text layout into itself at construction and lets
 * callers set or clear the text of its single text view. Each constructor chains into the
 * three-argument one, so inflation happens once whichever path creates the view.
 */
package com.normedex.tyt.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.TextOnlyBinding;

public final class ClearableTextLayout extends LinearLayout {
    /**
     * Assigned during construction; clearText and setText rely on it already being set.
     */
    private TextOnlyBinding binding;

    public ClearableTextLayout(Context context) {
        this(context, null);
    }

    public ClearableTextLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ClearableTextLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        inflateLayout(context);
    }

    public final void clearText() {
        TextOnlyBinding binding2 = this.binding;
        // Clearing writes the empty string, not null.
        binding2.textView.setText("");
    }

    public final void setText(String str) {
        TextOnlyBinding binding2 = this.binding;
        binding2.textView.setText(str);
    }

    private final void inflateLayout(Context context) {
        // Passing this with attach true adds the inflated root as a child of this layout. The cast
        // requires the resource's generated binding class to be TextOnlyBinding.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(context), 2131624209, this, true);
        this.binding = (TextOnlyBinding) inflate;
    }
}
