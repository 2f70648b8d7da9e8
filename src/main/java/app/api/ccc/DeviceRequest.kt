package app.api.ccc

interface DeviceRequest {
    // deviceType defaults to "tv" when the caller leaves it out.
    suspend fun execute(region: String, serviceCode: String, deviceType: String = "tv"): Any
}
