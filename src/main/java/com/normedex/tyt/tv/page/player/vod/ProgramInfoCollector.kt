/*
 * Applies newly collected program info to the player screen: toolbar titles and caption, mid-roll
 * break times for the ads view, and program metadata for the ad utilities.
 */
package com.normedex.tyt.tv.page.player.vod

import com.tyt.lib.api.ccc.obj.TytProgramInfo

internal object ProgramInfoCollector {
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: TytProgramInfo?) {
        // A null program or content id gives an empty string for the caption and the onImpression
        // call.
        val contentId = it?.content_id ?: ""
        self.onProgramInfoChanged(it)
        self.logFlowEvent("programInfoSharedFlow")
        self.bottomPanel!!.caption = contentId
        self.binding!!.toolbar.setTitle(it!!.title ?: "")
        self.binding!!.toolbar.setSubTitle(it.sub_title ?: "")
        val tmpList = arrayListOf<Int>()
        // Null or empty break codes leave no mid-roll times; codes at 300 and 900 give [300, 900].
        if (!it.break_time_codes.isNullOrEmpty()) {
            for (breakTimeCode in it.break_time_codes) {
                tmpList.add(breakTimeCode.time)
            }
        }
        self.binding!!.adsPlayerView.midRollTimeCodes = tmpList
        self.getAdUtilsOf().onPause(it.genreStringForContentBuy)
        self.getAdUtilsOf().onBuffer(it.countryStringForContentBuy)
        self.getAdUtilsOf().onMute(it.actorsStringForContentBuy)
        self.getAdUtilsOf().onError(it.directorStringForContentBuy)
        self.getAdUtilsOf().onImpression(contentId)
        self.getAdUtilsOf().onUnmute(it.asset_id ?: "")
    }
}
