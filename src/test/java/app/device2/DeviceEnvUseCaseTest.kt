package app.device2

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.JsonParserGsonImpl
import com.normedex.lib.api.env.DeviceApiConfig
import com.normedex.lib.api.env.DeviceDeleteApiImpl
import com.normedex.lib.api.env.DeviceGetApiImpl
import com.normedex.lib.api.env.DeviceSetApiImpl
import envapi.TytDeviceEnvApiImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import java.lang.reflect.Proxy

/** The debug backend-environment switch against the stand-in server's DeviceEnvService. */
@RunWith(RobolectricTestRunner::class)
class DeviceEnvUseCaseTest {
    private var cleared = 0

    private fun config(deviceId: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ILiTVConfig::class.java)) { _, m, _ ->
        when (m.name) {
            "getDeviceId" -> deviceId
            "clearCacheConfig" -> { cleared++; null }
            else -> null
        }
    } as ILiTVConfig

    private fun <T> api(make: (kotlinx.coroutines.CoroutineDispatcher, OkHttpClient.Builder, Boolean, JsonParserGsonImpl) -> T): T {
        StubServer.baseUrl
        return make(Dispatchers.IO, OkHttpClient.Builder(), false, JsonParserGsonImpl())
    }

    private val getApi = api(::DeviceGetApiImpl)

    private fun liTV(deviceId: String) = DeviceEnvUseCaseLiTV(getApi, api(::DeviceSetApiImpl), api(::DeviceDeleteApiImpl), config(deviceId))

    @Test
    fun stagingSetsTheConfigUrlsAndProdDeletesThem() = runBlocking {
        val useCase = liTV("dev-env-1")
        assertEquals(DeviceEnvUseCase.Result.Success, useCase.changeToStaging())
        assertEquals(DeviceApiConfig.CONFIG_URL_STAGING, getApi.execute("dev-env-1").configUrls)
        assertEquals(DeviceEnvUseCase.Result.Success, useCase.changeToProd())
        assertNull(getApi.execute("dev-env-1").configUrls)
        assertEquals(2, cleared)
    }

    @Test
    fun tytSwitchesByEnvNameAndMissingDeviceIdCallsNothing() = runBlocking {
        assertEquals(DeviceEnvUseCase.Result.MissingDeviceId, liTV("").changeToDev())
        val tyt = DeviceEnvUseCaseTYT(getApi, api(::DeviceSetApiImpl), api(::DeviceDeleteApiImpl), api(::TytDeviceEnvApiImpl), config("dev-env-2"))
        assertEquals(DeviceEnvUseCase.Result.Success, tyt.changeToDev())
        assertEquals(DeviceEnvUseCase.Result.MissingDeviceId, DeviceEnvUseCaseTYT(getApi, api(::DeviceSetApiImpl), api(::DeviceDeleteApiImpl), api(::TytDeviceEnvApiImpl), config("")).changeToProd())
        assertEquals(1, cleared)
    }
}
