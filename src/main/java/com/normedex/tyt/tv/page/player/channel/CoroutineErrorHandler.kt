/*
 * Serves as a coroutine exception handler under the given key. Because handleException cannot
 * suspend, it launches GetUrlsErrorCoroutine on the presenter's main scope for each exception it
 * receives.
 */
package com.normedex.tyt.tv.page.player.channel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class CoroutineErrorHandler(
        key: CoroutineExceptionHandler.Key,
        private val presenter: ChPlayerPresenter
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        presenter.getMainScope().launch {
            GetUrlsErrorCoroutine(exception, presenter)()
        }
    }
}
