package app.epg

import com.normedex.lib.api.ccc.obj.MenuDTO

/**
 * Takes a menu group id; returns its menu.
 */
interface SessionApi {
	suspend fun fetchSession(text: String): MenuDTO?
}
