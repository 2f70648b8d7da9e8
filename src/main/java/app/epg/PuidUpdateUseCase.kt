/*
 * Re-registers the device's PUID with a remote service on the injected dispatcher. The locally
 * stored PUID is applied to the config first, so config holds it even if the remote call fails.
 * The service is then called with the device's address, id, ad id and client details. A non-empty
 * returned PUID replaces the config value and is passed to store.isEnabled.
 */
package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.puid.PuidApi
import com.normedex.lib.utils.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 统一封装 PUID 相关初始化与更新逻辑。
 */
class PuidUpdateUseCase(
    private val config: ILiTVConfig,
    private val puidApi: PuidApi,
    private val store: SessionState,
    private val dispatcher: CoroutineDispatcher
): ResetApi {
    override suspend fun reset() {
        withContext(dispatcher) {
            val detectedIp = config.getDetectedIp()
            val localMac = config.getDeviceId()
            val localPuid = store.getPuid()
            // Runs before the network call so later config reads have a PUID even if the call
            // fails.
            config.updatePuid(localPuid)
            try {
                Log.e("UpdatePuidUseCase", "[init flow] detectedIp = $detectedIp, localMac = $localMac, localPuid = $localPuid")
                val dto = puidApi.execute(
                    config.getPuidServiceURL(),
                    localMac,
                    localPuid,
                    config.getGoogleAdId(),
                    detectedIp,
                    config.getProjectNum(),
                    config.getUserAgent()
                )
                val puid = dto.puid
                Log.e("UpdatePuidUseCase", "[init flow] remote puid = $puid")
                // A null or empty remote PUID leaves the local value in place.
                if (!puid.isNullOrEmpty()) {
                    config.updatePuid(puid)
                    store.isEnabled(puid)
                    Log.b("UpdatePuidUseCase", "[init flow] update puid = $puid")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 本地没有 PUID 时无法继续，向上抛出
                if (localPuid.isNullOrEmpty()) {
                    throw  e
                }
            }
        }
    }
}
