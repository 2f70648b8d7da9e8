/*
 * Loads channel info for a lineup via the view's dataManager and passes the result to the
 * callback.
 */
package com.normedex.lib.channel

import com.normedex.lib.api.epg.obj.EpgLineupDTO

suspend fun fetchEpgCallbackLoader(callback: (Any?) -> Unit, view: ChannelPlayerView, lineup: EpgLineupDTO) {
    val epgInfo = view.dataManager.loadChannelInfo(lineup)
    callback.invoke(epgInfo)
}
