package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.ProgramDTO

/** The programs of a SearchByOption reply as the ProgramDTO list the program mappers take; null gives an empty list. */
object ProgramDTOAndProgramByOptionAdapter {
    fun getProgramDTOs(programs: List<ProgramDTO>?): List<ProgramDTO> = programs ?: emptyList()
}
