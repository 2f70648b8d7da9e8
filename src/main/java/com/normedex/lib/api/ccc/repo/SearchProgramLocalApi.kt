package com.normedex.lib.api.ccc.repo

import com.normedex.lib.api.ccc.obj.ProgramDTO

/** The local copy of SearchProgram results, kept by the param's pattern. */
interface SearchProgramLocalApi {

    /** The programs saved for param, null when none are. */
    fun get(param: SearchProgramRepository.SearchProgramParam): List<ProgramDTO>?

    fun save(param: SearchProgramRepository.SearchProgramParam, data: List<ProgramDTO>)

    /** Loads the store ahead of the first search, so that search does not wait for it. */
    fun preloadPref()
}
