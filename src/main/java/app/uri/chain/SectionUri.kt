/*
 * Handles section links by taking the section id from the second path segment and a topic id from
 * the topic_id query parameter. Both are exposed read-only to the Section2 destination. dispatch
 * starts the section activity with the section id alone.
 */
package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.page.section.TvActivitySection
import uri.chain.Destination
import uri.chain.UriChain

class SectionUri : UriChain("/section") {
    companion object {
    }

    private var _sectionId = ""
    private var _topicId = ""

    val sectionId: String
        get() = _sectionId

    val topicId: String
        get() = _topicId

    override val destination: Destination
        get() = Destination.Section2(this)

    override fun navigate(uri: Uri) {
        val segList = uri.pathSegments
        // /section/42 yields [section, 42] and so the id 42. A bare /section has only one segment
        // and gives an empty id instead of throwing.
        _sectionId = if (segList.size > 1) {
            Log.e("UriChainSection", "readParamYouNeed section_id = ${segList[1]}")
            segList[1]
        } else {
            Log.c("UriChainSection", "readParamYouNeed no path param, pathSegments <= 1, pathSegments = $segList")
            ""
        }

        // An absent topic_id becomes an empty string rather than null.
        _topicId = uri.getQueryParameter("topic_id") ?: ""
        Log.i("UriChainSection", "readParamYouNeed section_id = $_sectionId, topic_id = $_topicId")

        println("readParamYouNeed [${destination.name}], uri = $uri")
    }

    override fun dispatch(context: Context): Boolean {
        //  start
        TvActivitySection.start(context, sectionId)
        return true
    }
}
