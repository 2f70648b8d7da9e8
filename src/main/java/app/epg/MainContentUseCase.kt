/*
 * Loads main content for a type and channel id from the CCC service with API version "3.0",
 * running on the given dispatcher.
 */
package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.GetMainContentApi
import com.normedex.lib.api.ccc.obj.GetMainContentDTO
import com.normedex.lib.utils.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MainContentUseCase(
    private val mainContentApi: GetMainContentApi,
    private val config: ILiTVConfig,
    private val dispatcher: CoroutineDispatcher,
) : LoadApi {

    override suspend fun load(type: String?, channelId: String?): GetMainContentDTO? =
        withContext(dispatcher) {
            try {
                // type and channelId are passed through unchanged, including nulls.
                mainContentApi.execute(config.getCCCServiceURL(), "3.0", type, channelId)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.warn("GetMainContentUseCase", "getMainContent Exception : ${e.message}")
                // Any exception is logged and mapped to null, so callers must treat null as a
                // failed load.
                null
            }
        }

    companion object {
    }
}
