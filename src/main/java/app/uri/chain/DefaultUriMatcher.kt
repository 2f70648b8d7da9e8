package app.uri.chain

import android.net.Uri

/** Tells the app's own links (a ChainLink) from web addresses (http/https, returned as their Uri). */
class DefaultUriMatcher {
    fun match(uri: String?): Any? {
        if (uri.isNullOrEmpty()) return null
        val parsed = Uri.parse(uri)
        val scheme = parsed.scheme?.lowercase()
        return if (scheme == "http" || scheme == "https") parsed else ChainLink(parsed)
    }
}
