/*
 * Fills the title, description and subtitle views of a layout from three nullable strings held in
 * ProgramItemBinding. The icons, divider and container are mapped but never bound. Each setter
 * records a value, sets one dirty bit and requests a rebind; executeBindings then snapshots and
 * clears the bits and recomputes only the text and visibility whose bits are set. Description and
 * subtitle are hidden when null or when they match the empty literal by reference, while the title
 * is set unchanged.
 */
package app.databinding;

import android.view.View;

import com.normedex.tyt.tv.R;

public class ProgramDetailBinding extends ProgramItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Four views are located by id into slots 4 to 7. Slots 1 to 3 hold the text views and
        // slot 0 holds the root container.
        sViewsWithIds.put(R.id.icon_image, 4);
        sViewsWithIds.put(R.id.right_icon, 5);
        sViewsWithIds.put(R.id.left_icon, 6);
        sViewsWithIds.put(R.id.divider, 7);
    }

    public ProgramDetailBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProgramDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow ProgramItemBinding's parameter order: bindings[2] becomes
        // titleView, bindings[1] descriptionView, bindings[3] subtitleView and bindings[0]
        // container, while bindings[4], [5], [6] and [7] become iconImage, rightIcon, leftIcon and
        // divider.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are cleared on the three text views and the root container, while the icons and the
        // divider are left as they are.
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        this.container.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x8 bit is shared by all three masks used in executeBindings (0x9, 0xa and
                // 0xc), so invalidation rebinds every text view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 1 title, 2 description, 3 subtitle
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Here id 2 is the description and id 3 the subtitle, which match the ids this class
        // passes to notifyPropertyChanged.
        boolean variableSet = true;
        if (3 == variableId) {
            setSubtitle((String) variable);
        }
        else if (1 == variableId) {
            setTitle((String) variable);
        }
        else if (2 == variableId) {
            setDescription((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@androidx.annotation.Nullable String Title) {
        // For example, setTitle(null) sets 0x2; only the 0xa mask then matches, so titleView is
        // handed null and the other views are not touched.
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setDescription(@androidx.annotation.Nullable String Description) {
        // Bit 0x4 is matched only by the 0xc mask, which covers the description view.
        this.description = Description;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setSubtitle(@androidx.annotation.Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and zeroed under one lock, so a setter that runs during this pass
        // leaves its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each string is read once, so every branch sees the same value even if a setter runs
        // meanwhile.
        java.lang.String subtitle = this.subtitle;
        java.lang.String title = this.title;
        java.lang.String description = this.description;
        boolean subtitleJavaLangObjectNull = false;
        boolean subtitleJavaLangObjectNotNull = false;
        boolean descriptionJavaLangObjectNotNull = false;
        boolean descriptionJavaLangObjectNull = false;
        java.lang.String subtitleOrEmpty = null;
        java.lang.String descriptionOrEmpty = null;
        boolean subtitleNotEmpty = false;
        boolean descriptionNotEmpty = false;
        int subtitleVisibility = 0;
        int descriptionVisibility = 0;

        // The subtitle null tests run when 0x1 or 0x8 is set. Their results are recorded as 0x10
        // or 0x20 and 0x400 or 0x800, in the local copy only.
        if ((dirtyFlags & 0x9L) != 0) {
            // read subtitle == null
            subtitleJavaLangObjectNull = subtitle == null;
            // read subtitle != null
            subtitleJavaLangObjectNotNull = subtitle != null;
            if (subtitleJavaLangObjectNull) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
            if (subtitleJavaLangObjectNotNull) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        // The description tests run for 0x4 or 0x8. Bit 0x2000 marks a non-null value and gates
        // the empty-literal comparison below.
        if ((dirtyFlags & 0xcL) != 0) {
            // read description != null
            descriptionJavaLangObjectNotNull = description != null;
            // read description == null
            descriptionJavaLangObjectNull = description == null;
            if (descriptionJavaLangObjectNotNull) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
            if (descriptionJavaLangObjectNull) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // read subtitle == null ? "" : subtitle
            subtitleOrEmpty = subtitleJavaLangObjectNull ? "" : subtitle;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // read description == null ? "" : description
            descriptionOrEmpty = descriptionJavaLangObjectNull ? "" : description;
        }
        // read subtitle != "" (compares references)
        subtitleNotEmpty = (dirtyFlags & 0x800L) != 0 && subtitle != "";
        // read description != "" (compares references)
        descriptionNotEmpty = (dirtyFlags & 0x2000L) != 0 && description != "";

        // This step combines the not-null test with the reference comparison. Example: subtitle
        // "Live" sets 0x800, so subtitleNotEmpty is true, 0x8000 is set and the visibility is 0x0
        // (VISIBLE). A null subtitle sets 0x400 instead, so the result is false and the visibility
        // is 0x8 (GONE).
        if ((dirtyFlags & 0x9L) != 0) {
            // read subtitle != null && subtitle != ""
            subtitleNotEmpty = subtitleJavaLangObjectNotNull ? subtitleNotEmpty : false;
            if (subtitleNotEmpty) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
            // read subtitle != null && subtitle != "" ? View.VISIBLE : View.GONE
            subtitleVisibility = subtitleNotEmpty ? 0x0 : 0x8;
        }
        // For the description, the result bit is 0x80 when the view is shown and 0x40 when it is
        // hidden.
        if ((dirtyFlags & 0xcL) != 0) {
            // read description != null && description != ""
            descriptionNotEmpty = descriptionJavaLangObjectNotNull ? descriptionNotEmpty : false;
            if (descriptionNotEmpty) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            // read description != null && description != "" ? View.VISIBLE : View.GONE
            descriptionVisibility = descriptionNotEmpty ? 0x0 : 0x8;
        }

        // This branch never calls setVisibility, so a null title leaves titleView's visibility as
        // it was.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        // The description's text and visibility change together under 0xc.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, descriptionOrEmpty);
            this.descriptionView.setVisibility(descriptionVisibility);
        }
        // Here 0x1 is the subtitle's own bit, whereas in ItemInfoBinding 0x1 belongs to the
        // description.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitleOrEmpty);
            this.subtitleView.setVisibility(subtitleVisibility);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: subtitle
        0x2L: title
        0x4L: description
        0x8L: null
        0x10L / 0x20L: subtitle == null
        0x40L / 0x80L: description visible
        0x100L / 0x200L: description == null
        0x400L / 0x800L: subtitle != null
        0x1000L / 0x2000L: description != null
        0x4000L / 0x8000L: subtitle visible
    flag mapping end*/
}
