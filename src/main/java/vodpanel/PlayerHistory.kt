package vodpanel

/**
 * The episode the VOD player last played, which the detail page catches up with when the viewer
 * comes back to it (VodDetailViewModel.syncPlayerHistory). The player records it; until it does,
 * there is nothing to sync.
 */
object PlayerHistory {
    private var seriesId: String? = null
    private var seasonId: String? = null
    private var episodeId: String? = null
    private var videoType: String = ""
    private var groupId: String = ""

    fun hasSyncData(): Boolean = !seriesId.isNullOrEmpty()

    fun seriesId(): String? = seriesId

    fun seasonId(): String? = seasonId

    fun episodeId(): String? = episodeId

    fun videoType(): String = videoType

    fun groupId(): String = groupId

    fun clear() {
        seriesId = null
        seasonId = null
        episodeId = null
        videoType = ""
        groupId = ""
    }
}
