package stubs

import app.config.TytConfig
import com.normedex.lib.api.CoroutineConn
import java.io.File

/**
 * The stand-in backend (stubs/server.py) for tests: started once per test JVM on a free port when first asked for,
 * with the tyt.backend.url setting pointed at it, and stopped when the JVM exits.
 */
object StubServer {
    val baseUrl: String by lazy { start() }

    private fun start(): String {
        val process = ProcessBuilder("python3", File("stubs/server.py").absolutePath, "--port", "0")
            .redirectError(ProcessBuilder.Redirect.INHERIT)
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val first = process.inputStream.bufferedReader().readLine()
            ?: error("stubs/server.py exited: ${process.waitFor()}")
        val url = first.removePrefix("listening on ").trim()
        System.setProperty("tyt.backend.url", url)
        CoroutineConn.backendUrl = url
        return url
    }

    /** Points TytConfig's config host at this server (other tests leave it at their own) and drops its cached config. */
    fun useForTytConfig() = pointTytConfigAt("$baseUrl/cdi/v3/rpc")

    /** TytConfig's config host is fixed in the code; tests point its pool at their server and drop the cached config. */
    fun pointTytConfigAt(configUrl: String) {
        @Suppress("UNCHECKED_CAST")
        (TytConfig::class.java.getDeclaredField("urlPool").apply { isAccessible = true }.get(TytConfig) as ArrayList<String>)
            .apply { clear(); add(configUrl) }
        TytConfig.clearCacheConfig()
    }
}
