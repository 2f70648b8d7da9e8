package coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the API classes run on: background, I/O and the default one all on Dispatchers.IO. */
object CoroutineDispatchers {
    @JvmStatic fun background(): CoroutineDispatcher = Dispatchers.IO
    @JvmStatic fun io(): CoroutineDispatcher = Dispatchers.IO
    @JvmStatic fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
