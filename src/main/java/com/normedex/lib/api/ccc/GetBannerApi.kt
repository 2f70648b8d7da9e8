package com.normedex.lib.api.ccc

import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.GetBanner. No caller in the app calls a method of it yet; ApiFactory builds it. */
interface GetBannerApi

class GetBannerApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), GetBannerApi
