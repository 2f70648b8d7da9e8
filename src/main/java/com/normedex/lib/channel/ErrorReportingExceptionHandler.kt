/*
 * Handles uncaught coroutine exceptions by launching a new coroutine in the view's coroutineScope
 * that passes the exception to the view's handlePlayerError.
 */
package com.normedex.lib.channel

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class ErrorReportingExceptionHandler(
    private val view: ChannelPlayerView
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        view.coroutineScope.launch {
            view.handlePlayerError(exception)
        }
    }
}
