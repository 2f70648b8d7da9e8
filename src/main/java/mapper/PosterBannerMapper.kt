/*
 * Turns a raw banner list into a TytPoster by scanning it for marker strings and setting corner
 * tags. It keeps the raw list on the poster so extractBanners can hand it back unchanged. A null
 * list yields a poster with no tags and no stored list.
 */
package mapper

import util.StringUtils
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.TytPoster

class PosterBannerMapper : Mapper<TytPoster, ArrayList<*>?>{

    companion object {
        private const val TAG = "LiTVPosterBannerToTytPosterMapper"
    }

    override fun fromDto(litvObject: ArrayList<*>?): TytPoster {
        return buildPoster(litvObject as ArrayList<*>?)
    }

    fun buildPoster(litvPosterBanner: ArrayList<*>?): TytPoster {
        val poster = TytPoster()
        if (litvPosterBanner == null) {
            return poster
        }
        // Elements are cast to String?, so the list must hold only strings or nulls; the first one
        // equal to "H" under StringUtils.equals with the flag true sets the bottom-left tag.
        val hotTag = litvPosterBanner.firstOrNull { StringUtils.equals(it as String?, "H", true) } as String?
        if (!hotTag.isNullOrEmpty()) {
            Log.c(TAG, "left_bottom_tag detect hotTag = hot")
            poster.left_bottom_tag = "hot"
        }
        val syncTag = litvPosterBanner.firstOrNull { StringUtils.equals(it as String?, "C", true) } as String?
        if (!syncTag.isNullOrEmpty()) {
            Log.c(TAG, "right_top1_tag detect syncTag = sync")
            poster.right_top1_tag = "sync"
        }
        // Checked after "C" and writes the same field, so a list holding both, such as ["C","N"],
        // ends with right_top1_tag "new_program".
        val newTag = litvPosterBanner.firstOrNull { StringUtils.equals(it as String?, "N", true) } as String?
        if (!newTag.isNullOrEmpty()) {
            Log.c(TAG, "right_top1_tag detect newTag = sync")
            poster.right_top1_tag = "new_program"
        }
        poster.litvPosterBanner = litvPosterBanner
        return poster
    }

    override fun toDto(tytObject: TytPoster): ArrayList<*>? {
        return extractBanners(tytObject as TytPoster)
    }

    fun extractBanners(tytPoster: TytPoster): ArrayList<*>? {
        return tytPoster.litvPosterBanner
    }

}
