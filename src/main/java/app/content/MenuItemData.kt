/*
 * Describes one menu entry: an icon as a URI string, its text, the path that identifies its page,
 * a selected flag and an opaque client object. Factory.create turns a drawable resource id into
 * that URI string, so callers can pass resource ids.
 */
package app.content

import android.content.Context
import app.normedex.AppUtil

data class MenuItemData(
    val iconUri: String,
    var menuText: String,
    val uriPath: String,
    var isSelected: Boolean,
    var clientObj: Any?
) {

    /** The uri path the menu keys this item's page by. */
    fun uri(): String = uriPath

    // clientObj is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        // menuText and isSelected are var and take part in equals and hashCode. Changing either
        // one while the item is a HashSet member or HashMap key makes it unfindable there.
        if (this === other) return true
        if (other !is MenuItemData) return false
        if (iconUri != other.iconUri) return false
        if (menuText != other.menuText) return false
        if (uriPath != other.uriPath) return false
        return isSelected == other.isSelected
    }

    override fun hashCode(): Int {
        var result = iconUri.hashCode()
        result = 31 * result + menuText.hashCode()
        result = 31 * result + uriPath.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    object Factory {

        fun create(
            context: Context,
            iconResId: Int,
            menuText: String,
            uriPath: String,
            isSelected: Boolean = false,
            clientObj: Any? = null,
        ): MenuItemData {
            // With the defaults, create(ctx, id, "Home", "/home") builds an unselected item whose
            // clientObj is null.
            return MenuItemData(AppUtil.resourceUri(context, iconResId), menuText, uriPath, isSelected, clientObj)
        }

    }

}
