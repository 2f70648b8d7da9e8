/*
 * Switches the device's environment with a single env API call that takes the device id and an
 * environment name, then clears the cached config. All three switches share changeEnv, so each one
 * checks the id, calls the API and maps exceptions to Error the same way. Reading the environment
 * info, the cache state and the service id works the same as in DeviceEnvUseCaseLiTV.
 */
package app.device2

import envapi.TytDeviceEnvApi
import com.normedex.lib.api.env.DeviceDeleteApi
import com.normedex.lib.api.env.DeviceEnvData
import com.normedex.lib.api.env.DeviceGetApi
import com.normedex.lib.api.env.DeviceSetApi

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log

class DeviceEnvUseCaseTYT(
    private val getApi: DeviceGetApi,
    private val setApi: DeviceSetApi,
    private val deleteApi: DeviceDeleteApi,
    private val envApi: TytDeviceEnvApi,
    private val config: ILiTVConfig
) : DeviceEnvUseCase {
    private suspend fun changeEnv(
        envName: String,
        env: String
    ): DeviceEnvUseCase.Result {
        try {
            val deviceId = config.getDeviceId()
            if (deviceId.isNullOrEmpty()) {
                return DeviceEnvUseCase.Result.MissingDeviceId
            }

            // Success only means that this call returned without throwing, because its return
            // value is never inspected.
            envApi.execute(deviceId = deviceId, env = env)
            config.clearCacheConfig()
            return DeviceEnvUseCase.Result.Success
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception without a message yields an Error such as "changeToProd UnknownError".
            Log.c(TAG, "$envName UnknownError : ${e.message}")
            return DeviceEnvUseCase.Result.Error(e.message ?: "$envName UnknownError")
        }
    }

    override suspend fun changeToStaging(): DeviceEnvUseCase.Result {
        return changeEnv("changeToStaging", "staging")
    }

    override suspend fun changeToDev(): DeviceEnvUseCase.Result {
        return changeEnv("changeToDev", "develop")
    }

    override suspend fun changeToProd(): DeviceEnvUseCase.Result {
        return changeEnv("changeToProd", "production")
    }

    override suspend fun getEnvInfo(): DeviceEnvData = getApi.execute(deviceId = config.getDeviceId())

    override suspend fun getEnvConfig(): Boolean = config.hasCacheConfig()

    override suspend fun getEnvState(): String {
        config.executeGetConfigApi()
        return config.getServiceId()
    }

    companion object {
        private const val TAG = "DeviceEnvUseCaseTYT"
    }
}
