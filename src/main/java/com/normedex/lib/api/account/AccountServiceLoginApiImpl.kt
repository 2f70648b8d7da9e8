package com.normedex.lib.api.account

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import com.normedex.lib.api.account.obj.LoginDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient

/** JSON-RPC AccountService.Login with account and password. */
class AccountServiceLoginApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : AccountServiceLoginApi {
    override suspend fun execute(url: String, account: String, password: String): LoginDTO {
        val postReq = PostReq.Builder()
            .apiName("AccountService.Login")
            .jsonRpcMethod("AccountService.Login")
            .put("account", account)
            .put("password", password)
            .build()
        // A login is never answered from the cache.
        return withContext(dispatcher) {
            CoroutineConn.postReq(url, postReq, object : TypeToken<LoginDTO>() {}.type,
                CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, null)
        }
    }
}
