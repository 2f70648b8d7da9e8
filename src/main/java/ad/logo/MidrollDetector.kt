/*
 * Decides when to fire a midroll callback from the player's content position. It uses millisecond
 * ranges built either from plain time codes (setMidrollTimeCodes) or from the Ad2 entries of a
 * schedule list (setAdSchedule, which also keeps the list for wall-clock window checks). The
 * player feeds positions through onPlayerContentPositionChange and onPlayerSeekTo. Both stay
 * silent until a listener is set, ranges exist and the ProgressTracker's accumulated value reaches
 * minInterval. A position trigger latches isAlreadyTriggerMidroll and, when the matched range has
 * a duration, records a wall-clock end time that isInAdScheduleTimeRange consults, while
 * getAdSchedule2 matches only the stored schedules against the clock. The latch blocks further
 * position triggers until reset or resetTriggerState runs; the remaining text methods only format
 * this state for display.
 */
package ad.logo

import android.util.ArrayMap
import com.normedex.lib.liads.AdRoll
import com.normedex.lib.utils.Log
import java.text.SimpleDateFormat
import java.util.Locale

class MidrollDetector {
    /**
     * 檢測破口的 midroll triggered 方式：
     * - 廣告排程 : 依照後台 liadsScheduledTime 計算 (setAdSchedule)
     * - 時間碼  : 呼叫 setMidrollTimeCodes 設定時間碼
     * - 如果有 duration, 破口觸發後到 triggerMidRollScheduleEndSystemTime 之前, 都算在廣告排程時間內
     */

