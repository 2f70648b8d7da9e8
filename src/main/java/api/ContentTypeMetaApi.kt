/*
 * Fetches a list of content-type metadata items over HTTP from a URL built from a host and a path.
 * It copies the global headers into the request, joins host and path with one slash, and runs the
 * request on the injected dispatcher through CoroutineConn with the given JsonParser.
 */
package api

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import contenttype.model.ContentTypeMetaItem
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class ContentTypeMetaApi(
        private val dispatcher: CoroutineDispatcher,
        private val client: OkHttpClient.Builder,
        private val useCache: Boolean,
        private val jsonParser: JsonParser
) : ApiService {

    override suspend fun execute(host: String, url: String): Any? {
        val headers = Headers.Builder()
        val builder = StringBuilder()
        var homePath = host

        // A failure while reading the global headers is ignored, and the request still goes out
        // with any headers added before it.
        try {
            val globalParams = GlobalHeaders.params
            for ((key, value) in globalParams)
                headers.add(key, value)
        } catch (e: Exception) {

        }

        // Combine URL
        if (homePath.endsWith("/"))
            homePath = homePath.substring(0, homePath.length - 1)

        if (builder.endsWith("/"))
            builder.append(url)
        else
            builder.append("/$url")

        if (builder.isNotEmpty())
            homePath += builder

        val theHeaders = headers.build()
        return withContext(dispatcher) {
            // The anonymous TypeToken subclass keeps the generic element type available at
            // runtime, which type erasure would otherwise drop.
            val listTypeToken = object : TypeToken<ArrayList<ContentTypeMetaItem>>(){}.type
            CoroutineConn.get<ArrayList<ContentTypeMetaItem>>(
                    homePath,
                    "ContentTypeMetaApi",
                    listTypeToken,
                    if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                    client,
                    jsonParser,
                    theHeaders
            )
        }
    }

}
