package com.normedex.lib.channel

import com.normedex.lib.api.epg.obj.EpgLineupDTO

suspend fun channelLoadRetry(cn: String, view: ChannelPlayerView, cp: String, pt: Int) {
    var cnLineup: EpgLineupDTO? = null
    // A non-numeric cn, any other exception here, or a null lineup falls through to loadEpg.
    try {
        val iCdn = cn.toInt()
        cnLineup = view.dataManager.getSchedules(iCdn)
        if (cnLineup != null) {
            view.initChannelAsync(cnLineup, cn, cp, pt)
            return
        }
    } catch (e: Exception) {
    }

    // fall back to loading by channel name when the numeric lookup fails
    cnLineup = view.dataManager.loadEpg(cn)
    view.initChannelAsync(cnLineup, cn, cp, pt)
}
