/*
 * Switches this device between dev, staging and production through device-env APIs keyed by the
 * device id from config, and reports each outcome as a DeviceEnvUseCase.Result. Dev and staging
 * share changeEnv, which deletes and then sets a list of config URLs, while production only
 * deletes. A successful switch clears the cached config that getEnvConfig and getEnvState read.
 */
package app.device2

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.env.DeviceApiConfig
import com.normedex.lib.api.env.DeviceDeleteApi
import com.normedex.lib.api.env.DeviceEnvData
import com.normedex.lib.api.env.DeviceGetApi
import com.normedex.lib.api.env.DeviceSetApi
import com.normedex.lib.utils.Log

class DeviceEnvUseCaseLiTV(
    private val getApi: DeviceGetApi,
    private val setApi: DeviceSetApi,
    private val deleteApi: DeviceDeleteApi,
    private val config: ILiTVConfig
) : DeviceEnvUseCase {
    private suspend fun changeEnv(
        envName: String,
        list: ArrayList<String>
    ): DeviceEnvUseCase.Result {
        try {
            val deviceId = config.getDeviceId()
            // A null or empty id stops here, before any API call is made.
            if (deviceId.isNullOrEmpty()) {
                return DeviceEnvUseCase.Result.MissingDeviceId
            }

            // Clear the stored environment first, then write the new config URLs
            deleteApi.execute(deviceId = deviceId)
            val result: DeviceEnvData = setApi.execute(deviceId = deviceId, configUrls = list)

            Log.b(TAG, "$envName api result = $result")

            // Success rests only on the set call's message matching this literal, ignoring case,
            // and the cache is cleared only then; any other response becomes an Error carrying the
            // whole result's text.
            return if (result.message.equals("Chume", ignoreCase = true)) {
                config.clearCacheConfig()
                DeviceEnvUseCase.Result.Success
            } else {
                DeviceEnvUseCase.Result.Error(result.toString())
            }
        } catch (e: Exception) {
            // An exception without a message yields, for example, "changeToDev UnknownError".
            e.printStackTrace()
            Log.c(TAG, "$envName UnknownError : ${e.message}")
            return DeviceEnvUseCase.Result.Error(e.message ?: "$envName UnknownError")
        }
    }

    override suspend fun changeToStaging(): DeviceEnvUseCase.Result {
        return changeEnv("changeToStaging", DeviceApiConfig.CONFIG_URL_STAGING)
    }

    override suspend fun changeToDev(): DeviceEnvUseCase.Result {
        return changeEnv("changeToDev", DeviceApiConfig.CONFIG_URL_DEV)
    }

    /**
     * Production writes no URLs and returns Success whenever the delete call does not throw,
     * whatever it returns.
     */
    override suspend fun changeToProd(): DeviceEnvUseCase.Result {
        try {
            val deviceId = config.getDeviceId()
            if (deviceId.isNullOrEmpty()) {
                return DeviceEnvUseCase.Result.MissingDeviceId
            }

            val deleteDeviceResult = deleteApi.execute(deviceId = deviceId)
            Log.b(TAG, "changeToProd api result = $deleteDeviceResult")
            config.clearCacheConfig()
            return DeviceEnvUseCase.Result.Success
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "changeToProdUnknownError : ${e.message}")
            return DeviceEnvUseCase.Result.Error(e.message ?: "changeToProdUnknownError")
        }
    }

    /**
     * The id is passed on without the empty check the switches make, and any exception reaches the
     * caller.
     */
    override suspend fun getEnvInfo(): DeviceEnvData = getApi.execute(deviceId = config.getDeviceId())

    override suspend fun getEnvConfig(): Boolean = config.hasCacheConfig()

    override suspend fun getEnvState(): String {
        config.executeGetConfigApi()
        return config.getServiceId()
    }

    companion object {
        private const val TAG = "DeviceEnvUseCaseLiTV"
    }
}
