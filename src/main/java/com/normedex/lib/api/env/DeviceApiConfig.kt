package com.normedex.lib.api.env

/**
 * The device-environment service (beside the bootstrap service, which hands a device the config services set for
 * it here) and the config service lists of the staging and development environments.
 */
object DeviceApiConfig {
    const val DEVICE_ENV_URL = "https://proxy01.svc.example/cmp/DeviceEnv"

    val CONFIG_URL_STAGING = arrayListOf("https://staging.svc.example/config/ConfigService")
    val CONFIG_URL_DEV = arrayListOf("https://dev.svc.example/config/ConfigService")
}
