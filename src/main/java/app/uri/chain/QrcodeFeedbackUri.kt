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

class QrcodeFeedbackUri : UriChain("/qrcode_feedback") {

    companion object {
    }

    override val destination: Destination
        get() = Destination.QrcodeFeedback

    /**
     * Left empty because dispatch passes the uri through unparsed.
     */
    override fun navigate(uri: Uri) {
    }

    override fun dispatch(context: Context): Boolean {
        val qrcodeFeedbackUri = uri.toString()
        Log.c("UriChainQrcodeFeedback", "launchUri = ${qrcodeFeedbackUri}")
        return TvActivityMain.launchUri(
            context,
            qrcodeFeedbackUri
        )
    }

}
