/*
 * Fetches the URL bundle for an asset and returns it as a TytLoadServiceUrlDTO. The call goes to
 * an authenticated or an unauthenticated endpoint, depending on whether both credentials are
 * present. On success, the play-ads flag is written to the shared SessionState. On an
 * ApiException, some error codes clear the stored account and one code is swapped for a mapped
 * error; everything else is logged and rethrown.
 */
package app.epg

import app.normedex.ErrorMapper
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.load.GetURLsApi
import com.normedex.lib.api.load.GetURLsNoAuthApi
import com.normedex.lib.api.load.obj.LoadServiceUrlDTO
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.utils.Log
import com.tyt.lib.api.load.TytLoadServiceUrlDTO

class LitvUrlLoader(
        private val config: ILiTVConfig,
        private val noAuthApi: GetURLsNoAuthApi,
        private val api: GetURLsApi,
        private val playAdsStore: SessionState,
        private val accountHolder: LiTVAccountHolder,
        private val errorMapper: ErrorMapper
) : ReportApi {

    override suspend fun sendReport(
        token: String?,
        userId: String?,
        deviceType: String?,
        assetType: String?,
        assetId: String?
    ): TytLoadServiceUrlDTO = try {
        // Any missing credential selects the no-auth call; for example, token "abc" with userId ""
        // still goes unauthenticated.
        val urls: LoadServiceUrlDTO = if (token.isNullOrEmpty() || userId.isNullOrEmpty()) {
            noAuthApi.execute(config.getLoadServiceURL(), deviceType, config.getPuid(), assetType, assetId, config.getProjectNum())
        } else {
            api.execute(config.getLoadServiceURL(), token, userId, deviceType, config.getPuid(), assetType, assetId, config.getProjectNum())
        }
        // This runs only after a successful fetch, so a failed call leaves the stored flag
        // untouched.
        playAdsStore.setNotified(urls.isPlayAds())
        TytLoadServiceUrlDTO(urls.getAssetUrls(), urls.isPlayAds(), urls.getSessionId())
    } catch (e: ApiException) {
        when (e.getLiTVError().getCode()) {
            42_000_026,
            42_000_054,
            42_000_076 -> {
                Log.c(TAG, "clear Account")
                // The original exception is still logged and rethrown afterwards.
                accountHolder.clearAccount()
            }
            // Thrown straight from this branch, so the log lines below are skipped for this code.
            42_000_087 -> throw ApiException(errorMapper.toError(e.getLiTVError().getCode()))
        }
        Log.c(TAG, "ApiException ${e.getLiTVError()}, e: ${e.message}")
        throw e
    } catch (e: Exception) {
        Log.c(TAG, "Exception, e : ${e.message}")
        throw e
    }

    companion object {
        private const val TAG = "GetURLsUseCase"

    }
}
