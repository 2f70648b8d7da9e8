package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of CCCService.GetMainContent: the program categories of a topic. */
class GetMainContentDTO : Serializable {

    @SerializedName(value = "main_content_category_dto")
    var mainContentCategoryDTO: List<MainContentCategoryDTO>? = null
}

/** One category of the main content; programPublishPicsType is the picture kind its programs show ("l" or "p"). */
class MainContentCategoryDTO : Serializable {

    @SerializedName(value = "category_id")
    var categoryId: String? = null

    @SerializedName(value = "category_name")
    var categoryName: String? = null

    @SerializedName(value = "program_publish_pics_type")
    var programPublishPicsType: String = ""

    @SerializedName(value = "programs")
    var programs: List<ProgramDTO>? = null
}
