package app.watchnext

import androidx.tvprovider.media.tv.WatchNextProgram

interface WatchNextUpdater {
   /**
    * Both methods are suspend functions.
    */
   suspend fun buildProgram(enabled: Boolean, builder: WatchNextProgram.Builder): Boolean

   suspend fun addProgram()
}
