/*
 * Loads each collected program list into the play-next view and keeps that view hidden after every
 * update.
 */
package com.normedex.tyt.tv.page.player.vod

import android.view.View
import com.tyt.lib.api.sections.obj.Meta

internal object PlayNextCollector {
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: List<Meta>) {
        self.binding!!.playNext.setPlayNextPrograms(it)
        self.binding!!.playNext.visibility = View.GONE
    }
}
