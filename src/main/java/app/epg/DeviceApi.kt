package app.epg

/**
 * Takes no argument; returns whether the config was loaded.
 */
interface DeviceApi {
	suspend fun fetchDevice(): Boolean
}
