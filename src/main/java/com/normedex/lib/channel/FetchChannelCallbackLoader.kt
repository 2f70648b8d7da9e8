/*
 * Loads package data for a lineup via the view's dataManager and passes the result to the
 * callback.
 */
package com.normedex.lib.channel

import com.normedex.lib.api.epg.obj.EpgLineupDTO

suspend fun fetchChannelCallbackLoader(callback: (Any?) -> Unit, view: ChannelPlayerView, lineup: EpgLineupDTO) {
    val urlInfo = view.dataManager.loadPackage(lineup)
    callback.invoke(urlInfo)
}
