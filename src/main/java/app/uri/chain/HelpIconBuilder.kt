package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.tyt.tv.TvActivityMain
import uri.chain.Destination
import uri.chain.UriChain

/** The side menu's help button: its path keys the settings tab (system info, privacy, copyright, clear data); opening it hands the uri to the main screen. */
class HelpIconBuilder : UriChain("/help") {

    override val destination: Destination
        get() = Destination.Settings

    override fun navigate(uri: Uri) {
    }

    override fun dispatch(context: Context): Boolean {
        return TvActivityMain.launchUri(context, uri.toString())
    }
}
