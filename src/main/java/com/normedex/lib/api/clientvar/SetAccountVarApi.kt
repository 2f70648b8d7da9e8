package com.normedex.lib.api.clientvar

/** Sets one variable of an account; true when the service stored it. */
interface SetAccountVarApi {
    suspend fun execute(url: String, accountId: String, token: String, deviceId: String, varName: String, value: String): Boolean
}
