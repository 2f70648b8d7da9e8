/*
 * Handles topic links by storing the second path segment as a publicly readable topicId for the
 * Topic2 destination. dispatch reopens the main activity with the full uri string.
 */
package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.TvActivityMain
import uri.chain.Destination
import uri.chain.UriChain

class TopicUri : UriChain("/topic") {
    companion object {
    }

    var topicId: String = ""
        private set

    override val destination: Destination
        get() = Destination.Topic2(this)

    override fun navigate(uri: Uri) {
        //  topic_id
        val segList = uri.pathSegments
        // /topic/abc gives the id abc. With no second segment the id becomes an empty string
        // rather than an index exception.
        topicId = if (segList.size > 1) {
            Log.e("UriChainTopic", "readParamYouNeed, path param topic_id = ${segList[1]}")
            segList[1]
        } else {
            Log.e("UriChainTopic", "readParamYouNeed, no path param")
            ""
        }

        println("readParamYouNeed [${destination.name}], uri = $uri")
    }

    override fun dispatch(context: Context): Boolean {
        return TvActivityMain.launchUri(context, uri.toString())
    }
}
