package app.acs2.api

import com.google.gson.internal.LinkedTreeMap
import com.tyt.lib.api.acs2.obj.AcsBannerObj

/** ACS2 banners of the given unit ids, keyed by unit id, posted to baseUrl/path. */
interface AcsBannerApi {
    suspend fun fetchBanners(
        baseUrl: String, path: String, projectNo: String, device_id: String, topicID: Int, source: Int,
        unitIds: ArrayList<*>
    ): LinkedTreeMap<String?, AcsBannerObj?>?
}
