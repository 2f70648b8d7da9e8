package com.normedex.lib.api.acs

import com.normedex.lib.api.acs.obj.GetWelcomePageDTO

/** The welcome-page (boot) ads at url. */
interface GetWelcomePageApi {
    suspend fun execute(url: String): GetWelcomePageDTO
}
