package app.uri.chain

import android.net.Uri
import uri.chain.Destination

/** Tells the app's own links (a ChainLink, the deep-link chain's match) from other uris (returned as their Uri). */
class DefaultUriMatcher {
    private val router = DefaultLinkRouter()

    fun match(uri: String?): Any? {
        if (uri.isNullOrEmpty()) return null
        val chain = router.resolveChain(uri)
        return if (chain.destination == Destination.Unknown) Uri.parse(uri) else ChainLink(chain)
    }
}
