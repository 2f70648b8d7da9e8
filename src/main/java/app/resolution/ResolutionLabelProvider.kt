/*
 * Maps UserResolution values to display strings from Android resources, and maps those strings
 * back. labelFor returns the 480p string for any value it does not list. resolutionOf compares a
 * label against the same strings and returns UnDefine when none match. So UnDefine becomes the
 * 480p label, which maps back to Def480P.
 */
package app.resolution

import android.content.res.Resources
import com.normedex.tyt.R.string as PlayerStrings
import app.resolution.UserResolution.*

class ResolutionLabelProvider(private val resources: Resources) : BitrateLabelFormatter {
    override fun labelFor(resolution: UserResolution): String {
        return when (resolution) {
            DefAUTO -> resources.getString(PlayerStrings.resolution_auto)
            Def4k -> resources.getString(PlayerStrings.resolution_4k)
            Def1080P -> resources.getString(PlayerStrings.resolution_1080p)
            Def720P -> resources.getString(PlayerStrings.resolution_720p)
            Def480P -> resources.getString(PlayerStrings.resolution_480p)
            Def360P -> resources.getString(PlayerStrings.resolution_360p)
            else -> resources.getString(PlayerStrings.resolution_480p)
        }
    }

    fun resolutionOf(label: String): UserResolution {
        return when (label) {
            resources.getString(PlayerStrings.resolution_4k) -> Def4k
            resources.getString(PlayerStrings.resolution_1080p) -> Def1080P
            resources.getString(PlayerStrings.resolution_720p) -> Def720P
            resources.getString(PlayerStrings.resolution_480p) -> Def480P
            resources.getString(PlayerStrings.resolution_360p) -> Def360P
            // when takes the first matching branch, so if two resource strings were equal the
            // earlier resolution would win.
            resources.getString(PlayerStrings.resolution_auto) -> DefAUTO
            else -> UnDefine
        }
    }
}
