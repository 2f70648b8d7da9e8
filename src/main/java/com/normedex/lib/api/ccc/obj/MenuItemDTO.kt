package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One item of a VOD menu. menuType tells what menuId names: "C" a category, "G" or "F" a group.
 */
class MenuItemDTO : Serializable {

    @SerializedName(value = "menu_id")
    var menuId: String = ""

    @SerializedName(value = "menu_name")
    var menuName: String? = null

    @SerializedName(value = "menu_type")
    var menuType: String? = null

    @SerializedName(value = "content_type")
    var contentType: String = ""

    override fun toString(): String {
        return "MenuItemDTO(menuId=$menuId, menuName=$menuName, menuType=$menuType, contentType=$contentType)"
    }
}
