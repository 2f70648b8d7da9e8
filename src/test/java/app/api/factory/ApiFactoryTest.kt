package app.api.factory

import com.normedex.lib.api.config.GetBootstrapApi
import com.normedex.lib.api.config.GetBootstrapApiImpl
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiFactoryTest {
    @Test
    fun buildsTheRegisteredClassAndThrowsForAnUnknownOne() {
        val api: GetBootstrapApi = ApiFactory.createApi(GetBootstrapApi::class.java, Dispatchers.IO)
        assertTrue(api is GetBootstrapApiImpl)
        assertTrue(runCatching { ApiFactory.createApi(String::class.java, Dispatchers.IO) }.exceptionOrNull() is IllegalArgumentException)
    }
}
