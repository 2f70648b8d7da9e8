/*
 * Binds three nullable strings, title, subtitle and description, into text views whose fields come
 * from ProgramInfoBinding. Each setter stores its value, sets one dirty bit, notifies observers of
 * its property id and requests a rebind. executeBindings later takes and clears the bits under the
 * lock and updates only the views whose inputs changed. Subtitle and description have a null
 * fallback and are hidden unless the value is set and passes the empty-literal check, while the
 * title is written as given with no visibility change.
 */
package app.databinding;

import android.view.View;

import com.normedex.tyt.tv.R;

public class ItemInfoBinding extends ProgramInfoBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only icon_image is located by id, into slot 4; the root and the three text views fill
        // the other slots without this table.
        sViewsWithIds.put(R.id.icon_image, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemInfoBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Five slots are used: slot 0 is the root kept in mboundView0, slot 4 is the icon image,
        // and slots 1 to 3 are the text views passed to ProgramInfoBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which returns false for every change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x8 bit belongs to no variable and is part of each mask used in
                // executeBindings (0x9, 0xa and 0xc), so after invalidation all three text views
                // are rebound.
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

    // variable ids: 1 title, 2 subtitle, 3 description
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Ids are checked in the order 3, 1, 2. The value is cast to String, so an object of
        // another type throws ClassCastException, while null passes through to the setter.
        if (3 == variableId) {
            setDescription((String) variable);
        }
        else if (1 == variableId) {
            setTitle((String) variable);
        }
        else if (2 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@androidx.annotation.Nullable String Title) {
        // For example, setTitle("News") leaves only 0x2 set; in executeBindings only the 0xa mask
        // then matches, so titleText changes and the subtitle and description views keep their
        // state.
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // This is the same id that setVariable maps to the title.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@androidx.annotation.Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            // Bit 0x4 matches only the 0xc mask, so a subtitle change rebinds the subtitle's text
            // and visibility and nothing else.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setDescription(@androidx.annotation.Nullable String Description) {
        this.description = Description;
        synchronized(this) {
            // Bit 0x1 matches only the 0x9 mask, which covers the description view alone.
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
        // The flags are copied and cleared in one synchronized block. A setter that runs during
        // this pass therefore leaves its bit set for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the whole pass works from one snapshot of
        // each string.
        java.lang.String description = this.description;
        java.lang.String title = this.title;
        java.lang.String subtitle = this.subtitle;
        // These locals start as false, null or 0 and are assigned only inside the branch whose
        // mask matches. Each is applied to a view only under that same mask, so a default never
        // reaches a view.
        boolean descriptionJavaLangObjectNull = false;
        boolean descriptionJavaLangObjectNotNull = false;
        boolean subtitleJavaLangObjectNotNull = false;
        boolean subtitleJavaLangObjectNull = false;
        java.lang.String descriptionOrEmpty = null;
        java.lang.String subtitleOrEmpty = null;
        boolean descriptionNotEmpty = false;
        boolean subtitleNotEmpty = false;
        int descriptionVisibility = 0;
        int subtitleVisibility = 0;

        // The derived bits 0x10 to 0x8000 are ORed into the local copy only and never written back
        // to mDirtyFlags. Of these, only 0x800 and 0x2000 are read further on, where they gate the
        // empty-literal checks.
        if ((dirtyFlags & 0x9L) != 0) {
            // read description == null
            descriptionJavaLangObjectNull = description == null;
            // read description != null
            descriptionJavaLangObjectNotNull = description != null;
            if (descriptionJavaLangObjectNull) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
            if (descriptionJavaLangObjectNotNull) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // read subtitle != null
            subtitleJavaLangObjectNotNull = subtitle != null;
            // read subtitle == null
            subtitleJavaLangObjectNull = subtitle == null;
            if (subtitleJavaLangObjectNotNull) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
            if (subtitleJavaLangObjectNull) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // read description == null ? "" : description
            descriptionOrEmpty = descriptionJavaLangObjectNull ? "" : description;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // read subtitle == null ? "" : subtitle
            subtitleOrEmpty = subtitleJavaLangObjectNull ? "" : subtitle;
        }
        // read description != "" (compares references)
        descriptionNotEmpty = (dirtyFlags & 0x800L) != 0 && description != "";
        // read subtitle != "" (compares references)
        subtitleNotEmpty = (dirtyFlags & 0x2000L) != 0 && subtitle != "";

        // When 0x800 is absent, descriptionNotEmpty is already false, and this step keeps it false
        // for null. Example: description "Hi" sets 0x10 and 0x800, so descriptionNotEmpty is true,
        // 0x8000 is set and the visibility is 0x0 (VISIBLE). A null description sets 0x20 and
        // 0x400 instead, so the visibility is 0x8 (GONE).
        if ((dirtyFlags & 0x9L) != 0) {
            // read description != null && description != ""
            descriptionNotEmpty = descriptionJavaLangObjectNotNull ? descriptionNotEmpty : false;
            if (descriptionNotEmpty) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
            // read description != null && description != "" ? View.VISIBLE : View.GONE
            descriptionVisibility = descriptionNotEmpty ? 0x0 : 0x8;
        }
        // The subtitle goes through the same steps, with 0x2000 as its not-null bit and 0x80 or
        // 0x40 recording whether it is shown.
        if ((dirtyFlags & 0xcL) != 0) {
            // read subtitle != null && subtitle != ""
            subtitleNotEmpty = subtitleJavaLangObjectNotNull ? subtitleNotEmpty : false;
            if (subtitleNotEmpty) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            // read subtitle != null && subtitle != "" ? View.VISIBLE : View.GONE
            subtitleVisibility = subtitleNotEmpty ? 0x0 : 0x8;
        }

        // The title is passed as is, null included, and its visibility is never changed. Mask 0xa
        // covers its own bit 0x2 plus the invalidate bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
        // The text and the visibility are written together, so a hidden subtitle view still holds
        // the current text.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleOrEmpty);
            this.subtitleText.setVisibility(subtitleVisibility);
        }
        // The description uses mask 0x9, which is its own bit 0x1 plus the invalidate bit.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, descriptionOrEmpty);
            this.descriptionText.setVisibility(descriptionVisibility);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: description
        0x2L: title
        0x4L: subtitle
        0x8L: null
        0x10L / 0x20L: description == null
        0x40L / 0x80L: subtitle visible
        0x100L / 0x200L: subtitle == null
        0x400L / 0x800L: description != null
        0x1000L / 0x2000L: subtitle != null
        0x4000L / 0x8000L: description visible
    flag mapping end*/
}
