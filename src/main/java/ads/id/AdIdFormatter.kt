package ads.id

/**
 * The log line for a loaded IMA ad: the identifier it is known by, its creative and ad ids, and the
 * identifiers already played in this roll.
 */
object AdIdFormatter {
    fun format(identifier: String, playedIds: List<String>, creativeId: String?, adId: String?): String {
        return "adId = $identifier (creativeId = $creativeId, adId = $adId), played = $playedIds"
    }
}
