package tv.topic

import android.app.Activity
import androidx.fragment.app.Fragment
import com.normedex.tyt.LiTVApplication

/**
 * What a page coming back to the front asks of the app: whether the app had been closed (sent to
 * the background) since, and whether the page's activity is the app's top one.
 */
class AppInfo(val isClose: Boolean, val isTopActivity: Boolean)

class AppInfoSource(private val activity: Activity) {
    fun getApplicationInfo(callback: (AppInfo) -> Unit) {
        val app = activity.application as? LiTVApplication ?: return
        callback(AppInfo(app.isBackFromBackground, app.topActivity === activity))
    }
}

fun from(activity: Activity) = AppInfoSource(activity)

internal fun Fragment.activity(): Activity = requireActivity()
