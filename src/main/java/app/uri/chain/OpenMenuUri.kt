/*
 * Reads nothing from its uri and forwards the whole uri string to the main activity, returning
 * whatever launchUri returns.
 */
package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.TvActivityMain
import uri.chain.Destination
import uri.chain.UriChain

class OpenMenuUri : UriChain("/open_menu") {

    companion object {
    }

    override val destination: Destination
        get() = Destination.OpenMenu(this)

    /**
     * Left empty because dispatch passes the uri through unparsed.
     */
    override fun navigate(uri: Uri) {
    }

    override fun dispatch(context: Context): Boolean {
        val openMenuUri = uri.toString()
        Log.c("UriChainOpenMenu", "launchUri = ${openMenuUri}")
        return TvActivityMain.launchUri(
            context,
            openMenuUri
        )
    }

}
