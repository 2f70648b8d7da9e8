package tyt

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ApiCall
import com.tyt.lib.api.config.obj.TytConfigNoAuthDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC ConfigService.GetTytConfigNoAuth with device_id, platform_type and model_info. */
class TytConfigNoAuthApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), TytConfigNoAuthApi {
    override suspend fun getConfigNoAuth(url: String, deviceId: String, platformType: String, modelInfo: String): TytConfigNoAuthDTO? {
        return rpc(
            url, "ConfigService.GetTytConfigNoAuth", object : TypeToken<TytConfigNoAuthDTO?>() {}.type,
            "device_id" to deviceId,
            "platform_type" to platformType,
            "model_info" to modelInfo
        )
    }
}