    // 可被持續改值的 system time
    private var triggerMidRollSystemTime = 0L
    /**
     * Wall-clock end of the ad window, the trigger time plus the matched range's duration; it
     * stays 0 when the range has no duration, as in time-code mode where no durations are stored.
     */
    private var triggerMidRollScheduleEndSystemTime = 0L
    /**
     * Accumulated value at which the last throttled log was allowed; it moves forward once the
     * accumulated value has grown by more than 3000 ms, and drops back if the accumulated value
     * falls below it.
     */
    private var lastPlayTime = 0L
    private var midrollListener: MidrollListener? = null
    /**
     * Seconds added to each plain time code in addTimeCodeRanges and to each schedule's startTime
     * in the window checks; reset leaves it untouched.
     */
    private var timeOffsetSeconds = 0
    /**
     * Latch set on trigger; while true, onPlayerContentPositionChange returns without firing.
     */
    private var isAlreadyTriggerMidroll = false
    private val dateTimeFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.TAIWAN)
    private val durationFormat = SimpleDateFormat("mm:ss", Locale.TAIWAN)
    /**
     * Duration in ms per range, filled only by setMidrollSchedule when durations exist; IntRange
     * compares by its bounds, so a repeated time code keeps the later duration while
     * midrollTimeRanges holds both ranges.
     */
    private val timeCodeDurationMap = ArrayMap<IntRange, Long>()
    /**
     * Value that getMinIntervalText and getPlayTimeStatus treat as unset; while it stays,
     * triggering needs the accumulated value to reach this many milliseconds, and reset does not
     * restore it once setMinInterval has changed it.
     */
    private var minInterval = 99999999L
    /**
     * Copy made by setAdSchedule; emptied by resetAdSchedule, which addTimeCodeRanges calls, but
     * not by reset.
     */
    private var adSchedules = arrayListOf<LiAdsSchedule>()

    /**
     * One range per time code, first = code minus 500 ms and last = code plus 500 ms, checked in
     * list order.
     */
    private var midrollTimeRanges: ArrayList<IntRange> = arrayListOf()
    private var playTimeCounter: ProgressTracker = ProgressTracker()
    /**
     * Passed to the listener on every trigger; setMidrollTimeCodes sets it true and the schedule
     * setters set it false.
     */
    private var isTimeCodeMode = true

    /**
     * Logs only when the given interval exceeds 3000 ms, so with the delta from
     * onPlayerContentPositionChange it logs only on the update where more than 3000 ms have
     * accumulated since lastPlayTime last moved.
     */
    private fun logInfoIfLong(lastIntervalMillis: Long, message: String) {
        if (lastIntervalMillis > 3000L) {
            Log.i(TAG, message)
        }
    }

    /**
     * Same 3000 ms gate as logInfoIfLong, at error level.
     */
    private fun logErrorIfLong(lastIntervalMillis: Long, message: String) {
        if (lastIntervalMillis > 3000L) {
            Log.e(TAG, message)
        }
    }

    /**
     * Converts each code to ms with timeOffsetSeconds added, e.g. 10 s with offset 2 gives 12000
     * and the range 11500..12500. The arithmetic is in Int and no durations are recorded for these
     * ranges. It first calls resetAdSchedule, so any stored schedule list is dropped.
     */
    private fun addTimeCodeRanges(secondBaseTimeCodes: ArrayList<Int>) {
        resetAdSchedule()
        secondBaseTimeCodes.forEach { seconds ->
            val millis = (seconds + timeOffsetSeconds) * 1000
            val range = IntRange(millis - 500, millis + 500)
            midrollTimeRanges.add(range)
        }
    }

    // Android 框架分兩種，一種是後台 liad schedule time 轉換過來用 setMidrollSchedule，一種是直接給時間轉給 setMidrollTimeCodes
    //  A. liad schedule time 轉換過來用 setMidrollSchedule & isTimeCodeMode == false
    //  B. 直接給時間轉給 setMidrollTimeCodes & isTimeCodeMode == true
    /**
     * @param secondBaseTimeCodes ex arrayList(10,21,35)
     * @param secondBaseTimeCodeDurationList ex arrayList(5, 10, 8) videoAd duration second value,
     * offset secondBaseTimeCodes, means ad duration
     * */
    private fun setMidrollSchedule(secondBaseTimeCodes: ArrayList<Int>?,
        secondBaseTimeCodeDurationList: ArrayList<Int>?) {
        // Builds ranges in schedule mode after reset. Empty codes leave no ranges. An empty
        // duration list falls back to addTimeCodeRanges, which applies timeOffsetSeconds and
        // clears adSchedules. Otherwise codes pair with durations by index and codes beyond the
        // duration list are skipped, e.g. codes (10,21,35) with durations (5,10) give 9500..10500
        // for 5000 ms, 20500..21500 for 10000 ms and nothing for 35. These paired ranges do not
        // include timeOffsetSeconds.
        Log.e(
            TAG,
            " setMidrollSchedule"
                    + " secondBaseTimeCodes = $secondBaseTimeCodes,"
                    + " secondBaseTimeCodeDurationList = $secondBaseTimeCodeDurationList")
        // reset zeroes trigger state and ranges but keeps adSchedules, so a list stored by
        // setAdSchedule just before this call survives.
        reset()
        isTimeCodeMode = false

        if (secondBaseTimeCodes.isNullOrEmpty()) {
            Log.c(
                TAG,
                " setMidrollSchedule secondBaseTimeCodes is null or empty, clean midrollListener")
            return
        }

        if (secondBaseTimeCodeDurationList.isNullOrEmpty()) {
            addTimeCodeRanges(secondBaseTimeCodes)
            Log.i(
                TAG, " setMidrollSchedule fail, timeCodeDuration is null, read only time code = "
                        + secondBaseTimeCodes)
            return
        }

        for (timeCodeIndex in secondBaseTimeCodes.indices) {
            if (timeCodeIndex >= secondBaseTimeCodeDurationList.size) {
                continue
            }
            val secondBaseTimeCode = secondBaseTimeCodes[timeCodeIndex]
            val timeCodeByMillisSecond = secondBaseTimeCode * 1000
            val timeCodeDurationBySecond = secondBaseTimeCodeDurationList[timeCodeIndex]
            val timeCodeDurationByMillisSecond: Long = timeCodeDurationBySecond * 1000L
            val timeCodeRange = IntRange(timeCodeByMillisSecond - 500, timeCodeByMillisSecond + 500)
            Log.i(
                TAG,
                " setMidrollSchedule time range = $timeCodeRange" +
                        ", timeCodeDurationByMillisSecond = $timeCodeDurationByMillisSecond" + "")
            midrollTimeRanges.add(timeCodeRange)
            timeCodeDurationMap[timeCodeRange] = timeCodeDurationByMillisSecond
        }
    }

    /**
     * Only a midroll, direct or wrapped in ContentPool, can be inside the window: it is true while
     * the wall clock is before the end time recorded at trigger, and every other roll type gives
     * false.
     */
    private fun isWithinAdWindow(rollType: AdRoll): Boolean {
        return when (rollType) {
            AdRoll.MidRoll -> {
                // could be liads-schedule Ad2, liAdsScheduleTime
                System.currentTimeMillis() < triggerMidRollScheduleEndSystemTime
            }
            AdRoll.PostRoll -> false
            is AdRoll.ContentPool -> {
                when (rollType.midrollOrPostRoll) {
                    AdRoll.MidRoll -> {
                        // could be liads-schedule Ad2, liAdsScheduleTime
                        System.currentTimeMillis() < triggerMidRollScheduleEndSystemTime
                    }
                    AdRoll.PostRoll -> false
                    else -> false
                }
            }
            else -> false
        }
    }

    /** Returns the schedule whose time window contains the current time, or null. */
    fun getAdSchedule2(rollType: AdRoll): LiAdsSchedule? {
        // debug only ////////////////////////////////////////////////////////////////////
        val nowTime: String = dateTimeFormat.format(System.currentTimeMillis())
        // debug only ////////////////////////////////////////////////////////////////////

        val liAdsScheduledTimeList: ArrayList<LiAdsSchedule> = adSchedules

        // Returns the first entry in list order whose kind and window fit the roll type. Midrolls
        // need Ad2 with the clock strictly between startTime plus timeOffsetSeconds in ms and
        // endTime, e.g. startTime 1000000 with offset 5 needs a clock above 1005000. Postrolls
        // need Postroll with the clock before endTime only. ContentPool uses its inner roll type.
        // Trigger state is not consulted.
        if (liAdsScheduledTimeList.isNullOrEmpty()) {
            Log.c(TAG, "getAdSchedule() return null,  liAdsScheduledTimeList = " + liAdsScheduledTimeList)
            return null
        }

        // One clock read serves the whole scan, so every entry is judged against the same instant.
        val currentSystemTime = System.currentTimeMillis()

        for (adSchedule in liAdsScheduledTimeList) {
            when (rollType) {
                AdRoll.MidRoll -> {
                    if (adSchedule.kind == LiAdsSchedule.AdKind.Ad2 &&
                            currentSystemTime > (adSchedule.startTime + (timeOffsetSeconds * 1000)) &&
                            currentSystemTime < adSchedule.endTime
                    ) {
                        Log.c(
                            TAG, "getAdSchedule(), nowTime = " + nowTime + ", adSchedule finded return " + adSchedule
                        )
                        return adSchedule
                    }
                }
                AdRoll.PostRoll -> {
                    if (adSchedule.kind == LiAdsSchedule.AdKind.Postroll &&
                            currentSystemTime < adSchedule.endTime
                    ) {
                        Log.c(
                            TAG, "getAdSchedule(), nowTime = " + nowTime + ", adSchedule finded return " + adSchedule
                        )
                        return adSchedule
                    }
                }
                is AdRoll.ContentPool -> {
                    when (rollType.midrollOrPostRoll) {
                        AdRoll.MidRoll -> {
                            if (adSchedule.kind == LiAdsSchedule.AdKind.Ad2 &&
                                    currentSystemTime > (adSchedule.startTime + (timeOffsetSeconds * 1000))
                                    && currentSystemTime < adSchedule.endTime
                            ) {
                                Log.c(
                                    TAG, "getAdSchedule(), nowTime = " + nowTime + ", adSchedule finded return " + adSchedule
                                )
                                return adSchedule
                            }
                        }
                        AdRoll.PostRoll -> {
                            if (adSchedule.kind == LiAdsSchedule.AdKind.Postroll &&
                                    currentSystemTime < adSchedule.endTime
                            ) {
                                Log.c(
                                    TAG, "getAdSchedule(), nowTime = " + nowTime + ", adSchedule finded return " + adSchedule
                                )
                                return adSchedule
                            }
                        }
                        else -> {
                            // A ContentPool wrapping neither MidRoll nor PostRoll accepts only Ad2
                            // entries, with the same window as a midroll.
                            if (adSchedule.kind == LiAdsSchedule.AdKind.Ad2 ||
                                    adSchedule.kind == LiAdsSchedule.AdKind.Ad2
                            ) {
                                if (currentSystemTime > (adSchedule.startTime + (timeOffsetSeconds * 1000)) &&
                                        currentSystemTime < adSchedule.endTime
                                ) {
                                    Log.c(
                                        TAG, "getAdSchedule(), nowTime = " + nowTime + ", adSchedule finded return " + adSchedule
                                    )
                                    return adSchedule
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Roll types other than MidRoll, PostRoll and ContentPool accept either kind,
                    // but both must pass the startTime-plus-offset check, Postroll entries
                    // included.
                    if (adSchedule.kind == LiAdsSchedule.AdKind.Ad2 ||
                            adSchedule.kind == LiAdsSchedule.AdKind.Postroll
                    ) {
                        if (currentSystemTime > (adSchedule.startTime + (timeOffsetSeconds * 1000)) &&
                                currentSystemTime < adSchedule.endTime
                        ) {
                            Log.c(
                                TAG, "getAdSchedule(), nowTime = " + nowTime + ", adSchedule finded return " + adSchedule
                            )
                            return adSchedule
                        }
                    }
                }
            }
        }

        Log.e(TAG, "getAdSchedule() not found, return null, nowTime = " + nowTime)
        return null
    }

    /**
     * A minInterval of 90000 ms gives "90 秒" followed by its mm:ss text in parentheses; the unset
     * value and any value at or below 0 give "沒設定".
     */
    fun getMinIntervalText(): String {
        val intervalText = if (minInterval == 99999999L) {
            "沒設定"
        } else if (minInterval <= 0) {
            "沒設定"
        } else {
            "${(minInterval / 1000).toString()} 秒" + "(" + durationFormat.format(
                minInterval
            ) + ")"
        }

        return intervalText
    }

    fun getTimeCodeText(position: Long): String {
        val timeCodeTextList = StringBuilder()
        // Lists only ranges whose last bound is at or after position, showing first + 500, which
        // is the code in ms including any timeOffsetSeconds used when the range was built.
        midrollTimeRanges.forEach { timeRange ->
            if (position <= timeRange.last) {
                // first + 500 is the original time code
                timeCodeTextList.append(
                    durationFormat.format(
                        timeRange.first + 500
                    )
                )
                if (midrollTimeRanges.indexOf(timeRange) != midrollTimeRanges.size - 1) {
                    timeCodeTextList.append(", ")
                }
            }
        }
        val finalText = timeCodeTextList.toString()
        return finalText.ifEmpty { "已無破口點" }
    }

    /**
     * Uses the same filter as getTimeCodeText, but shows each range as its two formatted bounds
     * plus the raw range, with no separator; returns an empty string when every range has passed.
     */
    fun getTimeCodeRangeText(position: Long): String {
        val timeCodeTextList = StringBuilder()
        midrollTimeRanges.forEach { timeRange ->
            if (position <= timeRange.last) {
                timeCodeTextList.append(
                    durationFormat.format(timeRange.first) + ".." + durationFormat.format(
                        timeRange.last
                    ) + "(" + timeRange.toString() + ")"
                )
            }
        }
        val finalText = timeCodeTextList.toString()
        return finalText
    }

    fun getPlayTimeStatus(): String {
        val totalPlayTime = playTimeCounter.accumulated
        val totalPlayTimeText = totalPlayTime.let { time ->
            durationFormat.format(time)
        }
        // When minInterval is unset, the shown value becomes -1, and since the play time is then
        // normally below the unset value, the "not reached" message is chosen.
        val minIntervalText = if (minInterval > 0 && 99999999L != minInterval) {
            durationFormat.format(minInterval)
        } else {
            -1
        }
        // A play time equal to minInterval gives the waiting message, matching the trigger check,
        // which blocks only on strictly less.
        val statusText = if (totalPlayTime < minInterval) {
            "$totalPlayTimeText < $minIntervalText 沒滿 min_interval，還不會觸發 midroll 廣告"
        } else {
            "$totalPlayTimeText > $minIntervalText 等待破口點"
        }
        return (statusText)
    }

    /**
     * Answers in three stages. For a midroll, direct or via ContentPool, after a trigger that
     * recorded both times, the answer is isWithinAdWindow alone. Otherwise the stored schedules
     * are scanned with the same windows as getAdSchedule2, returning true on the first hit; other
     * roll types skip the scan. Last, it falls back to the trigger end time.
     */
    fun isInAdScheduleTimeRange(rollType: AdRoll): Boolean {
        if ((rollType == AdRoll.MidRoll || rollType is AdRoll.ContentPool) &&
            triggerMidRollSystemTime > 0 &&
            triggerMidRollScheduleEndSystemTime > 0
        ) {
            val currentTime = isWithinAdWindow(rollType)

            if (currentTime) {
                Log.c(TAG, "isInAdScheduleTimeRange return $currentTime, triggerMidRollSystemTimeMillis = $triggerMidRollSystemTime (${
                    dateTimeFormat.format(triggerMidRollSystemTime)
                }) triggerMidRollScheduleEndSystemTimeMillis = $triggerMidRollScheduleEndSystemTime" +
                        " - (${
                            dateTimeFormat.format(triggerMidRollScheduleEndSystemTime)
                        }) ")
            } else {
                Log.e(TAG, "isInAdScheduleTimeRange return $currentTime, triggerMidRollSystemTimeMillis = $triggerMidRollSystemTime (" +
                        "${dateTimeFormat.format(triggerMidRollSystemTime)}" + ") " +
                        "triggerMidRollScheduleEndSystemTimeMillis = $triggerMidRollScheduleEndSystemTime - " +
                        "(${dateTimeFormat.format(triggerMidRollScheduleEndSystemTime)}" + ") ")
            }

            return currentTime
        }

        val currentTime = System.currentTimeMillis()
        val currentTimeText = dateTimeFormat.format(currentTime)

        var isInAdScheduleChecker = false

        val liAdsScheduledTimeList: ArrayList<LiAdsSchedule> = adSchedules

        if (!liAdsScheduledTimeList.isNullOrEmpty()) {
            for (adSchedule in liAdsScheduledTimeList) {
                when (rollType) {
                    AdRoll.MidRoll -> {
                        if (adSchedule.kind == LiAdsSchedule.AdKind.Ad2) {
                            if (currentTime > (adSchedule.startTime + (timeOffsetSeconds * 1000)) && currentTime < adSchedule.endTime) {
                                isInAdScheduleChecker = true
                                Log.c(
                                    TAG, "isInAdScheduleChecker -> isInAdScheduleTimeRange = " + isInAdScheduleChecker + ", currentTime = " + currentTimeText + ", liadsScheduleTime = " + adSchedule
                                )
                                return isInAdScheduleChecker
                            } else {
                                Log.e(
                                    TAG, "isInAdScheduleChecker -> isInAdScheduleTimeRange ignore, currentTime = " + currentTimeText + ", liadsScheduleTime : " + adSchedule
                                )
                            }
                        }
                    }
                    AdRoll.PostRoll -> {
                        if (adSchedule.kind == LiAdsSchedule.AdKind.Postroll) {
                            if (currentTime < adSchedule.endTime) {
                                isInAdScheduleChecker = true
                                Log.c(
                                    TAG, "isInAdScheduleChecker -> isInAdScheduleTimeRange = " + isInAdScheduleChecker + ", currentTime = " + currentTimeText + ", liadsScheduleTime = " + adSchedule
                                )
                                return isInAdScheduleChecker
                            } else {
                                Log.e(
                                    TAG, "isInAdScheduleChecker -> isInAdScheduleTimeRange ignore, currentTime = " + currentTimeText + ", liadsScheduleTime : " + adSchedule
                                )
                            }
                        }
                    }
                    is AdRoll.ContentPool -> {
                        when (rollType.midrollOrPostRoll) {
                            AdRoll.MidRoll -> {
                                if (adSchedule.kind == LiAdsSchedule.AdKind.Ad2) {
                                    if (currentTime > (adSchedule.startTime + (timeOffsetSeconds * 1000)) && currentTime < adSchedule.endTime) {
                                        isInAdScheduleChecker = true
                                        Log.c(
                                            TAG, "isInAdScheduleChecker -> isInAdScheduleTimeRange = " + isInAdScheduleChecker + ", currentTime = " + currentTimeText + ", liadsScheduleTime = " + adSchedule
                                        )
                                        return isInAdScheduleChecker
                                    } else {
                                        Log.e(
                                            TAG, "isInAdScheduleChecker -> isInAdScheduleTimeRange ignore, currentTime = " + currentTimeText + ", liadsScheduleTime : " + adSchedule
                                        )
                                    }
                                }
                            }
                            AdRoll.PostRoll -> {
                                if (adSchedule.kind == LiAdsSchedule.AdKind.Postroll) {
                                    if (currentTime < adSchedule.endTime) {
                                        isInAdScheduleChecker = true
                                        Log.c(
                                            TAG, "isInAdScheduleChecker -> isInAdScheduleTimeRange = " + isInAdScheduleChecker + ", currentTime = " + currentTimeText + ", liadsScheduleTime = " + adSchedule
                                        )
                                        return isInAdScheduleChecker
                                    } else {
                                        Log.e(
                                            TAG, "isInAdScheduleChecker -> isInAdScheduleTimeRange ignore, currentTime = " + currentTimeText + ", liadsScheduleTime : " + adSchedule
                                        )
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }
        }

        Log.e(
            TAG, " isInAdScheduleTimeRange, currentTIme = " + currentTimeText + ", triggerMidRollScheduleEndSystemTimeMillis = " + triggerMidRollScheduleEndSystemTime
        )
        // Only logged; the decision below compares the two times directly.
        val result =
            triggerMidRollScheduleEndSystemTime - currentTime
        Log.e(
            TAG, " isInAdScheduleTimeRange, result = $result"
        )
        // After resetTriggerState, reset, or a trigger on a range without duration, the end time
        // is 0 and this returns false. This always applies in time-code mode, where
        // setMidrollTimeCodes clears the schedules and stores no durations.
        if (triggerMidRollScheduleEndSystemTime <= 0) {
            Log.c(
                TAG, " isInAdScheduleTimeRange, currentTIme = " + currentTime + ", triggerMidRollScheduleEndSystemTimeMillis = " + triggerMidRollScheduleEndSystemTime
            )
            return false
        }
        else {
            Log.b(
                TAG, " isInAdScheduleTimeRange, currentTime < triggerMidRollScheduleEndSystemTimeMillis = (" + (currentTime < triggerMidRollScheduleEndSystemTime) + ")"
            )
        }

        // Reached with a positive end time, so for a PostRoll or a ContentPool wrapping one, the
        // answer here also follows the midroll end time.
        isInAdScheduleChecker = currentTime < triggerMidRollScheduleEndSystemTime
        Log.c(
            TAG, "isInAdScheduleTimeRange = " + isInAdScheduleChecker
        )
        return isInAdScheduleChecker
    }

    /**
     * Resets the trigger state of the midroll and the play time counter.
     * Unlike [reset], this does not clear the midroll time-code.
     */
    fun resetTriggerState() {
        // Leaves ranges, durations, schedules, minInterval and offset in place, so a later
        // position inside a range can trigger again. The new ProgressTracker means the minInterval
        // check works on what it accumulates from here.
        isAlreadyTriggerMidroll = false
        triggerMidRollSystemTime = 0L
        triggerMidRollScheduleEndSystemTime = 0L
        playTimeCounter =
            ProgressTracker()
    }

    /**
     * Feed the latest playback position reported by the player.
     */
    fun onPlayerContentPositionChange(position: Long) {
        // The tracker is updated before any early return, so play time keeps accumulating while no
        // listener or ranges are set or while the latch is on.
        playTimeCounter.update(position)

        // 累加觀看時間，用於判斷 minInterval
        val totalPlayTime = playTimeCounter.accumulated

        // The delta is taken before lastPlayTime moves and drives the 3000 ms log gate below. If
        // the accumulated value fell below lastPlayTime, lastPlayTime follows it down so later
        // deltas are measured from there.
        val detlaTimeMillis = totalPlayTime - lastPlayTime
        if (totalPlayTime < lastPlayTime) {
            lastPlayTime = totalPlayTime
        }
        if (detlaTimeMillis > 3000) {
            lastPlayTime = totalPlayTime
        }

        // 檢查是否需要觸發 Midroll
        val midrollListener = midrollListener
        if (midrollListener == null) {
            logErrorIfLong(
                detlaTimeMillis,
                " onPlayerContentPositionChange, ignore, cause by midrollListener is null"
            )
            return
        }

        val timeCodeByMillisSecondRangeList = midrollTimeRanges
        if (timeCodeByMillisSecondRangeList.isNullOrEmpty()) {
            logErrorIfLong(
                detlaTimeMillis,
                " onPlayerContentPositionChange, ignore, cause by timeCodeByMillisSecondRangeList.isNullOrEmpty"
            )
            return
        }

        if (isAlreadyTriggerMidroll) {
            logErrorIfLong(
                detlaTimeMillis,
                " onPlayerContentPositionChange, pos = $position (${
                    durationFormat.format(
                        position
                    )
                }), 現實時間:" + dateTimeFormat.format(
                    System.currentTimeMillis()
                ) + ")" + ", isAlreadyTriggerMidroll = true, waiting user "
            )
            return
        }


        // 如果有設置 minInterval，且目前觀看時間未達到 minInterval，設計上不觸發 Midroll
        if (totalPlayTime < minInterval) {
            logErrorIfLong(
                detlaTimeMillis,
                " onPlayerContentPositionChange" +
                        ", pos = $position (${durationFormat.format(position)}), " +
                        "現實時間:" + dateTimeFormat.format(
                    System.currentTimeMillis()
                ) + ")" + ", " + "totalPlayTime = $totalPlayTime" +
                        " (" + durationFormat.format(totalPlayTime) + ") " +
                        "< minInterval ($minInterval), ignore" +
                        ", \ntimeCode = ${getTimeCodeRangeText(position)}"
            )
            return
        }
        if (detlaTimeMillis > 3000) {
            logInfoIfLong(
                detlaTimeMillis,
                " onPlayerContentPositionChange" +
                        ", pos = $position (${durationFormat.format(position)}), " +
                        "現實時間:" + dateTimeFormat.format(
                    System.currentTimeMillis()
                ) + ")" + ", " + "totalPlayTime = $totalPlayTime" +
                        " (" + durationFormat.format(totalPlayTime) + ") " +
                        "> minInterval ($minInterval), waiting midroll time " +
                        ", \ntimeCode = ${getTimeCodeRangeText(position)}"
            )
        }

        // Check if position falls within any midroll time range
        for (timeRange in timeCodeByMillisSecondRangeList) {
            // Ranges are checked in list order and the first containing position (first ≤ position
            // ≤ last) fires, e.g. 10200 ms is inside 9500..10500. Ranges already passed are
            // skipped, and a position before a range falls to the continue below.
            if (position <= timeRange.last) {
                val timeRangeMinimum = timeRange.first
                if (timeRangeMinimum > position) {
                    continue
                }

                // triggered
                isAlreadyTriggerMidroll = true
                triggerMidRollSystemTime = System.currentTimeMillis()
                val timeCodeDuration = timeCodeDurationMap[timeRange] ?: 0L
                if (timeCodeDuration > 0) {
                    // Example: a duration of 5000 with a trigger at clock T gives an end of T +
                    // 5000, during which isInAdScheduleTimeRange reports a midroll as in range.
                    triggerMidRollScheduleEndSystemTime = triggerMidRollSystemTime + timeCodeDuration
                }

                val timeText = durationFormat.format(position)
                Log.c(
                    TAG,
                    " onTriggerMidroll pos = $position($timeText)" +
                            ", triggerMidRollSystemTime = $triggerMidRollSystemTime(" +
                            dateTimeFormat.format(triggerMidRollSystemTime) + ")" +
                            ", triggerMidRollScheduleEndSystemTimeMillis = $triggerMidRollScheduleEndSystemTime" +
                            ", CurrentTime = ${System.currentTimeMillis()}" + dateTimeFormat.format(
                        System.currentTimeMillis()
                    )
                )
                // The return right after means at most one callback per update.
                midrollListener.onMidroll(isTimeCodeMode)

                return
            }
        }
    }

    /**
     * Fires the listener on a seek without checking the position against any range or the latch,
     * once a listener, at least one range and enough accumulated play time exist; trigger times
     * are not written here.
     */
    fun onPlayerSeekTo(position: Long) {
        val midrollListener = midrollListener
        if (midrollListener == null) {
            Log.e(
                TAG,
                " onPlayerSeekTo, ignore, cause by midrollListener is null"
            )
            return
        }

        val timeCodeByMillisSecondRangeList = midrollTimeRanges
        if (timeCodeByMillisSecondRangeList.isNullOrEmpty()) {
            Log.e(
                TAG,
                " onPlayerSeekTo, ignore, cause by no time code"
            )
            return
        }

        val totalPlayTime = playTimeCounter.accumulated

        // 如果有設置 minInterval，且目前觀看時間未達到 minInterval，不觸發 Midroll
        if (totalPlayTime < minInterval) {
            Log.e(
                TAG,
                " onPlayerSeekTo" +
                        ", ignore" +
                        ", cause by totalPlayTime ($totalPlayTime) < minInterval ($minInterval)" +
                        ", timeCode = ${getTimeCodeRangeText(position)}"
            )
            return
        }

        // onSeek 的狀況，手動觸發 onMidroll()，
        isAlreadyTriggerMidroll = true
        Log.b(
            TAG,
            " triggerMidRollSystemTime = ${triggerMidRollSystemTime}, triggerMidRollContentPoolSystemTime = ${triggerMidRollScheduleEndSystemTime}"
        )
        midrollListener.onMidroll(isTimeCodeMode)
    }

    /**
     * Clears trigger state, the tracker, durations and ranges; the listener, schedules,
     * minInterval, timeOffsetSeconds and isTimeCodeMode are kept.
     */
    fun reset() {
        Log.e(
            TAG, "reset"
        )
        triggerMidRollSystemTime = 0L
        triggerMidRollScheduleEndSystemTime = 0L
        isAlreadyTriggerMidroll = false
        playTimeCounter =
            ProgressTracker()
        timeCodeDurationMap.clear()
        midrollTimeRanges.clear()
        // The list is both cleared and replaced, so a reference still held to the old list also
        // sees it empty.
        midrollTimeRanges = ArrayList()
    }

    fun resetAdSchedule() {
        adSchedules.clear()
        Log.c(
            TAG, "resetAdSchedule"
        )
    }

    /**
     * Until a non-null listener is set, both position callbacks return before any trigger check;
     * passing null turns triggering off again.
     */
    fun setMidrollListener(listener: MidrollListener?) {
        this.midrollListener = listener
    }

    /**
     * Applies to ranges built later and to the next schedule window check; ranges already built
     * keep the offset they were built with.
     */
    fun setTimeOffsetSeconds(timeOffsetSeconds: Int) {
        this.timeOffsetSeconds = timeOffsetSeconds
    }

    /**
     * 設置廣告排程資料，並以其中的 Ad2 排程設定破口時間碼
     */
    fun setAdSchedule(scheduleMixs: ArrayList<LiAdsSchedule>) {
        // reset runs first, so old ranges and trigger state go; an empty list then returns early
        // and keeps the previous adSchedules.
        reset()
        isTimeCodeMode = false

        if (scheduleMixs.isEmpty()) {
            Log.c(
                TAG,
                " setMidrollSchedule secondBaseTimeCodes is null or empty, clean midrollListener"
            )
            return
        }

        Log.e(TAG, "setMidrollSchedule $scheduleMixs")

        // Copied so later changes to the caller's list do not alter the scans; the copy survives
        // setMidrollSchedule because only its fallback path clears schedules, and that path is
        // never reached from here.
        adSchedules = ArrayList(scheduleMixs)

        val secondBaseTimeCodes = arrayListOf<Int>()
        val secondBaseTimeCodeDurationList = arrayListOf<Int>()
        // Codes and durations are added together, so both lists have equal length and every code
        // gets its duration; with no Ad2 entries, no ranges are built and only the schedule
        // windows remain.
        for (item in scheduleMixs) {
            if (item.kind == LiAdsSchedule.AdKind.Ad2) {
                secondBaseTimeCodes.add(item.codeSecond)
                secondBaseTimeCodeDurationList.add(item.codeDurationSecond)
            }
        }

        setMidrollSchedule(
            secondBaseTimeCodes = secondBaseTimeCodes,
            secondBaseTimeCodeDurationList = secondBaseTimeCodeDurationList
        )
    }

    fun setMidrollTimeCodes(midrollTimeCodes: ArrayList<Int>) {
        Log.e(TAG, " setMidrollTimeCodes $midrollTimeCodes")

        // Plain time codes switch to time-code mode; addTimeCodeRanges also empties adSchedules,
        // so schedule windows no longer apply.
        reset()
        isTimeCodeMode = true
        addTimeCodeRanges(midrollTimeCodes)
    }

    /**
     * 設置 minInterval
     * @param intervalSeconds
     */
    fun setMinInterval(intervalSeconds: Int) {
        Log.e(TAG, " setMinInterval $intervalSeconds")
        // Zero or negative keeps the previous value, so the unset value cannot be restored here;
        // 90 gives 90000 ms.
        if (intervalSeconds <= 0) {
            return
        }
        minInterval = intervalSeconds * 1000L // 轉換成毫秒
    }

    companion object {
        private const val TAG = "LiAdsMidrollDetector"
    }

    /**
     * Receives the isTimeCodeMode value current at the moment of each trigger.
     */
    interface MidrollListener {
        fun onMidroll(isTimeCodeMode: Boolean)
    }
}
