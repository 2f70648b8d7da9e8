/*
 * Runs a handler for an element that was never delivered and wraps anything it throws in
 * UndeliveredElementException. cancellationHandler builds a lambda that ignores its cause and
 * calls callUndeliveredElement. That function passes any resulting exception to
 * handleCoroutineException with the given context. The catching variant either creates that
 * exception or adds the new failure as suppressed to one passed in.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

fun ((Any?) -> Unit).cancellationHandler(element: Any?, context: CoroutineContext): (Throwable) -> Unit =
    { _: Throwable -> callUndeliveredElement(element, context) }

@OptIn(InternalCoroutinesApi::class)
fun ((Any?) -> Unit).callUndeliveredElement(element: Any?, context: CoroutineContext) {
    callUndeliveredElementCatchingException(element)?.let {
        handleCoroutineException(context, it)
    }
}

fun ((Any?) -> Unit).callUndeliveredElementCatchingException(element: Any?, undeliveredElementException: UndeliveredElementException? = null): UndeliveredElementException? {
    try {
        invoke(element)
    } catch (ex: Throwable) {
        // A new exception is made when none was passed in, or when the handler threw the very
        // cause already wrapped, so an exception never gets its own cause added as suppressed.
        if (undeliveredElementException == null || undeliveredElementException.cause === ex) {
            return UndeliveredElementException("Exception in undelivered element handler for $element", ex)
        }
        // undelivered element handler crashes while handling the failure
        undeliveredElementException.addSuppressed(ex)
    }
    // This is null only when the handler succeeded and no exception was passed in.
    return undeliveredElementException
}
