package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.GetLineUpDTO
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.GetLineupLite: the lineup extras (channel ads, package infos) of an account or device. */
interface GetLineupLiteApi {
    suspend fun execute(url: String, version: String, accountId: String?): GetLineUpDTO
}

class GetLineupLiteApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), GetLineupLiteApi {
    override suspend fun execute(url: String, version: String, accountId: String?): GetLineUpDTO =
        call(url, "GetLineupLite", GetLineUpDTO::class.java, "version" to version, "account_id" to accountId)
}
