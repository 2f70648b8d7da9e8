package playing

/**
 * The ids of the VOD program now playing, process-wide; the VOD player sets them once a program has loaded.
 */
object CurrentProgram {
    var seriesId = ""
    var seasonId = ""
    var episodeId = ""
    var videoType = ""
    var groupId = ""
}
