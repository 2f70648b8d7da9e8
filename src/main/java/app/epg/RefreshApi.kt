package app.epg

import com.normedex.lib.api.acs.obj.AcsMainMenuDTO

/**
 * Takes no argument; returns the main menu.
 */
interface RefreshApi {
	suspend fun refresh(): AcsMainMenuDTO
}
