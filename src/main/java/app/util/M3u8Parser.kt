package app.util

import android.content.Context
import android.preference.PreferenceManager
import app.bitrate.Bitrate
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads a master playlist with the added headers into its variants (parsed by app.hls.M3u8Parser)
 * and tells the listener on the main thread. The bandwidth the user last chose is kept in the
 * default preferences under abrKey.
 */
class M3u8Parser(private val abrKey: String) {
    interface M3u8ParseListener {
        fun onParseFailure(failedUrl: String, errorCode: String)
        fun onParseSuccess(urlBitrateList: ArrayList<*>, bitrateURLsMap: HashMap<*, *>)
    }

    private val headers = HashMap<String, String>()
    private val bitrateUrls = HashMap<Int, String>()

    fun addHeader(key: String, value: String) {
        headers[key] = value
    }

    fun parse(url: String, listener: M3u8ParseListener) {
        MainScope().launch {
            try {
                val content = withContext(Dispatchers.IO) {
                    val builder = Request.Builder().url(url)
                    headers.forEach { (key, value) -> builder.header(key, value) }
                    val response = FirebasePerfOkHttpClient.execute(OkHttpClient.Builder().build().newCall(builder.build()))
                    if (!response.isSuccessful) {
                        throw java.io.IOException("${response.code}")
                    }
                    response.body?.string() ?: ""
                }
                val bitrates: ArrayList<Bitrate> = app.hls.M3u8Parser().parse(url, content).bitrates
                bitrateUrls.clear()
                bitrates.forEach { bitrateUrls[it.bandwidth] = it.subUrlFromSubPathConbine }
                listener.onParseSuccess(bitrates, bitrateUrls)
            } catch (e: Exception) {
                listener.onParseFailure(url, e.message ?: "")
            }
        }
    }

    /**
     * The URL of the variant with the bandwidth stored under abrKey, or "" when none is stored or
     * the playlist has no such variant.
     */
    fun getUserLastedBitrate(context: Context): String {
        val bandwidth = PreferenceManager.getDefaultSharedPreferences(context).getInt(abrKey, -1)
        return bitrateUrls[bandwidth] ?: ""
    }
}
