package app.epg

import com.normedex.lib.api.ccc.obj.ContentTypeDTO

/**
 * Takes no argument; returns the content types.
 */
interface ConfigApi {
	suspend fun fetchConfig(): List<ContentTypeDTO>
}
