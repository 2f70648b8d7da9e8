package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of CCCService.GetProgramInfo. */
class GetProgramInfoDTO : Serializable {

    @SerializedName(value = "program_dto")
    var programDTO: ProgramInfoDTO = ProgramInfoDTO()

    override fun toString(): String {
        return "GetProgramInfoDTO(programDTO=$programDTO)"
    }
}
