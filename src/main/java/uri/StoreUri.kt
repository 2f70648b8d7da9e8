package uri

import android.content.Context
import android.net.Uri
import com.normedex.tyt.tv.TvActivityMain
import uri.chain.Destination
import uri.chain.UriChain

/** The side menu's store item: its path keys the store entry; opening it hands the uri to the main screen. */
class StoreUri : UriChain("/store") {

    override val destination: Destination
        get() = Destination.NoOp

    override fun navigate(uri: Uri) {
    }

    override fun dispatch(context: Context): Boolean {
        return TvActivityMain.launchUri(context, uri.toString())
    }
}
