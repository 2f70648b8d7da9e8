/*
 * Turns a programme's start and end times, its ad time codes and its video length into an ordered
 * list of timed segments: content, mid-roll ads, a final content segment, and a postroll that runs
 * to the end time. Each LiAdsSchedule is one segment, holding its kind and its start and end in
 * epoch milliseconds; ad segments also hold the time code and the ad duration in seconds.
 * createSchedule reads these values from an EpgScheduleDTO and hands them to buildSchedule.
 * buildSchedule walks the time codes and starts each segment where the previous one ended.
 * toString renders one segment for the debug lines that buildSchedule prints.
 */
package ad.logo

import com.google.gson.GsonBuilder
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.utils.Log
import java.text.SimpleDateFormat
import java.util.Locale

class LiAdsSchedule {
    /**
     * Idle and the -1 times mean a segment has not been filled in yet; buildSchedule sets kind,
     * startTime and endTime on every segment it creates.
     */
    var kind: AdKind = AdKind.Idle
    var startTime: Long = -1
    var endTime: Long = -1

    sealed class AdKind {
        object Content : AdKind()
        object Ad2 : AdKind()
        object Postroll : AdKind()
        object Idle : AdKind()
        override fun toString() : String = this::class.simpleName ?: super.toString()
    }

    /**
     * Only Ad2 segments set these two fields. A value of -1 means unset, and toString prints an
     * empty string for it.
     */
    var codeSecond: Int = -1
    var codeDurationSecond: Int = -1
    private val timeFormat: SimpleDateFormat = SimpleDateFormat("mm:ss", Locale.TAIWAN)
    private val dateTimeFormat: SimpleDateFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.TAIWAN)

    private val colorStart = "\u001B[34m"
    private val colorReset = "\u001B[0m"

    override fun toString(): String {
        // Idle and Content segments print plain, while Ad2 and Postroll segments are wrapped in
        // the colorStart and colorReset sequences.
        val isEmptyTimeCode = (kind == AdKind.Idle || kind == AdKind.Content)
        val timeString = "${dateTimeFormat.format(startTime)} - ${dateTimeFormat.format(endTime)}"
        val timeCodeString = ( if (codeSecond != -1) "${timeFormat.format((codeSecond * 1000))}" else "")
        val timeCodeDurationString = ( if (codeDurationSecond != -1) "${timeFormat.format((codeDurationSecond * 1000))}" else "")
        val timeText = "LiAdsScheduled($kind) [$timeString]\ncode:${timeCodeString}\ncodeDur:${timeCodeDurationString}\ncurrentTime:${dateTimeFormat.format(System.currentTimeMillis())}"
        return if (isEmptyTimeCode) "\n$timeText" else "\n${colorStart} $timeText${colorReset}"
    }

    companion object {

        /**
         * Time codes are offsets in seconds from the start of the video, and durations are ad
         * lengths in seconds, paired by index; startTime, endTime and videoLength are in
         * milliseconds. For example, timeCodes [600, 1200], durations [60, 30], videoLength
         * 1,800,000 and offset 0 give: content T..T+600000, an ad to T+660000, content to
         * T+1260000, an ad to T+1290000, the last content to T+1890000, then the postroll to
         * endTime.
         */
        fun buildSchedule(
            startTime: Long,
            endTime: Long,
            timeCodes: ArrayList<Int>,
            timeCodeDurations: ArrayList<Int>,
            videoLength: Long,
            timeOffsetSeconds: Int = 0
        ): ArrayList<LiAdsSchedule> {
            val dateTimeFormat: SimpleDateFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.TAIWAN)
            val timeFormat: SimpleDateFormat = SimpleDateFormat("mm:ss", Locale.TAIWAN)
            // With no time codes or no durations, the whole video becomes one Content segment, and
            // the time left until endTime becomes the Postroll.
            if (timeCodes.isEmpty() || timeCodeDurations.isEmpty()) {
                val startContentSchedule = LiAdsSchedule().apply {
                    kind = AdKind.Content
                    this.startTime = startTime
                    this.endTime = startTime + videoLength
                }
                val postroll = LiAdsSchedule().apply {
                    kind = AdKind.Postroll
                    this.startTime = startTime + videoLength
                    this.endTime = endTime
                }
                return arrayListOf<LiAdsSchedule>(startContentSchedule, postroll)
            }

            val timeList = ArrayList<LiAdsSchedule>()
            var tempStartTime = startTime
            var totalContentDuration = 0L
            for (index in timeCodes.indices) {
                // Time codes with no matching duration are dropped, so the video time after the
                // last paired time code falls into the final Content segment.
                if (index >= timeCodeDurations.size) break
                val timeCodeSecond = timeCodes[index]
                val timeCodeDurationSecond = timeCodeDurations[index]
                var contentDuration = timeCodes[index] * 1000L
                val adDuration = timeCodeDurations[index] * 1000L
                if (index != 0) {
                    //timecode是與vide整部影片時長有關係
                    //如果影片整部影片長度需要先扣掉上一次的timecode
                    contentDuration = (timeCodes[index] - timeCodes[index - 1]) * 1000L
                }
                val liAdsContentSchedule = LiAdsSchedule().apply {
                    kind = AdKind.Content
                    this.startTime = tempStartTime
                    this.endTime = tempStartTime + contentDuration
                }
                // This running sum lets the final Content segment cover whatever video length
                // remains after the last handled time code.
                totalContentDuration += contentDuration

                tempStartTime = liAdsContentSchedule.endTime
                timeList.add(liAdsContentSchedule)

                println("[${index}] : $liAdsContentSchedule, tempStartTime = ${dateTimeFormat.format(tempStartTime)}, timeCodeSecond = ${timeCodeSecond}, timeCodeDurationSecond = ${timeCodeDurationSecond}, videoLength = ${timeFormat.format(videoLength)}, contentDuration = ${timeFormat.format(contentDuration)}")
                println()

                val ads2Schedule = LiAdsSchedule().apply {
                    kind = AdKind.Ad2
                    this.codeSecond = timeCodeSecond
                    this.codeDurationSecond = timeCodeDurationSecond
                    // The offset moves only the ad's start earlier, so the ad overlaps the end of
                    // the content before it; the ad's end and the next segment's start do not
                    // change.
                    this.startTime = tempStartTime - timeOffsetSeconds * 1000L
                    this.endTime = tempStartTime + adDuration
                }
                tempStartTime = ads2Schedule.endTime

                println("\u001B[31m[${index}] : $ads2Schedule, tempStartTime = ${dateTimeFormat.format(tempStartTime)} \u001B[0m")
                println("--------------------------------------------")
                timeList.add(ads2Schedule)
            }
            val lastContent = LiAdsSchedule().apply {
                kind = AdKind.Content
                this.startTime = tempStartTime
                // If the time codes reach past videoLength, this length is negative and the
                // segment ends before it starts.
                this.endTime = tempStartTime + (videoLength - totalContentDuration)
            }
            println("lastContent : $lastContent, tempStartTime = ${lastContent.startTime}")
            tempStartTime = lastContent.endTime
            timeList.add(lastContent)
            // The Postroll fills the gap from the end of the video content to the programme's
            // endTime, however long that gap is.
            val postroll = LiAdsSchedule().apply {
                kind = AdKind.Postroll
                this.startTime = tempStartTime
                this.endTime = endTime
            }
            println("postroll : $postroll, tempStartTime = ${tempStartTime}, postroll duration = ${(endTime - tempStartTime)}")
            timeList.add(postroll)

            return timeList
        }

        fun createSchedule(scheduleDTO: EpgScheduleDTO, timeOffsetSeconds: Int = 0): ArrayList<LiAdsSchedule> {
            // Schedules of other channel types yield an empty list.
            if (scheduleDTO.channelContentType != "playout-channel") return arrayListOf()
            Log.c("LiAdsV3", "createLiAdsScheduleTimeList $scheduleDTO")
            val timeCodes = scheduleDTO.timeCodesInt
            val durationOfTimeCodes = scheduleDTO.timeCodeDurationsInt
            // This Gson instance serialises only fields marked @Expose; the JSON is only printed
            // and does not change the result.
            val tempGson = GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
            val scheduleJson = tempGson.toJson(scheduleDTO)
            println("scheduleJson : $scheduleJson")
            return buildSchedule(scheduleDTO.startTime, scheduleDTO.endTime, timeCodes, durationOfTimeCodes, scheduleDTO.length, timeOffsetSeconds)
        }
    }

}
