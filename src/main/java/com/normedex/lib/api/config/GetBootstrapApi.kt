package com.normedex.lib.api.config

import com.normedex.lib.api.config.obj.BootstrapDTO

/** The bootstrap call: which config services and service id a device is given, and its device id. */
interface GetBootstrapApi {
    suspend fun execute(url: String, deviceId: String, mac: String, swver: String): BootstrapDTO

    /** The first call, before the device has an id of its own: no mac is sent. */
    suspend fun execute(url: String, deviceId: String, swver: String): BootstrapDTO = execute(url, deviceId, "", swver)
}
