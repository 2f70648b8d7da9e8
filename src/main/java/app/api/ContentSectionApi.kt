/*
 * Fetches content sections over HTTP as coroutine calls. Each of the three methods copies the
 * global header params into OkHttp headers and appends its path segments to the base URL. It then
 * hands the request to CoroutineConn.get on the injected dispatcher. executeTv and executeMobile
 * join three segments and parse a Section, while executeSectionMenus joins four and parses
 * Sections. The constructor values are the only shared state: cacheEnabled chooses between
 * CoroutineConn's cache policy and OkHttp's network-only policy for every call, and the JsonParser
 * and OkHttpClient.Builder pass straight through.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.tyt.lib.api.sections.obj.Section
import com.tyt.lib.api.sections.obj.Sections
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class ContentSectionApi(
    private val client: CoroutineDispatcher,
    private val requestConfig: OkHttpClient.Builder,
    private val cacheEnabled: Boolean,
    private val jsonParser: JsonParser
) : SectionMenuApi {
    override suspend fun executeTv(
        baseUrl: String,
        firstSegment: String,
        secondSegment: String,
        thirdSegment: String
    ): Section {
        // Headers are read from GlobalHeaders.params at call time. If iterating it throws, the
        // exception is swallowed and the request goes out with only the headers added before the
        // failure.
        val builder = Headers.Builder()
        try {
            for ((key, value) in GlobalHeaders.params) {
                builder.add(key, value)
            }
        } catch (e: Exception) {
        }
        var url = baseUrl
        val pathSegments = StringBuilder()
        // drop a trailing slash so the path segments join cleanly
        if (url.endsWith("/")) {
            url = url.substring(0, url.length - 1)
        }
        // pathSegments is still empty here, so this check is false and the first segment always
        // gets a leading slash. Later checks skip the slash only when the previous segment itself
        // ended in "/"; for example, "a/" then "b" gives "/a/b".
        if (pathSegments.endsWith("/")) {
            pathSegments.append(firstSegment)
        } else {
            pathSegments.append("/$firstSegment")
        }
        if (pathSegments.endsWith("/")) {
            pathSegments.append(secondSegment)
        } else {
            pathSegments.append("/$secondSegment")
        }
        if (pathSegments.endsWith("/")) {
            pathSegments.append(thirdSegment)
        } else {
            pathSegments.append("/$thirdSegment")
        }
        // By now the builder holds at least "/" plus the first segment, so this branch always
        // runs.
        if (pathSegments.isNotEmpty()) {
            url += pathSegments
        }
        val headers = builder.build()

        // The network call and parsing run on the injected dispatcher, and the suspending caller
        // resumes on its own context with the parsed result.
        return withContext(client) {
            // The string argument is a fixed label for this API. The type token gives
            // CoroutineConn the full target type for parsing the response.
            CoroutineConn.get<Section>(
                url,
                "OfiiiCdiContentSectionApi",
                SectionDetailTypeToken().type,
                if (cacheEnabled) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                requestConfig,
                jsonParser,
                headers
            )
        }
    }

    /**
     * Builds the URL the same way as executeTv but with a fourth segment, and parses the response
     * as Sections.
     */
    override suspend fun executeSectionMenus(
        baseUrl: String,
        firstSegment: String,
        secondSegment: String,
        thirdSegment: String,
        fourthSegment: String
    ): Sections {
        val builder = Headers.Builder()
        try {
            for ((key, value) in GlobalHeaders.params) {
                builder.add(key, value)
            }
        } catch (e: Exception) {
        }
        var url = baseUrl
        val pathSegments = StringBuilder()
        // drop a trailing slash so the path segments join cleanly
        if (url.endsWith("/")) {
            url = url.substring(0, url.length - 1)
        }
        if (pathSegments.endsWith("/")) {
            pathSegments.append(firstSegment)
        } else {
            pathSegments.append("/$firstSegment")
        }
        if (pathSegments.endsWith("/")) {
            pathSegments.append(secondSegment)
        } else {
            pathSegments.append("/$secondSegment")
        }
        if (pathSegments.endsWith("/")) {
            pathSegments.append(thirdSegment)
        } else {
            pathSegments.append("/$thirdSegment")
        }
        // The fourth segment follows the same slash rule as the others, so segments "a", "b", "c",
        // "d" become base + "/a/b/c/d".
        if (pathSegments.endsWith("/")) {
            pathSegments.append(fourthSegment)
        } else {
            pathSegments.append("/$fourthSegment")
        }
        if (pathSegments.isNotEmpty()) {
            url += pathSegments
        }
        val headers = builder.build()

        return withContext(client) {
            CoroutineConn.get<Sections>(
                url,
                "OfiiiCdiContentSectionApi",
                ItemsTypeToken().type,
                if (cacheEnabled) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                requestConfig,
                jsonParser,
                headers
            )
        }
    }

    /**
     * Uses the same header and URL steps as executeTv. The two differ only in which type-token
     * class they pass, and both tokens describe Section.
     */
    override suspend fun executeMobile(
        baseUrl: String,
        firstSegment: String,
        secondSegment: String,
        thirdSegment: String
    ): Section {
        val builder = Headers.Builder()
        try {
            for ((key, value) in GlobalHeaders.params) {
                builder.add(key, value)
            }
        } catch (e: Exception) {
        }
        var url = baseUrl
        val pathSegments = StringBuilder()
        // drop a trailing slash so the path segments join cleanly
        if (url.endsWith("/")) {
            url = url.substring(0, url.length - 1)
        }
        if (pathSegments.endsWith("/")) {
            pathSegments.append(firstSegment)
        } else {
            pathSegments.append("/$firstSegment")
        }
        if (pathSegments.endsWith("/")) {
            pathSegments.append(secondSegment)
        } else {
            pathSegments.append("/$secondSegment")
        }
        if (pathSegments.endsWith("/")) {
            pathSegments.append(thirdSegment)
        } else {
            pathSegments.append("/$thirdSegment")
        }
        if (pathSegments.isNotEmpty()) {
            url += pathSegments
        }
        val headers = builder.build()

        return withContext(client) {
            CoroutineConn.get<Section>(
                url,
                "OfiiiCdiContentSectionApi",
                SectionTypeToken().type,
                if (cacheEnabled) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                requestConfig,
                jsonParser,
                headers
            )
        }
    }

    /**
     * These private subclasses of Gson's TypeToken capture the generic type at runtime.
     * SectionTypeToken and SectionDetailTypeToken both resolve to Section.
     */
    private class SectionTypeToken : TypeToken<Section>()
    private class ItemsTypeToken : TypeToken<Sections>()
    private class SectionDetailTypeToken : TypeToken<Section>()
}
