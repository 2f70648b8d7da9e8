package com.normedex.lib.api.system_notification

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** GET url?project_num=..., read as a SystemNotificationDTO. */
class SystemNotificationApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), SystemNotificationApi {
    override suspend fun execute(url: String, projectNum: String): SystemNotificationDTO? {
        val finalUrl = "$url?project_num=$projectNum"
        return get(finalUrl, "SystemNotificationApi", object : TypeToken<SystemNotificationDTO?>() {}.type)
    }
}
