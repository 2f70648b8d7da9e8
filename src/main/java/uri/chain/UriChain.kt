package uri.chain

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * One link of the deep-link chain: it matches the uris under its own path ("/vod" takes
 * "/vod/S100/1/2"), reads what it needs from the matched uri (navigate) and opens its page
 * (dispatch).
 */
abstract class UriChain(val path: String) {

    /** The uri this link was read from. */
    var uri: Uri = Uri.EMPTY

    /** Extras handed on to the page it opens. */
    var extras: Bundle? = null

    abstract val destination: Destination

    abstract fun navigate(uri: Uri)

    /** True when a page was started. */
    abstract fun dispatch(context: Context): Boolean

    /** The uri's path begins with this link's path segments (case ignored). */
    open fun matches(uri: Uri): Boolean {
        val own = Uri.parse(path).pathSegments
        val segs = uri.pathSegments
        return segs.size >= own.size && own.indices.all { segs[it].equals(own[it], true) }
    }

    /** Keeps the uri and reads it. */
    fun read(uri: Uri): UriChain {
        this.uri = uri
        navigate(uri)
        return this
    }

    fun open(context: Context): Boolean = dispatch(context)

    /** The link's own path, as the menu keys its page by. */
    fun build(): Builder = Builder(path)

    fun builder(): Builder = Builder(path)

    class Builder(private val path: String) {
        fun path(): String = path
        fun build(): String = path
    }
}
