package tyt

import com.tyt.lib.api.config.obj.TytConfigNoAuthDTO

/** The TYT flavour's config call: the device's id and project number and the URL lists of its services. */
interface TytConfigNoAuthApi {
    suspend fun getConfigNoAuth(url: String, deviceId: String, platformType: String, modelInfo: String): TytConfigNoAuthDTO?
}
