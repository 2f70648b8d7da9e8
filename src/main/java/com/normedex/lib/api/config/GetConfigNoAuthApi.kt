package com.normedex.lib.api.config

import com.normedex.lib.api.config.obj.ConfigNoAuthDTO

/** The config-no-auth call: the URL lists of the services named. */
interface GetConfigNoAuthApi {
    suspend fun execute(url: String, deviceId: String, swver: String, services: ArrayList<String>): ConfigNoAuthDTO
}
