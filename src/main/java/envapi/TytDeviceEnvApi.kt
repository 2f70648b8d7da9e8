package envapi

import com.normedex.lib.api.env.DeviceEnvData

/** Points a device at a named backend environment ("staging", "develop" or "production"). */
interface TytDeviceEnvApi {
    suspend fun execute(deviceId: String, env: String): DeviceEnvData
}
