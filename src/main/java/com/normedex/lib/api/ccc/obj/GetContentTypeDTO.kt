package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of CCCService.GetContentType. */
class GetContentTypeDTO : Serializable {

    @SerializedName(value = "data")
    var data: ArrayList<ContentTypeDTO> = ArrayList()

    /** Sets each content type's index to its position in data. */
    fun initIndex() {
        data.forEachIndexed { index, contentType -> contentType.index = index }
    }
}
