/*
 * Handles content-id links. navigate reads the content id from the third path segment and two
 * boolean query flags into public fields. dispatch then opens the VOD detail page with those
 * fields and the inherited extras.
 */
package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.tyt.tv.page.detail.TvActivityVodDetail
import uri.chain.Destination
import uri.chain.UriChain

class VodContentUri : UriChain("/vod/content_id") {

    var contentId = ""
    var isForceEpisode = false
    var autoPlay = false

    override val destination: Destination
        get() = Destination.VodContentId(this)

    override fun navigate(uri: Uri) {
        try {
            // /vod/content_id/99 has segments [vod, content_id, 99], so the index is 2. A shorter
            // path throws, which is caught, and contentId keeps its old value.
            contentId = uri.pathSegments[2]
            println("read content_id = $contentId")
        } catch (e: Exception) {
            println("read content_id exception ${e.message}, uri = $uri")
        }

        try {
            // Only the exact lowercase string "true" sets the flag. A missing value, "1" or "TRUE"
            // all give false.
            isForceEpisode = uri.getQueryParameter("is_force_episode") == "true"
        } catch (e: Exception) {
        }

        try {
            autoPlay = uri.getQueryParameter("auto_play") == "true"
        } catch (e: Exception) {
        }
    }

    override fun dispatch(context: Context): Boolean {
        //  啟動頁面
        TvActivityVodDetail.launchContent(context, contentId, isForceEpisode, autoPlay, extras)
        return false
    }

}
