package app.acs2.api

import com.google.gson.internal.LinkedTreeMap

/** ACS2 ad units: the map from unit name (e.g. "welcomepage") to unit id, posted to baseUrl/path. */
interface AcsUnitApi {
    suspend fun execute(baseUrl: String?, path: String, deviceId: String, projectNo: String?): LinkedTreeMap<String?, String?>?
}
