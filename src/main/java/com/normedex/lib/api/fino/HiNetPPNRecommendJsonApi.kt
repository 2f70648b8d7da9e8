package com.normedex.lib.api.fino

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.LiTVConfig
import com.normedex.lib.api.fino.obj.HiNetPPNRecommendDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient

/** The HiNet PPN recommended programs, read from the fino service. */
interface HiNetPPNRecommendJsonApi {
    suspend fun execute(): HiNetPPNRecommendDTO
}

/** GET {fino URL}/hinet_ppn_recommend.json; the fino URL comes from the LiTV config, the only flavour that asks. */
class HiNetPPNRecommendJsonApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : HiNetPPNRecommendJsonApi {
    override suspend fun execute(): HiNetPPNRecommendDTO {
        val url = LiTVConfig.getFinoURL().trimEnd('/') + "/hinet_ppn_recommend.json"
        val headers = GlobalHeaders.params.toHeaders()
        return withContext(dispatcher) {
            CoroutineConn.get(url, "HiNetPPNRecommendJsonApi", object : TypeToken<HiNetPPNRecommendDTO>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, headers)
        }
    }
}
