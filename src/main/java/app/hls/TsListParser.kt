/*
 * Downloads an HLS media playlist and fills the media sequence, target duration and segment lines,
 * which callers read through public getters once the callback reports success. Each parseTsList
 * call cancels the running job and waits for it to finish before resetting the fields, so two
 * parses never write them at once. The callback runs on an IO thread. After close cancels the
 * scope, later calls start no work.
 */
package app.hls

import com.normedex.lib.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TsListParser {
  companion object {
  }
  private val scope = CoroutineScope(Dispatchers.IO)
  private var job: Job? = null

  /**
   * -1 means the tag has not been seen; only its first occurrence is used.
   */
  var mediaSequence: Int = -1
    private set
  var targetDuration: Int = -1
    private set
  var tsList: ArrayList<String> = ArrayList()
    private set

  private fun reset() {
    targetDuration = -1
    mediaSequence = -1
    tsList = ArrayList()
  }

  fun close() {
    job?.cancel()
    scope.cancel()
  }

  fun parseTsList(url: String, onResult: (ok: Boolean, e: Exception?) -> Unit) {
    Log.e("TsListParser", "parseTsList $url start")
    // Fields are reset at the start of each parse, once any earlier parse has fully finished.
    val previous = job
    job?.cancel()
    job = scope.launch {
      try {
        // If this job is cancelled while waiting or downloading, the CancellationException is
        // caught below, so its callback reports false.
        withContext(NonCancellable) { previous?.join() }
        reset()
        val content = OkHttpUtils.getAsString(url)
        val lineList = content.split("\n")
        for (line in lineList) {
          // continue runs only after a successful parse; a malformed value falls through to the
          // segment check.
          if (mediaSequence == -1 && line.contains("#EXT-X-MEDIA-SEQUENCE:")) {
            try {
              mediaSequence = line.replace("#EXT-X-MEDIA-SEQUENCE:", "").toInt()
              Log.i("TsListParser", "detect #EXT-X-MEDIA-SEQUENCE: = $mediaSequence")
              continue
            } catch (ignore: Exception) {
            }
          }
          if (targetDuration == -1 && line.contains("#EXT-X-TARGETDURATION:")) {
            try {
              targetDuration = line.replace("#EXT-X-TARGETDURATION:", "").toInt()
              Log.i("TsListParser", "detect #EXT-X-TARGETDURATION: = $targetDuration")
              continue
            } catch (ignore: Exception) {
            }
          }
          // Lines are kept as written, e.g. "seg_105.ts"; relative paths are not resolved here.
          if (line.contains(".ts")) {
            tsList.add(line)
          }
        }
        if (tsList.isNotEmpty()) {
          onResult(true, null)
        } else {
          // Clears header values read from a playlist that listed no segments.
          reset()
          onResult(false, Exception("ts empty exception"))
        }
      } catch (e: Exception) {
        reset()
        e.printStackTrace()
        Log.c("TsListParser", "parse exception ${e.message}")
        onResult(false, e)
      }
    }
  }
}
