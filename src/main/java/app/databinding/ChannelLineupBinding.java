/*
 * Concrete binding for ChannelBannerBinding's fields: it resolves ten views in one tree walk,
 * casts each slot into the parent constructor and keeps a single dirty flag. invalidateAll sets
 * the flag to 1 and requests a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether it is non-zero. The observed-field count is 0 and onFieldChange and setVariable only
 * return fixed values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normedex.lib.liads.LiAdsPlayerView;
import com.normedex.tyt.player.LiTVPlayer;
import com.normedex.tyt.tv.widget.TvLayoutChBanner;
import com.normedex.tyt.tv.widget.TvLayoutChLineup;
import com.normedex.tyt.tv.widget.TvLayoutVerticalGridPanel;
import com.normedex.tyt.tv.widget.TvWidgetChScheduleDescription;

public class ChannelLineupBinding extends ChannelBannerBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131427831, 1);
        sViewsWithIds.put(2131427813, 2);
        sViewsWithIds.put(2131427872, 3);
        sViewsWithIds.put(2131427873, 4);
        sViewsWithIds.put(2131427443, 5);
        sViewsWithIds.put(2131427745, 6);
        sViewsWithIds.put(2131428043, 7);
        sViewsWithIds.put(2131427822, 8);
        sViewsWithIds.put(2131427993, 9);
    }

    public ChannelLineupBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 10, sIncludes, sViewsWithIds));
    }

    private ChannelLineupBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slot to field as cast here: 1 player, 2 ads player view, 3 message image, 4 channel
        // name, 5 banner, 6 description, 7 grid panel, 8 lineup, 9 loading bar, 0 root.
        super(component, root, 0, (TvLayoutChBanner)bindings[5], (TvWidgetChScheduleDescription)bindings[6], (LiAdsPlayerView)bindings[2], (TvLayoutChLineup)bindings[8], (LiTVPlayer)bindings[1], (ImageView)bindings[3], (TextView)bindings[4], (ProgressBar)bindings[9], (TvLayoutVerticalGridPanel)bindings[7], (ConstraintLayout)bindings[0]);
        // Clears the tag the layout put on the root; setRootTag then links this binding to the
        // root view.
        this.root.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
    }
}
