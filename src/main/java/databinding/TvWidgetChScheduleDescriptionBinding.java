package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.TipsPanelBinding2;
import com.normedex.tyt.R;
import com.normedex.tyt.tv.widget.TvWidgetTipsIcon;

/**
 * Channel schedule description: eight labels, a tips icon and two dividers in the root layout (slot 0).
 */
public class TvWidgetChScheduleDescriptionBinding extends TipsPanelBinding2 {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_divider, 1);
        sViewsWithIds.put(R.id.bottom_divider, 2);
        sViewsWithIds.put(R.id.tips_icon, 3);
        sViewsWithIds.put(R.id.label_first, 4);
        sViewsWithIds.put(R.id.label_second, 5);
        sViewsWithIds.put(R.id.label_third, 6);
        sViewsWithIds.put(R.id.label_fourth, 7);
        sViewsWithIds.put(R.id.label_fifth, 8);
        sViewsWithIds.put(R.id.label_sixth, 9);
        sViewsWithIds.put(R.id.label_seventh, 10);
        sViewsWithIds.put(R.id.label_eighth, 11);
    }

    private long mDirtyFlags = -1L;

    public TvWidgetChScheduleDescriptionBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 12, sIncludes, sViewsWithIds));
    }

    private TvWidgetChScheduleDescriptionBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (View) bindings[1], (View) bindings[2], (TvWidgetTipsIcon) bindings[3],
                (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7],
                (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11],
                (ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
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
