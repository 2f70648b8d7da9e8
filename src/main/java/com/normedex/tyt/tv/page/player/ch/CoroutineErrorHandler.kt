/*
 * Acts as the coroutine exception handler for the player view model. Each uncaught exception is
 * handed to HandleUrlError in a new coroutine on the view model's scope.
 */
package com.normedex.tyt.tv.page.player.ch

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineErrorHandler(private val vm: TvFragmentChPlayerVM) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        vm.scope.launch {
            HandleUrlError(exception, vm)()
        }
    }
}
