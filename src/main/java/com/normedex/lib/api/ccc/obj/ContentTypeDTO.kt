package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One VOD content type. index is the position in the list, set after parsing; -1 until then.
 */
class ContentTypeDTO : Serializable {

    @SerializedName(value = "content_type")
    var contentType: String? = null

    @SerializedName(value = "content_name")
    var contentName: String? = null

    var index: Int = -1

    override fun toString(): String {
        return "ContentTypeDTO(contentType=$contentType, contentName=$contentName, index=$index)"
    }
}
