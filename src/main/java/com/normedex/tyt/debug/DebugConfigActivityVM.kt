/*
 * Fetches device environment info, config or state from the use case and publishes each result on
 * one shared flow that the debug screen collects. Each load launches its own coroutine with the
 * base exceptionHandler, so results arrive in completion order, not call order.
 */
package com.normedex.tyt.debug

import androidx.lifecycle.viewModelScope
import com.normedex.lib.error.LiTVError
import app.normedex.ErrorMapper as LiTVErrorFactory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.device2.DeviceEnvUseCase
import app.ui.BaseViewModel

class DebugConfigActivityVM(
    private val deviceEnvUseCase: DeviceEnvUseCase,
    liTVErrorFactory: LiTVErrorFactory
) : BaseViewModel(liTVErrorFactory) {

    private val pendingEvents = MutableSharedFlow<Any>()
    private val pendingState = pendingEvents.asSharedFlow()

    /**
     * With no replay or buffer, emit waits for current collectors, and a result emitted while none
     * is subscribed is lost.
     */
    private val envEvents = MutableSharedFlow<Any>()
    val envState: SharedFlow<Any> = envEvents.asSharedFlow()

    override fun onError(error: LiTVError) {

    }

    fun loadEnvInfo() {
        viewModelScope.launch(exceptionHandler) {
            envEvents.emit(deviceEnvUseCase.getEnvInfo())
        }
    }

    fun loadEnvConfig() {
        viewModelScope.launch(exceptionHandler) {
            envEvents.emit(deviceEnvUseCase.getEnvConfig())
        }
    }

    fun loadEnvState() {
        viewModelScope.launch(exceptionHandler) {
            envEvents.emit(deviceEnvUseCase.getEnvState())
        }
    }


}
