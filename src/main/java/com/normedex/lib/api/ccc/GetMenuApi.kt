package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.GetMenuDTO
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.GetMenu: the menu items of a menu group. */
interface GetMenuApi {
    suspend fun execute(url: String, groupId: String): GetMenuDTO
}

class GetMenuApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), GetMenuApi {
    override suspend fun execute(url: String, groupId: String): GetMenuDTO =
        call(url, "GetMenu", GetMenuDTO::class.java, "group_id" to groupId)
}
