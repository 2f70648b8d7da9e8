package app.api.watchnext

import java.io.Serializable

/** The default pictures of Watch Next items: one for VOD programs, one for channels. */
data class WatchNextDefaultPicsDTO(
    val vod: String?,
    val channel: String?,
) : Serializable
