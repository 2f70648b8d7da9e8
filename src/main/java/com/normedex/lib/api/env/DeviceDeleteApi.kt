package com.normedex.lib.api.env

/** Removes a device's own config services, so it gets the production ones. */
interface DeviceDeleteApi {
    suspend fun execute(deviceId: String): DeviceEnvData
}
