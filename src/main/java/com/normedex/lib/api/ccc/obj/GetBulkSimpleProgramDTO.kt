package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result of CCCService.GetBulkSimpleProgram. */
class GetBulkSimpleProgramDTO : Serializable {

    @SerializedName(value = "bulk_simple_program_dto")
    var bulkSimpleProgramDTO: BulkSimpleProgramDTO = BulkSimpleProgramDTO()
}

class BulkSimpleProgramDTO : Serializable {

    @SerializedName(value = "program_list")
    var programList: List<ProgramDTO> = ArrayList()
}
