/*
 * Requests suggestions for a query from a device endpoint and always returns a list of Meta, never
 * null. The client is created lazily on first use.
 */
package app.search4

import app.api.ccc.DeviceRequest
import app.api.factory.ApiFactory
import app.search3.EpgLoader
import coroutine.CoroutineDispatchers
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta

open class RemoteSearchSuggestion(private val config: ILiTVConfig) : EpgLoader {
    companion object

    private val api: DeviceRequest by lazy {
        ApiFactory.createApi(
                DeviceRequest::class.java,
                CoroutineDispatchers.dispatcher()
        )
    }

    override suspend fun search(query: String): ArrayList<Meta> {
        try {
            Log.i("TytSearchSuggestionVod", "[" + javaClass.simpleName + "] search (" + query + ") start")
            // A null response becomes an empty list, and a response that is not an ArrayList fails
            // the cast and is caught.
            return ArrayList(api.execute(config.getCCCServiceURL(), query) as ArrayList<Meta>? ?: ArrayList())
        } catch (e: Exception) {
            // Any failure yields an empty result.
        }
        return ArrayList()
    }
}
