package chplayerv2

import com.normedex.tyt.tv.page.player.ch.v2.ChannelFragmentV2
import com.normedex.tyt.tv.page.player.ch.v2.TvActivityChPlayerV2

/** The component's entry point for the v2 live channel page: the activity and its fragment. */
interface ChPlayerV2EntryPoint {
    fun injectTvActivityChPlayerV2(activity: TvActivityChPlayerV2)
    fun injectChannelFragmentV2(fragment: ChannelFragmentV2)
}
