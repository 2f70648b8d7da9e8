package services

import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

// ApiFactory's keys of this package with their built classes. Nothing in the tree implements a call for them,
// so each is an empty type and a class holding ApiFactory's constructor arguments.

interface ApiType4
class ApiType4Impl(val config: CoroutineDispatcher, val callback: OkHttpClient.Builder, val useCache: Boolean, val parser: JsonParser) : ApiType4

interface ApiType6
class ApiType6Impl(val config: CoroutineDispatcher, val callback: OkHttpClient.Builder, val useCache: Boolean, val parser: JsonParser) : ApiType6

interface ApiType64
class ApiType64Impl(val config: CoroutineDispatcher, val callback: OkHttpClient.Builder, val useCache: Boolean, val parser: JsonParser) : ApiType64

interface ApiType66
class ApiType66Impl(val config: CoroutineDispatcher, val callback: OkHttpClient.Builder, val useCache: Boolean, val parser: JsonParser) : ApiType66

interface ApiType68
class ApiType68Impl(val config: CoroutineDispatcher, val callback: OkHttpClient.Builder, val useCache: Boolean, val parser: JsonParser) : ApiType68

interface ApiType70
class ApiType70Impl(val config: CoroutineDispatcher, val callback: OkHttpClient.Builder, val useCache: Boolean, val parser: JsonParser) : ApiType70
