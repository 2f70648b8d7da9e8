package acsgo

import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class AcsGoApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : AcsGoApi {

    override suspend fun sendLog(
        url: String,
        path: String?,
        spaceId: String,
        title: String?,
        extra: String,
        platform: String,
        creativeId: String?,
        cdata: String,
        adWrapperIds: String,
        adId: String?,
        adWrapperCreativeIds: String,
        puid: String,
        contentId: String,
        adWrapperSystems: String,
        adSystem: String?,
        unitId: String,
        projectNum: String
    ): String? {
        val headerBuilder = Headers.Builder()
        for ((key, value) in GlobalHeaders.params) {
            headerBuilder.add(key, value)
        }
        val req = PostReq.Builder().apply {
            apiName("AcsGoLogApi")
            put("space_id", spaceId)
            put("title", title.orEmpty())
            put("extra", extra)
            put("platform", platform)
            put("creative_id", creativeId.orEmpty())
            put("cdata", cdata)
            put("ad_wrapper_ids", adWrapperIds)
            put("ad_id", adId.orEmpty())
            put("ad_wrapper_creative_ids", adWrapperCreativeIds)
            put("puid", puid)
            put("content_id", contentId)
            put("ad_wrapper_systems", adWrapperSystems)
            put("ad_system", adSystem.orEmpty())
            put("unit_id", unitId)
            put("project_num", projectNum)
        }.build()
        val target = if (path.isNullOrEmpty()) url else url.trimEnd('/') + "/" + path.trimStart('/')
        return withContext(dispatcher) {
            CoroutineConn.postReqAsString(target, req, if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                clientBuilder, headerBuilder.build())
        }
    }
}
