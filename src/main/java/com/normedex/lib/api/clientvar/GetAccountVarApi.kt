package com.normedex.lib.api.clientvar

/** The value of one variable of an account (null when it was never set). */
interface GetAccountVarApi {
    suspend fun execute(url: String, accountId: String, token: String, varName: String): String?
}
