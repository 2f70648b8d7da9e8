package app.bitrate

/**
 * A master playlist: its URL and the variant streams read from it.
 */
class M3u8Playlist(val url: String) {
    val bitrates: ArrayList<Bitrate> = ArrayList()
}
