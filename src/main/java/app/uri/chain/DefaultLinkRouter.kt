package app.uri.chain

import android.content.Context
import android.net.Uri
import uri.chain.Destination
import uri.chain.UriChain
import uri.chain.UriChainHandler

/**
 * The app's deep-link chain: each link in turn is asked whether it takes the uri, the first that
 * does reads it. Web addresses (http, https) are no link's.
 */
class DefaultLinkRouter : UriChainHandler {

    /** In the order asked: a longer path before the shorter one it begins with. */
    private val links: List<() -> UriChain> = listOf(
        ::VodContentUri,
        ::VodDetailUri,
        ::SubjectFilterUri,
        ::TvLeakCanaryUri,
        ::UriChainSearch,
        ::ChannelWatchUri,
        ::SectionUri,
        ::FavoriteUri,
        ::OpenMenuUri,
        ::QrcodeFeedbackUri,
        ::TopicUri,
        ::AccountIconBuilder,
        ::HelpIconBuilder,
        ::HomeIconBuilder,
    )

    override fun resolveChain(uri: String?): UriChain {
        if (uri.isNullOrEmpty()) return NoLink(Destination.Empty)
        val parsed = Uri.parse(uri)
        val scheme = parsed.scheme?.lowercase()
        if (scheme == "http" || scheme == "https") return NoLink(Destination.Unknown).read(parsed)
        for (link in links) {
            val chain = link()
            if (chain.matches(parsed)) return chain.read(parsed)
        }
        return NoLink(Destination.Unknown).read(parsed)
    }

    /** Opens the uri's link; true when it started a page. */
    fun route(uri: String, context: Context): Boolean = resolveChain(uri).open(context)

    /** Matches nothing and opens nothing. */
    private class NoLink(override val destination: Destination) : UriChain("") {
        override fun matches(uri: Uri): Boolean = false
        override fun navigate(uri: Uri) {}
        override fun dispatch(context: Context): Boolean = false
    }
}
