package com.normedex.lib.api.env

import com.google.gson.annotations.SerializedName

/** The device-environment service's reply: its message, and the config services set for the device. */
data class DeviceEnvData(
    @SerializedName("message") val message: String? = null,
    @SerializedName("device_id") val deviceId: String? = null,
    @SerializedName("config_urls") val configUrls: ArrayList<String>? = null
)
