package tv.topic

import android.os.Looper
import app.debug.DebugMode
import app.debug.EpgRepository2
import app.epg.WelcomeApi
import app.normedex.ErrorMapper
import com.normedex.lib.api.ApiException
import com.normedex.lib.error.LiTVError
import com.tyt.lib.api.topics.obj.Topics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.SocketTimeoutException

/** BaseViewModel's exception mapping, as TopicsViewModel receives it when loading topics fails. */
@RunWith(RobolectricTestRunner::class)
class TopicsViewModelTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        DebugMode.repository = null
    }

    private fun errorOf(failure: Exception): LiTVError {
        val vm = TopicsViewModel(object : WelcomeApi {
            override suspend fun fetchWelcome(): Topics = throw failure
        }, ErrorMapper(context))
        val errors = ArrayList<LiTVError>()
        CoroutineScope(Dispatchers.Main.immediate).launch { vm.errorFlow.collect { errors.add(it) } }
        vm.loadTopics()
        shadowOf(Looper.getMainLooper()).idle()
        return errors.single()
    }

    @Test
    fun failuresMapToTheirCodesAndCarryTheMessageOnlyInDebugMode() {
        val timeout = errorOf(SocketTimeoutException("slow server"))
        assertEquals(5502, timeout.code)
        assertFalse(timeout.message.contains("slow server"))
        assertEquals(404, errorOf(ApiException(LiTVError(404, "gone"))).code)
        assertEquals(9999, errorOf(IllegalStateException("x")).code)

        context.getSharedPreferences("com.normedex.tyt.pref.debug", 0).edit().putBoolean("enabled", true).commit()
        DebugMode.repository = EpgRepository2(context)
        assertTrue(errorOf(SocketTimeoutException("slow server")).message.contains("slow server"))
    }
}
