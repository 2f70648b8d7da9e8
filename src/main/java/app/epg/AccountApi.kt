package app.epg

import app.resolution.ResolutionInfo

interface AccountApi {
	suspend fun fetchAccount(url: String?): ArrayList<ResolutionInfo>
	suspend fun fetchAccountStatus(): Int?
	/**
	 * The only method here that is not suspending and has no result.
	 */
	fun setAccountActive(tv: Boolean)
	suspend fun updateAccount(url: String, resolutionInfo: Int)
	suspend fun deleteAccount(): ResolutionInfo?
}
