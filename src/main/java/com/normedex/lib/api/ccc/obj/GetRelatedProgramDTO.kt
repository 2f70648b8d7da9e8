package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of CCCService.GetRelatedProgram: related programs by category. */
class GetRelatedProgramDTO : Serializable {

    @SerializedName(value = "relative_category_dtos")
    var relativeCategoryDTOs: List<RelativeCategoryDTO> = ArrayList()
}

class RelativeCategoryDTO : Serializable {

    @SerializedName(value = "program_dtos")
    var programDTOs: List<ProgramDTO> = ArrayList()
}
