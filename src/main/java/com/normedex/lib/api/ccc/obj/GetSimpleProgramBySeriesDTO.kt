package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of CCCService.GetSimpleProgramBySeries: the episode's program, null when there is none. */
class GetSimpleProgramBySeriesDTO : Serializable {

    @SerializedName(value = "program_dto")
    var programDTO: ProgramDTO? = null

    override fun toString(): String {
        return "GetSimpleProgramBySeriesDTO(programDTO=$programDTO)"
    }
}
