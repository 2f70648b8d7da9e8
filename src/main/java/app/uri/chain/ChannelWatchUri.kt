/*
 * Handles channel-watch links by reading a channel code or number, an optional headend id and two
 * optional episode query values from the uri into private fields. dispatch then hands those fields
 * to the channel player. navigate must run first, because dispatch only reads whatever the fields
 * currently hold. Any value that is absent keeps its previous or default value: 0 for the index
 * and an empty string for the others.
 */
package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.page.player.ch.v2.TvActivityChPlayerV2
import uri.chain.Destination
import uri.chain.UriChain

class ChannelWatchUri : UriChain("/channel/watch") {
    companion object {
    }

    private var eIndex = 0

    private var cdnCodeOrChannelNumber = ""

    private var eContentId = ""

    private var headendId = ""


    override val destination: Destination
        get() = Destination.ChannelWatch

    override fun navigate(uri: Uri) {
        val segList = uri.pathSegments
        // Exactly three segments, as in /channel/watch/123 giving [channel, watch, 123], means
        // there is no headend, so the last segment is the channel and headendId stays as it was.
        if (segList.size == 3) {
            cdnCodeOrChannelNumber = segList[segList.lastIndex]
            Log.b(
                "UriChainChannelWatch",
                "readParamYouNeed cdn_code_or_channel_number = $cdnCodeOrChannelNumber, headend_id = $headendId, uri = $uri"
            )
        }

        // With four or more segments, the second-to-last is the channel and the last is the
        // headend, so /channel/watch/123/h1 gives 123 and h1.
        if (segList.size > 3) {
            cdnCodeOrChannelNumber = segList[segList.lastIndex - 1]
            headendId = segList.last()
            Log.b(
                "UriChainChannelWatch",
                "readParamYouNeed cdn_code_or_channel_number = $cdnCodeOrChannelNumber, headend_id = $headendId, uri = $uri"
            )
        }

        var detectIndex = uri.getQueryParameter("e_index")
        var detectContentId = uri.getQueryParameter("e_content_id")

        //  fall back to e_content when e_content_id is missing
        if (detectContentId.isNullOrEmpty()) {
            detectContentId = uri.getQueryParameter("e_content")
        }

        if (!detectIndex.isNullOrEmpty()) {
            // A non-numeric e_index such as "abc" throws NumberFormatException, which is caught
            // and logged, so eIndex keeps its earlier value.
            try {
                eIndex = detectIndex.toInt()
                Log.e("UriChainChannelWatch", "readParamYouNeed detect e_index = $eIndex")
            } catch (e: Exception) {
                Log.c("UriChainChannelWatch", "readParamYouNeed read e_index exception ${e.message}, eIndex = ${detectIndex}")
            }
        }

        if (!detectContentId.isNullOrEmpty()) {
            eContentId = detectContentId
            Log.e("UriChainChannelWatch", "readParamYouNeed detect e_content_id = $detectContentId")
        }

    }

    override fun dispatch(context: Context): Boolean {
        //  啟播
        TvActivityChPlayerV2.launch(context, cdnCodeOrChannelNumber, headendId, eIndex, eContentId)
        return true
    }
}
