package app.device2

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
}
