/*
 * Handles subject links by reading a subject id and a filter id from the path and a content type
 * from the query. dispatch passes all three to the subject filter activity, using empty strings
 * for any that were not read.
 */
package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.tyt.tv.page.subject.TvActivitySubjectFilter
import uri.chain.Destination
import uri.chain.UriChain

class SubjectFilterUri : UriChain("/subject") {

    companion object {
    }

    private var subjectId: String = ""
    private var filterId: String = ""
    private var contentType: String = ""

    override val destination: Destination
        get() = Destination.SubjectFilter(this)

    override fun navigate(uri: Uri) {
        println("readParamYouNeed [${destination.name}], uri = $uri")
        // The three reads share one try block. If /subject/7 has no third segment, subjectId
        // becomes 7, the exception is swallowed, and filterId and contentType are never reached.
        try {
            subjectId = uri.pathSegments[1]
            filterId = uri.pathSegments[2]
            contentType = uri.getQueryParameter("content-type") ?: ""
        } catch (e: Exception) {
        }
    }

    override fun dispatch(context: Context): Boolean {
        //  啟動頁面
        TvActivitySubjectFilter.start(context, subjectId, filterId, contentType)
        return true
    }

}
