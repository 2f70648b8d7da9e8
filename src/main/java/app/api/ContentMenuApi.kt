package app.api

import Q5.I_2
import Q5.i_2
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.tyt.lib.api.topics.obj.Topics
import k6.u_2
import k6.z_2

class ContentMenuApi(
    private val dispatcher: I_2,
    private val callback: z_2.a_2,
    private val needsCache: Boolean,
    private val jsonParser: JsonParser
) : ContentMenuService {
    override suspend fun fetchContentMenu(
        originPath: String,
        nodeType: String
    ): Any? {

        val headers = u_2.a_2().apply {
            // Any failure while reading global headers is swallowed, and headers added before the
            // failure are still sent.
            try {
                val globalHeaders = GlobalHeaders.getParams()
                for ((key, value) in globalHeaders) a(key, value)
            } catch (e: Exception) {
                // Ignore
            }
        }

        // Join the path segment onto the base URL without doubling slashes
        val urlBuilder = StringBuilder()
        val baseUri = originPath.toString()
        var finalUrl = baseUri
        // Only one trailing slash is trimmed, so "base//" becomes "base/".
        if (finalUrl.endsWith("/")) {
            finalUrl = finalUrl.substring(0, finalUrl.length - 1)
        }

        // The builder starts empty, so nodeType always gets a leading slash: "base/" with "menu"
        // gives "base/menu".
        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(nodeType)
        } else {
            urlBuilder.append("/").append(nodeType)
        }

        if (urlBuilder.length > 0) {
            finalUrl += urlBuilder
        }

        // Headers and URL are fixed here, before the block below runs.
        val finalHeaders = headers.d()

        return i_2.g(dispatcher) {
            val type = object : TypeToken<Topics>() {}.type
            return@g CoroutineConn.get(
                finalUrl,
                "OfiiiCdiContentMenuApi",
                type,
                if (needsCache) CoroutineConn.getCacheControl() else k6.d.o,
                callback,
                jsonParser,
                finalHeaders
            )
        }
    }
}
