package com.normedex.lib.api.clientvar

/** The value of one global variable, asked without an account (null when it is not set). */
interface GetGlobalVarNoAuthApi {
    suspend fun execute(url: String, deviceId: String, varName: String): String?
}
