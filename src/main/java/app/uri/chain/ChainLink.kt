package app.uri.chain

import uri.chain.UriChain

/** A click uri of the app's own (not a web address): the deep-link chain's link that took it. */
class ChainLink(val chain: UriChain)
