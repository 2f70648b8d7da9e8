package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of CCCService.SearchProgram. */
class SearchProgramDTO : Serializable {

    @SerializedName(value = "data")
    var data: List<SearchProgramResultDTO> = ArrayList()
}

/** One result list: its programs, the picture kind they show ("l" or "p") and the name of the list. */
class SearchProgramResultDTO : Serializable {

    @SerializedName(value = "program_dtos")
    var programDTOs: List<ProgramDTO> = ArrayList()

    @SerializedName(value = "program_publish_pics_type")
    var programPublishPicsType: String = ""

    @SerializedName(value = "result_type_name")
    var resultTypeName: String? = null
}
