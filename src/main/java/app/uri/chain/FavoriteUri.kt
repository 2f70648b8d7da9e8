/*
 * Handles favorite links by reading a tab key from the second path segment, which the library
 * destination can read through tabKey. dispatch reopens the main activity with the full uri
 * string.
 */
package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.tyt.tv.TvActivityMain
import uri.chain.Destination
import uri.chain.UriChain

class FavoriteUri : UriChain("/favorite") {
    companion object {
        val tabKeys: ArrayList<String> = ArrayList<String>().apply {
            add("bookmark")
            add("favorite")
            add("favorite_channel")
        }
    }

    private var _tabKey: String = ""

    val tabKey: String
        get() = _tabKey

    override val destination: Destination
        get() = Destination.Library(this)

    override fun navigate(uri: Uri) {
        try {
            // For /favorite/favorite_vod the segments are [favorite, favorite_vod], and the key is
            // then mapped to "favorite". With no second segment the index access throws, the
            // exception is caught, and _tabKey keeps its previous value.
            _tabKey = uri.pathSegments[1]
            if (tabKey.equals("favorite_vod", true)) {
                _tabKey = "favorite"
            }
            println("read tabKey = ${tabKey}")
        } catch (e: Exception) {
            println("read tabKey exception ${e.message}, uri = ${uri}")
        }
    }

    override fun dispatch(context: Context): Boolean {
        return TvActivityMain.launchUri(context, uri.toString())
    }

}
