package app.acs2.api

/** The ACS unit call: the ad units of a device. */
interface AcsUnitApi {
    suspend fun execute(baseUrl: String?, path: String, deviceId: String, projectNo: String?): Any
}
