package mapper

import ad.model.AdPlacements
import com.google.gson.Gson
import com.normedex.lib.api.ad.obj.LiAds3DTO

/**
 * Maps a lineup's LiAds set (the liads map of the lineup-lite answer) to the ad spec the LiAds
 * player reads. Both carry the same JSON names, their elements too (AdObjectDTO and AdItem), so
 * the set is read back as a spec; a lineup without one gets null.
 */
class AdSpecMapper {
    private val gson = Gson()

    fun map(dto: LiAds3DTO?): AdPlacements? = dto?.let { gson.fromJson(gson.toJsonTree(it), AdPlacements::class.java) }
}
