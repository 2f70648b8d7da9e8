package com.normedex.lib.api.acs

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.acs.obj.AcsMainMenuDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** GET url with the global headers, read as AcsMainMenuDTO. */
class GetAcsMainMenuApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), GetAcsMainMenuApi {
    override suspend fun execute(url: String): AcsMainMenuDTO {
        return get(url, "GetAcsMainMenuApi", object : TypeToken<AcsMainMenuDTO>() {}.type)
    }
}
