package tv.topic

import android.view.View
import com.normedex.lib.api.epg.obj.EpgLineupDTO

object EpgDateUtil {
    /** The id the EPG and the channel links know a lineup's channel by: its cdn code. */
    @JvmStatic
    fun getEpgId(lineup: EpgLineupDTO): String = lineup.cdn.orEmpty()
}

/** Zoom follows focus: a focused card grows a little, a card that loses focus goes back to its size. */
fun View.zoomInFocus(hasFocus: Boolean) {
    val scale = if (hasFocus) 1.1f else 1f
    animate().scaleX(scale).scaleY(scale).setDuration(150L).start()
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
