package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

/**
 * Binds RootLayoutBaseBinding's views from tv_fragment_main; the app_logo include is slot 1, the
 * root ConstraintLayout slot 0.
 */
public class RootLayoutBinding extends RootLayoutBaseBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"app_logo"},
            new int[] {1},
            new int[] {com.normedex.tyt.R.layout.app_logo});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.content_background, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.tab_container, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.menu_panel, 4);
        sViewsWithIds.put(com.normedex.tyt.R.id.qrcode_feedback_stub, 5);
    }
    private long dirtyFlags = -1L;

    public RootLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RootLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[4]
            , (ImageOnlyBinding) bindings[1]
            , (View) bindings[2]
            , (FrameLayout) bindings[3]
            , new ViewStubProxy((ViewStub) bindings[5])
            , (ConstraintLayout) bindings[0]
            );
        setContainedBinding(this.contentHeader);
        this.qrcodeFeedbackStub.setContainingBinding(this);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        contentHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return contentHeader.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(contentHeader);
        if (qrcodeFeedbackStub.getBinding() != null) {
            executeBindingsOn(qrcodeFeedbackStub.getBinding());
        }
    }
}
