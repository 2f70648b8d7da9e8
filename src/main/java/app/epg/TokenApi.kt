package app.epg

import com.normedex.lib.api.ccc.obj.GetLineUpDTO

/**
 * Takes no argument; returns the lineup.
 */
interface TokenApi {
	suspend fun fetchToken(): GetLineUpDTO?
}
