/*
 * Fetches channel ad data through AdService on the given dispatcher and stores it as the liads
 * field of a new GetLineUpDTO. Failures are logged and swallowed, so callers always get a DTO,
 * whose liads is left unset when the call fails.
 */
package app.epg

import com.google.gson.internal.LinkedTreeMap
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.obj.GetLineUpDTO
import com.normedex.lib.utils.Log
import app.acs2.api.AdService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ChannelLineupRepository(
    private val config: ILiTVConfig,
    private val dispatcher: CoroutineDispatcher,
    private val adService: AdService,
) : TokenApi {

    override suspend fun fetchToken(): GetLineUpDTO =
        withContext(dispatcher) {
            // Created before the call so that the catch path still returns a non-null DTO.
            val result = GetLineUpDTO()
            try {
                // Calls the second ad service URL from config with the fixed "channel" argument
                // and the configured project number.
                val data = adService.execute(config.getAdService2URL(), "channel", projectNo = config.getProjectNum())
                Log.debug("GetLineupLiteUseCase", "acs2ChannelApi result = $data ")
                storeLiads(data)
                result.data.liads = data
            } catch (e: Exception) {
                e.printStackTrace()
                Log.warn("GetLineupLiteUseCase", "acs2ChannelApi exception ${e.message}")
            }
            result
        }

    private fun storeLiads(data: LinkedTreeMap<*, *>) {
    }

    companion object {
    }
}
