package app.search

import android.os.Looper
import com.normedex.tyt.LiTVApplication
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** The search screen's view model on the component's search sources, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private val component = (RuntimeEnvironment.getApplication() as LiTVApplication).component
    private val viewModel = SearchViewModel(component.dispatcher(), component.searchHistory(),
        component.searchOptionUseCase(), component.searchByPatternUseCase(), component.errorMapper())

    @Before
    fun config() = StubServer.useForTytConfig()

    /** Subscribes at once (the flows keep no replay) and runs the main looper until the value arrives. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> next(flow: kotlinx.coroutines.flow.Flow<T>, action: () -> Unit): T {
        val value: Deferred<T> = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { flow.first() }
        action()
        val end = System.currentTimeMillis() + 10_000
        while (!value.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
        return value.getCompleted()
    }

    @Test
    fun searchEmitsThePrograms() {
        assertTrue(next(viewModel.programs) { viewModel.search("山城") }.isNotEmpty())
    }

    @Test
    fun unknownKeywordEmitsNotFound() {
        val error = next(viewModel.errors) { viewModel.search("no-such-keyword") }
        assertEquals(5008, error.code)
    }
}
