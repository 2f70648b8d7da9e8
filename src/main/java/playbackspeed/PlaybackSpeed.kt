/*
 * Lists the fixed playback speed choices, each pairing a display label with its float speed value.
 */
package playbackspeed

sealed class PlaybackSpeed (val label: String, val speed: Float){
    object SpeedHalf : PlaybackSpeed("0.5x", 0.5f)
    object SpeedThreeQuarters : PlaybackSpeed("0.75x", 0.75f)
    object SpeedNormal : PlaybackSpeed("1.0x", 1.0f)
    object SpeedOneQuarter : PlaybackSpeed("1.25x", 1.25f)
    object SpeedOneHalf : PlaybackSpeed("1.5x", 1.5f)
    object SpeedDouble : PlaybackSpeed("2.0x", 2.0f)
}
