package app.epg

import com.tyt.lib.api.sections.obj.Section

/**
 * Both lookups take an id.
 */
interface ProgramApi {
	suspend fun fetchProgram(id: String): Section
	suspend fun fetchProgramDetails(id: String): ArrayList<*>
}
