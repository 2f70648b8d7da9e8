/*
 * A panel menu entry that may open a sub group. Whenever a sub group is set, either by the
 * constructor or by updateSubGroup, linkChildren writes this item's title into each child's
 * parentTitle and swaps this item's icon for the triangle drawable. parentTitle defaults to the
 * item's own title. Top-level items therefore refer to themselves, and children refer to the item
 * that owns them.
 */
package app.content

import app.R

data class PanelMenuItemData(
    val title: String,
    var subTitle: String = "",
    var iconResId: Int = 0,
    val tag: Any? = null,
    var parentTitle: String = title,
    var subGroup: PanelMenuGroupData? = null
) {

    /**
     * Linking runs at construction, so an item built with a subGroup already has its children
     * re-parented.
     */
    init {
        linkChildren()
    }

    // Points the children of the sub group back to this item and marks it with the expand icon
    private fun linkChildren() {
        if (hasSubGroup()) {
            subGroup?.let {
                it.subMenus.forEach {  mi ->
                    mi.parentTitle = title
                }
                // This replaces any iconResId passed to the constructor, so items with a sub group
                // always show the triangle.
                iconResId = R.drawable.ic_triangle
            }
        }
    }

    fun hasSubGroup(): Boolean {
        return subGroup != null
    }

    /**
     * Passing null clears the group but leaves the triangle icon, and the old children keep this
     * title as their parentTitle.
     */
    fun updateSubGroup(group: PanelMenuGroupData?) {
        subGroup = group
        linkChildren()
    }

    // subGroup is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PanelMenuItemData
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (iconResId != other.iconResId) return false
        if (tag != other.tag) return false
        // parentTitle is compared, so linking a child under a parent changes the child's equality
        // and hash.
        if (parentTitle != other.parentTitle) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + iconResId
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + parentTitle.hashCode()
        return result
    }

}
