package app.uri.chain

import android.net.Uri

/** A click uri of the app's own (not a web address), which the deep-link chain opens. */
class ChainLink(val uri: Uri)
