package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of CCCService.SearchByPattern. */
class GetSearchByPatternDTO : Serializable {

    @SerializedName(value = "data")
    var data: List<SearchByPatternResultDTO> = ArrayList()
}

class SearchByPatternResultDTO : Serializable {

    @SerializedName(value = "program_by_pattern_dtos")
    var programByPatternDTOs: List<ProgramDTO> = ArrayList()
}
