/*
 * Fetches an HLS master playlist and turns each variant stream into a Bitrate added to an
 * M3u8Playlist. fetchPlaylist downloads only URLs containing "master.m3u8", and parse keeps only
 * content that mentions "m3u8"; otherwise both return an empty playlist for the URL.
 * parseAttributes reads each line that carries BANDWIDTH and is followed by a line naming an m3u8
 * URI, splitting its attributes on commas. If that adds nothing, parseVariants rescans the same
 * text with regexes for either attribute order. resolveUrl turns relative variant paths into full
 * URLs by replacing the master file name.
 */
package app.hls

import app.bitrate.Bitrate
import app.bitrate.M3u8Playlist
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.normedex.lib.utils.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.regex.Pattern

class M3u8Parser {
  companion object {
    private val PATTERNS = arrayOf(
      "BANDWIDTH=(\\d+),CODECS=(.*),RESOLUTION=(\\d+x\\d+)(.*)",
      "BANDWIDTH=(\\d+).*,RESOLUTION=(\\d+x\\d+)(.*)"
    )
  }

  /**
   * Regex fallback: for "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360" followed by
   * "360p.m3u8" it adds Bitrate(800000, "640x360", "360p.m3u8", resolved URL); the per-line try
   * lets one bad line be skipped without ending the scan.
   */
  private fun parseVariants(url: String, playlist: M3u8Playlist, lines: String) {
    val lineList = lines.split("\n")
    for ((lineIndex, value) in lineList.withIndex()) {
      try {
        val pattern = Pattern.compile("BANDWIDTH=(\\d+).*,RESOLUTION=(\\d+x\\d+)(.*)")
        val matcher = pattern.matcher(value)
        val founded = matcher.find()
        if (founded) {
          Log.i("M3U8Parser", value)
          if (lineIndex + 1 < lineList.size) {
            val next = lineList[lineIndex + 1]
            // A match counts as a variant only when the next line names an m3u8 URI; tag lines
            // without a following URI are ignored.
            if (next.contains("m3u8")) {
              val bandWidth = matcher.group(1)?.toInt() ?: 0
              val resolution = matcher.group(2) ?: ""
              Log.e(
                "M3U8Parser",
                "BANDWIDTH = $bandWidth, RESOLUTION = $resolution, lineIndex = $lineIndex"
              )
              val bitrate = Bitrate(bandWidth, resolution, next, resolveUrl(url, next))
              playlist.bitrates.add(bitrate)
            }
          }
        }
        else {
          // Reverse attribute order, so the groups swap: group 1 is the resolution and group 2 the
          // bandwidth.
          val pattern1 = Pattern.compile("RESOLUTION=(\\d+x\\d+).*,BANDWIDTH=(\\d+)(.*)")
          val matcher1 = pattern1.matcher(value)
          if (matcher1.find()) {
            Log.i("M3U8Parser", value)
            val next = lineList[lineIndex + 1]
            if (next.contains("m3u8")) {
              Log.e(
                "M3U8Parser",
                "RESOLUTION = ${matcher1.group(1)}, BANDWIDTH = ${matcher1.group(2)}, lineIndex = $lineIndex"
              )
              val bandWidth = matcher1.group(2)?.toInt() ?: 0
              val resolution = matcher1.group(1) ?: ""
              val bitrate = Bitrate(bandWidth, resolution, next, resolveUrl(url, next))
              Log.e("M3U8Parser", "add bitrate : $bitrate")
              playlist.bitrates.add(bitrate)
            }
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  /**
   * Primary pass: each qualifying line is split on commas and any piece holding RESOLUTION= or
   * BANDWIDTH= is read, so attribute order and extra attributes such as CODECS do not matter.
   */
  private fun parseAttributes(url: String, playlist: M3u8Playlist, content: String) {
    val lineList = content.split("\n")
    for ((lineIndex, line) in lineList.withIndex()) {
      // Reset for every line; -1 means no bandwidth was read and makes the check before the
      // Bitrate is built skip the line.
      var bandWidth = -1
      var resolution = ""
      try {
        if (line == null || line.isEmpty() || !line.contains("BANDWIDTH")) {
          Log.c("M3U8Parser", "skip by no BANDWIDTH")
          continue
        }
        if (lineIndex + 1 >= lineList.size) {
          Log.c("M3U8Parser", "skip by next line not found")
          continue
        }
        val next = lineList[lineIndex + 1]
        if (!next.contains("m3u8")) {
          Log.c("M3U8Parser", "skip by next line not m3u8")
          continue
        }

        val split = line.split(",")
        for (splitItem in split) {
          // find RESOLUTION
          if (splitItem.contains("RESOLUTION=")) {
            val resolutionStr = splitItem.substring(splitItem.indexOf("RESOLUTION="))
            resolution = resolutionStr.replace("RESOLUTION=", "")
            Log.e(
              "M3U8Parser",
              "splitItem = $splitItem, resolutionStr = $resolutionStr, resolution = $resolution"
            )
          }

          // find BANDWIDTH
          if (splitItem.contains("BANDWIDTH=")) {
            // Cutting from the key drops the tag prefix, e.g. "#EXT-X-STREAM-INF:BANDWIDTH=800000"
            // becomes "BANDWIDTH=800000" and then 800000.
            val bandWidthStr = splitItem.substring(splitItem.indexOf("BANDWIDTH="))
            // A non-numeric or out-of-Int-range value throws here; the catch below skips just this
            // line.
            bandWidth = bandWidthStr.replace("BANDWIDTH=", "").toInt()
            Log.e(
              "M3U8Parser",
              "splitItem = $splitItem, bandwidthStr = $bandWidthStr, bandWidth = $bandWidth"
            )
          }
        }

        if (bandWidth == -1) {
          continue
        }

        // Resolution stays empty when the line has no RESOLUTION attribute.
        val bitrate = Bitrate(bandWidth, resolution, next, resolveUrl(url, next))
        Log.e("M3U8Parser", "add bitrate, bandWidth = $bandWidth, resolution = $resolution")
        playlist.bitrates.add(bitrate)

      } catch (e: Exception) {
        e.printStackTrace()
        Log.c("M3U8Parser", "parse exception ${e.message}")
      }
    }

    // fall back to regex matching when no variant was found
    if (playlist.bitrates == null || playlist.bitrates.isEmpty()) {
      // Runs on the same full content; the list is empty at this point, so the two passes never
      // add the same variant twice.
      parseVariants(url, playlist, content)
    }
  }

  internal fun isM3u8(line: String): Boolean {
    return line.contains("m3u8")
  }

  /**
   * Runs on the IO dispatcher; network errors from execute reach the caller, and a missing body
   * becomes an empty string, which parse turns into an empty playlist.
   */
  suspend fun fetchPlaylist(url: String): M3u8Playlist {
    return withContext(Dispatchers.IO) {
      if (url.contains("master.m3u8")) {
        val builder = Request.Builder()
        builder.url(url)
        try {
          // Sends the system http.agent value as User-Agent when it is set; any failure reading it
          // just leaves the header off.
          val property = System.getProperty("http.agent")
          if (property != null && property.isNotEmpty()) {
            builder.header("User-Agent", property)
          }
        } catch (ignore: Exception) {
        }
        val request = builder.build()
        val call = OkHttpClient.Builder().build().newCall(request)
        val response = FirebasePerfOkHttpClient.execute(call)
        val lines = response.body?.string() ?: ""
        return@withContext parse(url, lines)
      } else {
        return@withContext M3u8Playlist(url)
      }
    }
  }

  internal fun parse(url: String, content: String): M3u8Playlist {
    if (!isM3u8(content)) {
      return M3u8Playlist(url)
    }
    val playlist = M3u8Playlist(url)
    parseAttributes(url, playlist, content)
    return playlist
  }

  /**
   * E.g. master "cdn/live/master.m3u8" and path "720p.m3u8" give "cdn/live/720p.m3u8"; a path
   * starting with "http" is returned unchanged.
   */
  internal fun resolveUrl(url: String, path: String): String {
    return if (!path.startsWith("http")) {
      url.replace("master.m3u8", path)
    } else {
      path
    }
  }
}
