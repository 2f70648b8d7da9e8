/*
 * For each collected series, flags whether the currently playing program is vertical video, then
 * shows the series info with that program's content id.
 */
package com.normedex.tyt.tv.page.player.vod

import tyt.model.TytSeries

internal object VerticalVideoCollector {
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: TytSeries) {
        val curPlayInfo = self.viewModelOf().getProgramInfo()
        val contentId = curPlayInfo?.content_id ?: ""

        // No current program, or an unknown flag, counts as not vertical.
        var vertical = false
        if (curPlayInfo != null) {
            vertical = curPlayInfo.is_vertical_video() ?: false
        }
        // 告訴 TytSeries 是否是 vertical video
        it.setSectionsFlag(vertical)

        // Show series info
        self.applySeriesInfo(it, contentId)
    }
}
