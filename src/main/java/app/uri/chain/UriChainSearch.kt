package app.uri.chain

import android.content.Context
import android.net.Uri
import com.normedex.tyt.tv.page.search.TvActivitySearch
import uri.chain.Destination
import uri.chain.UriChain

/** The search page's link: nothing read, the page opened. */
class UriChainSearch : UriChain("/search") {

    override val destination: Destination
        get() = Destination.Search

    override fun navigate(uri: Uri) {
    }

    override fun dispatch(context: Context): Boolean {
        TvActivitySearch.start(context)
        return true
    }
}
