package com.normedex.lib.api.fino.launcher.recommend

import app.recommend.RecommendCategory
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient

/** The launcher's recommendation rows of a project, from the ACS service. */
interface LauncherRecommendApi {
    suspend fun execute(acsURL: String, deviceId: String, projectNum: String): Any?
}

/** GET {acsURL}/tv/launcher/{projectNum}.json?device_id=..., read as the recommendation categories. */
class LauncherRecommendApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : LauncherRecommendApi {
    override suspend fun execute(acsURL: String, deviceId: String, projectNum: String): Any? {
        val url = acsURL.trimEnd('/') + "/tv/launcher/$projectNum.json?device_id=$deviceId"
        val headers = GlobalHeaders.params.toHeaders()
        return withContext(dispatcher) {
            CoroutineConn.get<ArrayList<RecommendCategory>>(url, "LauncherRecommendApi",
                object : TypeToken<ArrayList<RecommendCategory>>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, headers)
        }
    }
}
