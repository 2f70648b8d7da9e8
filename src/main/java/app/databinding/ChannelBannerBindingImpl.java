package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds ChannelBannerBinding2's views from tv_layout_ch_banner_v2; the root ConstraintLayout is slot 0.
 */
public class ChannelBannerBindingImpl extends ChannelBannerBinding2  {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.channel_number_text, 1);
        sViewsWithIds.put(com.normedex.tyt.R.id.channel_name_text, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.channel_logo_label_text, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.program_time_text, 4);
        sViewsWithIds.put(com.normedex.tyt.R.id.next_program_text, 5);
        sViewsWithIds.put(com.normedex.tyt.R.id.progress_panel, 6);
        sViewsWithIds.put(com.normedex.tyt.R.id.progress_label_text, 7);
        sViewsWithIds.put(com.normedex.tyt.R.id.progress_seek_bar, 8);
        sViewsWithIds.put(com.normedex.tyt.R.id.duration_text, 9);
        sViewsWithIds.put(com.normedex.tyt.R.id.left_hint_text, 10);
        sViewsWithIds.put(com.normedex.tyt.R.id.menu_item_one_text, 11);
        sViewsWithIds.put(com.normedex.tyt.R.id.menu_icon_two, 12);
        sViewsWithIds.put(com.normedex.tyt.R.id.menu_item_three_text, 13);
        sViewsWithIds.put(com.normedex.tyt.R.id.menu_item_two_text, 14);
        sViewsWithIds.put(com.normedex.tyt.R.id.right_hint_text, 15);
        sViewsWithIds.put(com.normedex.tyt.R.id.menu_icon_three, 16);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public ChannelBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ChannelBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.SeekBar) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
