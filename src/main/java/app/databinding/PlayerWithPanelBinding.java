/*
 * Concrete PlayerLayoutBinding whose root layout includes a bottom panel layout with its own
 * binding. mapBindings builds the nested BottomPanelBinding from sIncludes during the tree walk,
 * and the constructor registers it as contained. Each step is mirrored onto the child:
 * invalidateAll and hasPendingBindings cover both, executeBindings clears the parent's flags then
 * runs the child, and setLifecycleOwner passes the same owner down. A change the child reports
 * under field 0 sets value 1 in mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.normedex.lib.liads.LiAdsPlayerView;
import com.normedex.lib.tv.utils.LiTVStupidDelayProgressBar;
import com.normedex.tyt.player.LiTVPlayer;
import com.normedex.tyt.tv.page.TvLayoutStupidExitConfirm;
import com.normedex.tyt.tv.page.player.vod.TvLayoutPlayNext;
import com.normedex.tyt.tv.page.player.vod.TvLayoutPlayNextCompletedBackground;
import com.normedex.tyt.tv.page.player.vod.TvR18DialogView;
import com.normedex.tyt.tv.widget.TvWidgetToolbar;

public class PlayerWithPanelBinding extends PlayerLayoutBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(15);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        // Registers one include inside slot 0, the root. The layout named here goes into slot 1
        // with its layout id, so mapBindings places a BottomPanelBinding rather than a view in
        // slot 1.
        sIncludes.setIncludes(0, new String[]{"tv_layout_vod_player_bottom_panel_wetv"}, new int[]{1}, new int[]{2131624184});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131427831, 2);
        sViewsWithIds.put(2131428166, 3);
        sViewsWithIds.put(2131428165, 4);
        sViewsWithIds.put(2131428167, 5);
        sViewsWithIds.put(2131428164, 6);
        sViewsWithIds.put(2131427813, 7);
        sViewsWithIds.put(2131427872, 8);
        sViewsWithIds.put(2131428169, 9);
        sViewsWithIds.put(2131428285, 10);
        sViewsWithIds.put(2131428284, 11);
        sViewsWithIds.put(2131427997, 12);
        sViewsWithIds.put(2131427621, 13);
        sViewsWithIds.put(2131427993, 14);
    }

    public PlayerWithPanelBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 15, sIncludes, sViewsWithIds));
    }

    private PlayerWithPanelBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The observed-field count is 1, unlike the 0 of the sibling bindings, because local field
        // 0 is the included panel binding handled in onFieldChange.
        super(component, root, 1, (TvLayoutStupidExitConfirm) bindings[13], (LiAdsPlayerView) bindings[7],
                (LiTVPlayer) bindings[2], (ImageView) bindings[8], (LiTVStupidDelayProgressBar) bindings[14],
                (TvR18DialogView) bindings[12], (View) bindings[6], (ImageView) bindings[4],
                (ConstraintLayout) bindings[3], (TextView) bindings[5], (ConstraintLayout) bindings[0],
                (TvWidgetToolbar) bindings[9], (TvLayoutPlayNext) bindings[11],
                (TvLayoutPlayNextCompletedBackground) bindings[10], (BottomPanelBinding) bindings[1]);
        this.bottomPanel.setTag(null);
        // Registers the included binding as contained in this one, so the parent drives its
        // rebinding.
        this.setContainedBinding(this.bottomPanelBinding);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Uses value 2 because value 1 is the bit onBottomPanelChanged sets; either value
            // makes hasPendingBindings return true.
            this.mDirtyFlags = 2L;
        }

        this.bottomPanelBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // The parent's own flags are clear, so the answer comes from the child: parent flags 0
        // with child flags 1 still report a pending rebind.
        return this.bottomPanelBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onBottomPanelChanged((BottomPanelBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onBottomPanelChanged(BottomPanelBinding BottomPanel, int fieldId) {
        // Only fieldId 0 marks this binding dirty: flags 0 become 1 and true is returned, after
        // which the base class requests a rebind. Other ids return false and change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.bottomPanelBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

        // Runs the child's pending bindings after the parent's flags are cleared, so one
        // executeBindings pass settles both.
        executeBindingsOn(this.bottomPanelBinding);
    }
}
