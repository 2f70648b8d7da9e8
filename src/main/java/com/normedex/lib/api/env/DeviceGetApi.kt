package com.normedex.lib.api.env

/** Reads the config services set for a device. */
interface DeviceGetApi {
    suspend fun execute(deviceId: String): DeviceEnvData
}
