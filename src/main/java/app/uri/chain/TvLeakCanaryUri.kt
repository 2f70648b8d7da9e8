/*
 * Matches the leakcanary path and only logs the uri in dispatch. It opens nothing and reports
 * false to its caller.
 */
package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.lib.utils.Log
import uri.chain.Destination
import uri.chain.UriChain

class TvLeakCanaryUri : UriChain("/leakcanary") {

    companion object {
    }

    override val destination: Destination
        get() = Destination.Leakcanary

    override fun navigate(uri: Uri) {
    }

    override fun dispatch(context: Context): Boolean {
        Log.i("UriChainTvLeakCanary", "launchUri ${uri}")
        return false
    }

}
