/*
 * Groups a video URL, a seek position and a ResolutionInfo.
 */
package app.clock

import app.resolution.ResolutionInfo

data class VideoData(val videoURL: String,
                     val seekToPosition: Long,
                     val resolutionSource: ResolutionInfo)
