package com.normedex.lib.api.fino.launcher.watch_next

import app.api.watchnext.WatchNextDefaultPicsDTO
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.LiTVConfig
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** The Watch Next default pictures, read from the fino service. */
interface WatchNextDefaultPicsApi {
    suspend fun execute(): WatchNextDefaultPicsDTO
}

/** GET {fino URL}; the fino URL comes from the LiTV config, the only flavour that asks. */
class WatchNextDefaultPicsApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), WatchNextDefaultPicsApi {
    override suspend fun execute(): WatchNextDefaultPicsDTO {
        val url = LiTVConfig.getFinoURL().removeSuffix("/")
        return get(url, "WatchNextDefaultPicsApi", object : TypeToken<WatchNextDefaultPicsDTO>() {}.type)
    }
}
