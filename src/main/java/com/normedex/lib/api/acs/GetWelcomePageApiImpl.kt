package com.normedex.lib.api.acs

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.acs.obj.GetWelcomePageDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient

/** GET url with the global headers, read as GetWelcomePageDTO. */
class GetWelcomePageApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : GetWelcomePageApi {
    override suspend fun execute(url: String): GetWelcomePageDTO {
        val headers = GlobalHeaders.params.toHeaders()
        return withContext(dispatcher) {
            CoroutineConn.get(url, "GetWelcomePageApi", object : TypeToken<GetWelcomePageDTO>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, headers)
        }
    }
}
