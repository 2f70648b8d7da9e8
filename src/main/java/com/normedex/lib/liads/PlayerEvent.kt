/*
 * A sealed hierarchy, so a when over PlayerEvent can be exhaustive. The singleton objects carry no
 * data, while the prepared, position-change and mid-roll seek events carry Long values.
 */
package com.normedex.lib.liads

/**
 * Playback events of the content player.
 */
sealed class PlayerEvent {
    object OnBuffering : PlayerEvent()

    object OnPause : PlayerEvent()

    object OnResume : PlayerEvent()

    object OnSkip : PlayerEvent()
    object OnStart: PlayerEvent()
    object OnEnd : PlayerEvent()

    object OnStop: PlayerEvent()

    data class OnPrepared(val duration: Long) : PlayerEvent()

    data class OnPositionChange(val pos: Long, val duration: Long) : PlayerEvent()

    data class OnContentSeekToCheckMidRoll(val pos: Long) : PlayerEvent()
}
