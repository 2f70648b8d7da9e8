package app.recommend2

import android.content.Context
import android.net.Uri
import app.normedex.AppUtil

/** The android.resource URI of one of the app's resources (the launcher channel's logo). */
open class ResourceUriProvider {
    fun getResourceUri(context: Context, resId: Int): Uri = Uri.parse(AppUtil.resourceUri(context, resId))
}
