package com.normedex.lib.api.puid

import com.normedex.lib.api.puid.obj.PuidDTO

/** Gets the device's PUID from the PUID service, sending the one kept locally. */
interface PuidApi {
    suspend fun execute(
        url: String, mac: String, puid: String?, googleAdId: String, detectedIp: String?, projectNum: String,
        userAgent: String
    ): PuidDTO
}
