package app.epg

/**
 * Takes no argument and returns nothing.
 */
interface ResetApi {
	suspend fun reset()
}
