package backend

import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

// ApiFactory's keys of this package with their built classes. Nothing in the tree implements a call for them,
// so each is an empty type and a class holding ApiFactory's constructor arguments.

interface ApiType24
class ApiType24Impl(val config: CoroutineDispatcher, val callback: OkHttpClient.Builder, val useCache: Boolean, val parser: JsonParser) : ApiType24
