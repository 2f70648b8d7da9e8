package tyt

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import com.tyt.lib.api.config.obj.TytConfigNoAuthDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient

/** JSON-RPC ConfigService.GetTytConfigNoAuth with device_id, platform_type and model_info. */
class TytConfigNoAuthApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : TytConfigNoAuthApi {
    override suspend fun getConfigNoAuth(url: String, deviceId: String, platformType: String, modelInfo: String): TytConfigNoAuthDTO? {
        val postReq = PostReq.Builder()
            .apiName("ConfigService.GetTytConfigNoAuth")
            .jsonRpcMethod("ConfigService.GetTytConfigNoAuth")
            .put("device_id", deviceId)
            .put("platform_type", platformType)
            .put("model_info", modelInfo)
            .build()
        return withContext(dispatcher) {
            CoroutineConn.postReq(url, postReq, object : TypeToken<TytConfigNoAuthDTO?>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, null)
        }
    }
}
