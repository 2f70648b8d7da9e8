package com.normedex.lib.api.acs

import com.normedex.lib.api.acs.obj.AcsMainMenuDTO

/** The ACS main menu (tabs and their ads) at url. */
interface GetAcsMainMenuApi {
    suspend fun execute(url: String): AcsMainMenuDTO
}
