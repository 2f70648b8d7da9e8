package app.epg

import com.normedex.lib.api.fino.obj.HiNetPPNRecommendProgramDTO

/**
 * Takes no argument; returns the recommended programs.
 */
interface LogoutApi {
	suspend fun logout(): List<HiNetPPNRecommendProgramDTO>
}
