/*
 * Coroutine helpers that run a plain GET on the IO dispatcher. execute builds a new client for
 * each request and returns the raw response; downloadTo writes the body to a file, and getAsString
 * returns it as text.
 */
package app.hls

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.normedex.lib.utils.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink
import java.io.File

object OkHttpUtils {
  /**
   * Returns the file only for a successful response; failures and exceptions give null. mkdir
   * creates just the last folder level, and the whole body is read into memory before writing.
   */
  suspend fun downloadTo(url: String, destPath: String, fileName: String): File? {
    return withContext(Dispatchers.IO) {
      try {
        val response = execute(url)
        val file = File(destPath + File.separator + fileName)
        val folder = File(destPath)
        if (!folder.exists()) {
          folder.mkdir()
        }
        if (response.isSuccessful) {
          val bufferSink = file.sink().buffer()
          bufferSink.write(response.body!!.bytes())
          bufferSink.close()
          return@withContext file
        }
      } catch (ignore: Exception) {
      }
      return@withContext null
    }
  }

  /**
   * Non-success responses give an empty string, but exceptions from execute reach the caller.
   */
  suspend fun getAsString(url: String): String {
    return withContext(Dispatchers.IO) {
      val response = execute(url)
      Log.e("OkHttpUtils", "getAsString isSuccessful = ${response.isSuccessful}")
      if (response.isSuccessful) {
        return@withContext response.body?.string() ?: ""
      } else {
        return@withContext ""
      }
    }
  }

  suspend fun execute(url: String): Response {
    return withContext(Dispatchers.IO) {
      val builder = Request.Builder()
      builder.url(url)
      val request = builder.build()
      val call = OkHttpClient.Builder().build().newCall(request)
      return@withContext FirebasePerfOkHttpClient.execute(call)
    }
  }
}
