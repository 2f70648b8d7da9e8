package com.normedex.lib.api.fino.launcher.watch_next

import app.api.watchnext.WatchNextDefaultPicsDTO
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.LiTVConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient

/** The Watch Next default pictures, read from the fino service. */
interface WatchNextDefaultPicsApi {
    suspend fun execute(): WatchNextDefaultPicsDTO
}

/** GET {fino URL}; the fino URL comes from the LiTV config, the only flavour that asks. */
class WatchNextDefaultPicsApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : WatchNextDefaultPicsApi {
    override suspend fun execute(): WatchNextDefaultPicsDTO {
        val url = LiTVConfig.getFinoURL().removeSuffix("/")
        val headers = GlobalHeaders.params.toHeaders()
        return withContext(dispatcher) {
            CoroutineConn.get(url, "WatchNextDefaultPicsApi", object : TypeToken<WatchNextDefaultPicsDTO>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, headers)
        }
    }
}
