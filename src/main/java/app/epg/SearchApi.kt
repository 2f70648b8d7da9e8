package app.epg

import com.tyt.lib.api.sections.obj.Sections

/**
 * Takes the topic id; returns its sections.
 */
interface SearchApi {
	suspend fun search(topicId: String): Sections
}
