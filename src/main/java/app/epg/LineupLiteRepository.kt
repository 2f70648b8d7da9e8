/*
 * Requests the lite channel lineup from the CCC service with API version "3.0", running on the
 * given dispatcher. Any exception is printed and turned into a null result instead of being
 * thrown.
 */
package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.GetLineupLiteApi
import com.normedex.lib.api.ccc.obj.GetLineUpDTO
import com.normedex.lib.domain.account.LiTVAccountHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LineupLiteRepository(
    private val config: ILiTVConfig,
    private val accountHolder: LiTVAccountHolder,
    private val dispatcher: CoroutineDispatcher,
    private val lineupApi: GetLineupLiteApi,
) : TokenApi {

    override suspend fun fetchToken(): GetLineUpDTO? =
        withContext(dispatcher) {
            try {
                // Identifies the caller by account id when an account with an id is held, and
                // otherwise by the device id.
                lineupApi.execute(
                    config.getCCCServiceURL(),
                    "3.0",
                    accountHolder.getAccount()?.getAccountId() ?: config.getDeviceId(),
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
}
