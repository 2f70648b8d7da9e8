package app.epg

import com.tyt.lib.api.topics.obj.Topics

/**
 * Takes no argument; returns the topics.
 */
interface WelcomeApi {
	suspend fun fetchWelcome(): Topics
}
