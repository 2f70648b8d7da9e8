package app.device2

import com.normedex.lib.api.env.DeviceEnvData

interface DeviceEnvUseCase {
    /**
     * Outcome of an environment switch; MissingDeviceId is returned before any API call.
     */
    sealed class Result {
        object Success : Result()
        object MissingDeviceId : Result()
        data class Error(val message: String) : Result()
    }

    suspend fun changeToStaging(): Result
    suspend fun changeToDev(): Result
    suspend fun changeToProd(): Result

    /** What the device-env service keeps for this device (DeviceEnvService.DeviceGet). */
    suspend fun getEnvInfo(): DeviceEnvData

    /** Whether the app holds its config cached; a switch clears it, so the next config call reads the new environment. */
    suspend fun getEnvConfig(): Boolean

    /** The service id of the config the app runs on ("P" production, "S" staging), fetched afresh when not cached. */
    suspend fun getEnvState(): String
}
