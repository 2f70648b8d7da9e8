package app.epg

import com.normedex.lib.api.ccc.obj.ProgramDTO

interface ScheduleApi {
	/**
	 * limit defaults to 10.
	 */
	suspend fun fetchSchedule(contentType: String, limit: Int = 10): List<ProgramDTO>?
}
