package app.filter.panel

import com.normedex.tyt.tv.page.player.channel.TvActivityChannelPlayer

/** The component's entry point that injects TvActivityChannelPlayer (its @Inject fields). */
interface ChannelPlayerEntryPoint {
    fun injectTvActivityChannelPlayer(activity: TvActivityChannelPlayer)
}
