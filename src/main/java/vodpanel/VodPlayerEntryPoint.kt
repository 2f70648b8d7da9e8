package vodpanel

import com.normedex.tyt.tv.page.player.vod.TvActivityVodPlayer

/**
 * Injects the VOD player activity's fields (TvVodPlayerActivityBase casts the app's component to it).
 */
interface VodPlayerEntryPoint {
    fun injectTvActivityVodPlayer(activity: TvActivityVodPlayer)
}
