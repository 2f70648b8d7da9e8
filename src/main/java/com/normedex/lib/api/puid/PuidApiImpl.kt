package com.normedex.lib.api.puid

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import com.normedex.lib.api.puid.obj.PuidDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient

/** JSON-RPC PuidService.GetPuid. */
class PuidApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : PuidApi {
    override suspend fun execute(
        url: String, mac: String, puid: String?, googleAdId: String, detectedIp: String?, projectNum: String,
        userAgent: String
    ): PuidDTO {
        val postReq = PostReq.Builder()
            .apiName("PuidService.GetPuid")
            .jsonRpcMethod("PuidService.GetPuid")
            .put("mac", mac)
            .put("puid", puid)
            .put("google_ad_id", googleAdId)
            .put("detected_ip", detectedIp)
            .put("project_num", projectNum)
            .put("user_agent", userAgent)
            .build()
        return withContext(dispatcher) {
            CoroutineConn.postReq(url, postReq, object : TypeToken<PuidDTO>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, null)
        }
    }
}
