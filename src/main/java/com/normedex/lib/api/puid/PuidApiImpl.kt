package com.normedex.lib.api.puid

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.puid.obj.PuidDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC PuidService.GetPuid. */
class PuidApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), PuidApi {
    override suspend fun execute(
        url: String, mac: String, puid: String?, googleAdId: String, detectedIp: String?, projectNum: String,
        userAgent: String
    ): PuidDTO {
        return rpc(
            url, "PuidService.GetPuid", object : TypeToken<PuidDTO>() {}.type,
            "mac" to mac,
            "puid" to puid,
            "google_ad_id" to googleAdId,
            "detected_ip" to detectedIp,
            "project_num" to projectNum,
            "user_agent" to userAgent
        )
    }
}
