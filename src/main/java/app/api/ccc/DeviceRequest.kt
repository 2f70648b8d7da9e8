package app.api.ccc

interface DeviceRequest {
    /**
     * Applies the default device type "tv" when the caller gives none.
     */
    suspend fun execute(region: String, serviceCode: String, deviceType: String = "tv"): Any
}
