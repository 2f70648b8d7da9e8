package com.normedex.lib.api.fino.launcher.recommend

import app.recommend.RecommendCategory
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** The launcher's recommendation rows of a project, from the ACS service. */
interface LauncherRecommendApi {
    suspend fun execute(acsURL: String, deviceId: String, projectNum: String): Any?
}

/** GET {acsURL}/tv/launcher/{projectNum}.json?device_id=..., read as the recommendation categories. */
class LauncherRecommendApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), LauncherRecommendApi {
    override suspend fun execute(acsURL: String, deviceId: String, projectNum: String): Any? {
        val url = acsURL.trimEnd('/') + "/tv/launcher/$projectNum.json?device_id=$deviceId"
        return get<ArrayList<RecommendCategory>>(url, "LauncherRecommendApi", object : TypeToken<ArrayList<RecommendCategory>>() {}.type)
    }
}
