package uri.chain

/** Finds the link of the chain that takes a uri. */
interface UriChainHandler {
    /**
     * The matched link, having read the uri; for an empty uri a link leading to
     * [Destination.Empty], for one no link takes a link leading to [Destination.Unknown].
     */
    fun resolveChain(uri: String?): UriChain
}
