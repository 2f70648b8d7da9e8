package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.tyt.tv.page.login.TvActivityLogin
import uri.chain.Destination
import uri.chain.UriChain

/** The side menu's account button: it leads to the login page. */
class AccountIconBuilder : UriChain("/account") {

    override val destination: Destination
        get() = Destination.Login

    override fun navigate(uri: Uri) {
    }

    override fun dispatch(context: Context): Boolean {
        TvActivityLogin.start(context)
        return true
    }
}
