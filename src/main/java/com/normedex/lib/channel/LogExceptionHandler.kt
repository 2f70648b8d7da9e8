/*
 * Handles uncaught coroutine exceptions by only logging the exception's message under the
 * ChannelPlayerView tag. Nothing is rethrown, passed to the view or retried.
 */
package com.normedex.lib.channel

import com.normedex.lib.utils.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LogExceptionHandler(
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.c("ChannelPlayerView", "exception ${exception.message}")
    }
}
