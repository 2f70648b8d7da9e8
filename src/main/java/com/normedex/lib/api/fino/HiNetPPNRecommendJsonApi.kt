package com.normedex.lib.api.fino

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.LiTVConfig
import com.normedex.lib.api.fino.obj.HiNetPPNRecommendDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** The HiNet PPN recommended programs, read from the fino service. */
interface HiNetPPNRecommendJsonApi {
    suspend fun execute(): HiNetPPNRecommendDTO
}

/** GET {fino URL}/hinet_ppn_recommend.json; the fino URL comes from the LiTV config, the only flavour that asks. */
class HiNetPPNRecommendJsonApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), HiNetPPNRecommendJsonApi {
    override suspend fun execute(): HiNetPPNRecommendDTO {
        val url = LiTVConfig.getFinoURL().trimEnd('/') + "/hinet_ppn_recommend.json"
        return get(url, "HiNetPPNRecommendJsonApi", object : TypeToken<HiNetPPNRecommendDTO>() {}.type)
    }
}
