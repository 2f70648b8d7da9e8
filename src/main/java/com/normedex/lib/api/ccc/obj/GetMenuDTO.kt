package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of CCCService.GetMenu. */
class GetMenuDTO : Serializable {

    @SerializedName(value = "data")
    var data: MenuDTO? = null
}

/** A menu group: its items and the content type they belong to. */
class MenuDTO : Serializable {

    @SerializedName(value = "content_type")
    var contentType: String? = null

    @SerializedName(value = "content_name")
    var contentName: String? = null

    @SerializedName(value = "items")
    var items: List<MenuItemDTO> = ArrayList()
}
