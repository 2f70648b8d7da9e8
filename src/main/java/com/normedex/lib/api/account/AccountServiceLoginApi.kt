package com.normedex.lib.api.account

import com.normedex.lib.api.account.obj.LoginDTO

/** Logs an account in at the account service; a refused login comes back as an ApiException. */
interface AccountServiceLoginApi {
    suspend fun execute(url: String, account: String, password: String): LoginDTO
}
