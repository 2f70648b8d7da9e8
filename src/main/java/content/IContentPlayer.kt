package content

import com.normedex.lib.liads.PlayerEvent

/**
 * The content player as the ads player view follows it: the view hands over the callback that the
 * content player reports its playback events to (position, prepared, start, pause, end, ...).
 */
interface IContentPlayer {
    fun setEventCallback(listener: (PlayerEvent) -> Unit)
}
