package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of CCCService.SearchOption. */
class GetSearchOptionDTO : Serializable {

    @SerializedName(value = "data")
    var data: SearchOptionDTO = SearchOptionDTO()
}

/** The titled program list shown on the search page. */
class SearchOptionDTO : Serializable {

    @SerializedName(value = "title")
    var title: String? = null

    @SerializedName(value = "items")
    var items: List<ProgramDTO> = ArrayList()
}
