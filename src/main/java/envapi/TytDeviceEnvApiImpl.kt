package envapi

import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.env.DeviceEnvCall
import com.normedex.lib.api.env.DeviceEnvData
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC DeviceEnvService.DeviceEnv. */
class TytDeviceEnvApiImpl(
    dispatcher: CoroutineDispatcher, clientBuilder: OkHttpClient.Builder, useCache: Boolean, jsonParser: JsonParser
) : DeviceEnvCall(dispatcher, clientBuilder, useCache, jsonParser), TytDeviceEnvApi {
    override suspend fun execute(deviceId: String, env: String): DeviceEnvData = call("DeviceEnvService.DeviceEnv", "device_id" to deviceId, "env" to env)
}
