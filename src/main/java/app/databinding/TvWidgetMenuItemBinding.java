package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.normedex.tyt.R;

/**
 * Menu item row: the root layout holds an icon stub and a text stub, inflated on first use.
 */
public class TvWidgetMenuItemBinding extends StubContainerBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.stub_header, 1);
        sViewsWithIds.put(R.id.stub_footer, 2);
    }

    private long mDirtyFlags = -1L;

    public TvWidgetMenuItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    private TvWidgetMenuItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, new ViewStubProxy((ViewStub) bindings[1]), (LinearLayout) bindings[0],
                new ViewStubProxy((ViewStub) bindings[2]));
        this.contentLayout.setTag(null);
        this.stubHeader.setContainingBinding(this);
        this.stubFooter.setContainingBinding(this);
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
        if (stubHeader.getBinding() != null) {
            executeBindingsOn(stubHeader.getBinding());
        }
        if (stubFooter.getBinding() != null) {
            executeBindingsOn(stubFooter.getBinding());
        }
    }
}
