package app.api

import Q5.I_2
import Q5.i_2
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.tyt.lib.api.ccc.obj.TytProgramInfo
import k6.u_2
import k6.z_2

class ProgramInfoApi(
    private val dispatcher: I_2,
    private val callback: z_2.a_2,
    private val needsCache: Boolean,
    private val jsonParser: JsonParser
) : ProgramInfoService {
    override suspend fun fetchProgramInfo(
        originPath: String,
        platformVal: String,
        contentVal: String,
        keyword: String,
        sectionId: String
    ): Any? {

        val headersBuilder = u_2.a_2().apply {
            // Any failure while reading global headers is swallowed, and headers added before the
            // failure are still sent.
            try {
                val globalHeaders = GlobalHeaders.getParams()
                for ((key, value) in globalHeaders) a(key, value)
            } catch (ignored: Exception) {
            }
        }

        // Join the path segments onto the base URL without doubling slashes
        val urlBuilder = StringBuilder()
        val baseUri = originPath.toString()
        var finalUrl = baseUri
        if (finalUrl.endsWith("/")) {
            finalUrl = finalUrl.substring(0, finalUrl.length - 1)
        }

        // Segments join in order platform, content, keyword, section: "base/" with tv, c1, k, s2
        // gives "base/tv/c1/k/s2".
        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(platformVal)
        } else {
            urlBuilder.append("/").append(platformVal)
        }

        // An empty segment leaves a "/" that the next segment reuses, so contentVal "" gives
        // "base/tv/k/s2".
        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(contentVal)
        } else {
            urlBuilder.append("/").append(contentVal)
        }

        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(keyword)
        } else {
            urlBuilder.append("/").append(keyword)
        }

        // An empty sectionId leaves the URL ending in "/".
        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(sectionId)
        } else {
            urlBuilder.append("/").append(sectionId)
        }

        if (urlBuilder.length > 0) {
            finalUrl += urlBuilder
        }

        val builtHeaders = headersBuilder.d()

        return i_2.g(dispatcher) {
            val requestType = object : TypeToken<TytProgramInfo>() {}.type
            return@g CoroutineConn.get(
                finalUrl,
                "OfiiiCdiContentProgramInfoApi",
                requestType,
                if (needsCache) CoroutineConn.getCacheControl() else k6.d.o,
                callback,
                jsonParser,
                builtHeaders
            )
        }
    }
}
