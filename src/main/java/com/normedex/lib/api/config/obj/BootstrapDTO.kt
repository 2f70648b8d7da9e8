package com.normedex.lib.api.config.obj

import com.google.gson.annotations.SerializedName

/** The bootstrap reply: the device id the server keeps for this device, "S" (staging) or "P", the config services. */
data class BootstrapDTO(
    @SerializedName("device_id") val deviceId: String? = null,
    @SerializedName("service_id") val serviceId: String? = null,
    @SerializedName("config_service") val configService: ArrayList<String> = ArrayList()
)
