package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds ChannelPlayerBaseBinding's views from tv_fragment_channel_player_v2; the root ConstraintLayout is slot 0.
 */
public class ChannelPlayerBinding extends ChannelPlayerBaseBinding  {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.content_player, 1);
        sViewsWithIds.put(com.normedex.tyt.R.id.view_lineup, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.view_channel_notify_banner, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_ch_setting_panel_v2, 4);
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_ch_title, 5);
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_key_hint, 6);
        sViewsWithIds.put(com.normedex.tyt.R.id.view_lineup_setting_v2, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public ChannelPlayerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ChannelPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.normedex.lib.channel.ChannelPlayerView) bindings[1]
            , (com.normedex.tyt.tv.page.player.ch.v2.TvLayoutChLineupV2) bindings[2]
            , (com.normedex.tyt.tv.page.player.ch.v2.TvLayoutChBannerV2) bindings[3]
            , (com.normedex.tyt.tv.page.player.ch.v2.TvLayoutChSettingPanelV2) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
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
