package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds ChannelBannerMenuBinding's views; the root ConstraintLayout is slot 0.
 */
public class ChannelBannerMenuBindingImpl extends ChannelBannerMenuBinding  {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.channel_info_view, 1);
        sViewsWithIds.put(com.normedex.tyt.R.id.channel_number_text, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.channel_name_text, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.schedule_info_view, 4);
        sViewsWithIds.put(com.normedex.tyt.R.id.program_title_text, 5);
        sViewsWithIds.put(com.normedex.tyt.R.id.program_progress, 6);
        sViewsWithIds.put(com.normedex.tyt.R.id.start_time_text, 7);
        sViewsWithIds.put(com.normedex.tyt.R.id.end_time_text, 8);
        sViewsWithIds.put(com.normedex.tyt.R.id.clock_text, 9);
        sViewsWithIds.put(com.normedex.tyt.R.id.prev_button, 10);
        sViewsWithIds.put(com.normedex.tyt.R.id.next_button, 11);
        sViewsWithIds.put(com.normedex.tyt.R.id.favorite_button, 12);
        sViewsWithIds.put(com.normedex.tyt.R.id.info_button, 13);
        sViewsWithIds.put(com.normedex.tyt.R.id.expand_menu_button, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public ChannelBannerMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ChannelBannerMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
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
