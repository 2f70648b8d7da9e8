package app.acs2.api

import com.google.gson.internal.LinkedTreeMap
import com.normedex.lib.api.ad.obj.LiAds3DTO

/** ACS2 channel ads: the map from key to LiAds3DTO, posted to baseUrl/path. */
interface AdService {
    suspend fun execute(baseUrl: String?, path: String, projectNo: String?): LinkedTreeMap<String?, LiAds3DTO?>
}
