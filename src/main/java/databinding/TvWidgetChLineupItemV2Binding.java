package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.R;

/**
 * Channel lineup row: logo, number, name, schedule, favourite and lineup icons. The variables title and
 * description are bound to the name and number texts.
 */
public class TvWidgetChLineupItemV2Binding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_divider, 3);
        sViewsWithIds.put(R.id.channel_layout, 4);
        sViewsWithIds.put(R.id.icon_image, 5);
        sViewsWithIds.put(R.id.schedule_text, 6);
        sViewsWithIds.put(R.id.favorite_icon, 7);
        sViewsWithIds.put(R.id.lineup_icon, 8);
    }

    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView numberText;
    @NonNull
    public final View topDivider;
    @NonNull
    public final ConstraintLayout channelLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView scheduleText;
    @NonNull
    public final ImageView favoriteIcon;
    @NonNull
    public final ImageView lineupIcon;
    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private String mTitle;
    @Nullable
    private String mDescription;
    private long mDirtyFlags = -1L;

    public TvWidgetChLineupItemV2Binding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 9, sIncludes, sViewsWithIds));
    }

    private TvWidgetChLineupItemV2Binding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.nameText = (TextView) bindings[1];
        this.numberText = (TextView) bindings[2];
        this.topDivider = (View) bindings[3];
        this.channelLayout = (ConstraintLayout) bindings[4];
        this.iconImage = (ImageView) bindings[5];
        this.scheduleText = (TextView) bindings[6];
        this.favoriteIcon = (ImageView) bindings[7];
        this.lineupIcon = (ImageView) bindings[8];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.numberText.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public void setDescription(@Nullable String description) {
        this.mDescription = description;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Nullable
    public String getDescription() {
        return mDescription;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.nameText.setText(mTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.numberText.setText(mDescription);
        }
    }
}
