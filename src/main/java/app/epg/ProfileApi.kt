package app.epg

import ad.model.AdItem

/**
 * Both fetches take no argument.
 */
interface ProfileApi {
	suspend fun fetchProfile(): AdItem?
	suspend fun fetchProfileSettings(): AdItem?
}
