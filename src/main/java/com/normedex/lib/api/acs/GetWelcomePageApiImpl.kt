package com.normedex.lib.api.acs

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.acs.obj.GetWelcomePageDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** GET url with the global headers, read as GetWelcomePageDTO. */
class GetWelcomePageApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), GetWelcomePageApi {
    override suspend fun execute(url: String): GetWelcomePageDTO {
        return get(url, "GetWelcomePageApi", object : TypeToken<GetWelcomePageDTO>() {}.type)
    }
}
