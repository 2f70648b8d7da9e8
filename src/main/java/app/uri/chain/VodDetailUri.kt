/*
 * Handles VOD links of the form /vod/vod/group/episode, plus optional query flags and a focus
 * time. dispatch opens the VOD detail page only when a real vod id was read. The "0" defaults mark
 * ids that were never set, and a focusTime of -1 marks an absent focus time.
 */
package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import uri.chain.Destination
import uri.chain.UriChain

class VodDetailUri : UriChain("/vod") {

    companion object {
    }

    var vodId = "0"
        private set
    var groupId = "0"
        private set
    var episodeId = "0"
        private set
    private var isForceEpisode = false
    private var autoPlay = false
    private var focusTime: Long = -1

    override val destination: Destination
        get() = Destination.Vod(this)

    override fun navigate(uri: Uri) {
        println("readParamYouNeed [${destination.name}], uri = $uri")

        // The reads stop at the first missing segment. /vod/5/6 sets vodId 5 and groupId 6, leaves
        // episodeId at "0", and the exception is swallowed.
        try {
            vodId = uri.pathSegments[1]
            groupId = uri.pathSegments[2]
            episodeId = uri.pathSegments[3]
        } catch (e: Exception) {
        }

        try {
            isForceEpisode = uri.getQueryParameter("is_force_episode") == "true"
        } catch (e: Exception) {
        }

        try {
            autoPlay = uri.getQueryParameter("auto_play") == "true"
        } catch (e: Exception) {
        }

        try {
            // A missing focus_time gives -1 through the elvis operator. A non-numeric value throws
            // NumberFormatException and is also reset to -1.
            focusTime = uri.getQueryParameter("focus_time")?.toLong() ?: -1
        } catch (e: Exception) {
            focusTime = -1
        }
    }

    override fun dispatch(context: Context): Boolean {
        // An id of "0" means the path had no vod segment. In that case nothing is launched and
        // false is returned to the caller.
        if (vodId.isNullOrEmpty() || vodId.equals("0", true)) {
            return false
        }
        return TvActivityVodDetail.launchVod(
            context,
            vodId,
            groupId,
            episodeId,
            isForceEpisode,
            autoPlay,
            extras = extras,
            focusTime = focusTime
        )
    }

}
