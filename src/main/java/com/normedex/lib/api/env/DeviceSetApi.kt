package com.normedex.lib.api.env

/** Sets the config services a device is handed at bootstrap. */
interface DeviceSetApi {
    suspend fun execute(deviceId: String, configUrls: ArrayList<String>): DeviceEnvData
}
