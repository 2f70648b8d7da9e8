package com.normedex.lib.api.account

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.account.obj.LoginDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC AccountService.Login with account and password; a login is never answered from the cache. */
class AccountServiceLoginApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, false, jsonParser), AccountServiceLoginApi {
    override suspend fun execute(url: String, account: String, password: String): LoginDTO {
        return rpc(
            url, "AccountService.Login", object : TypeToken<LoginDTO>() {}.type,
            "account" to account,
            "password" to password
        )
    }
}
