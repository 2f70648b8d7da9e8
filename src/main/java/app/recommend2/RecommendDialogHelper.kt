/*
 * Walks the device's recommendation channels one at a time and, for the first one that needs it,
 * fires the system request asking the user to make that channel browsable on the home screen.
 * showAddDialog moves the shared index forward as it recursively skips channels that are already
 * on screen, already allowed, refused three times or refused too recently. startBrowsableRequest
 * remembers the channel id it launched for. onActivityResult must then receive that request's
 * result, record allow or refusal for the remembered id in a Gson-serialised map kept in prefs,
 * and fire the optional callback. Because index survives between calls, calling showAddDialog
 * again resumes at the next channel.
 */
package app.recommend2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.tvprovider.media.tv.TvContractCompat
import app.epg.SessionState
import app.util.AppUtils
import com.google.gson.Gson
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import com.normedex.tyt.androidtv.recommend.pref.AddRecommendDialogInfoItem
import com.normedex.tyt.androidtv.recommend.pref.AddRecommendDialogInfoMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 逐一檢查桌面推薦的 channel，需要時跳系統 dialog 詢問使用者是否要加到桌面推薦
 */
open class RecommendDialogHelper(private val prefs: SessionState, val config: ILiTVConfig) {
    /**
     * Id passed to the last browsable request; onActivityResult keys its record on it, so it stays
     * -1 until startBrowsableRequest has run.
     */
    private var channelId: Long = -1
    /**
     * Position of the next channel showAddDialog examines; it is advanced before each request
     * starts and reset to 0 once the list is exhausted.
     */
    private var index = 0
    /**
     * Display name of the channel being examined, kept for reporting; cleared when a channel is
     * skipped for being on screen.
     */
    var title = ""
    /**
     * Optional listener, given true when the user allows and false on any other result code.
     */
    private var callback: ((Boolean) -> Unit)? = null

    /**
     * Load the saved information
     * @return an empty [AddRecommendDialogInfoMap] if nothing is stored or the stored json
     *         could not be parsed, otherwise the stored [AddRecommendDialogInfoMap]
     */
    private fun loadInfoMap(): AddRecommendDialogInfoMap {
        var infoMap = AddRecommendDialogInfoMap()
        // Reads the stored json through prefs.getRegionNameOrDefault(); a null or empty value, or
        // json Gson cannot parse, leaves the empty map in place.
        val json = prefs.getRegionNameOrDefault()
        try {
            if (!json.isNullOrEmpty()) {
                val gson = Gson()
                infoMap = gson.fromJson(json, AddRecommendDialogInfoMap::class.java)
            }
        } catch (e: Exception) {
        }
        return infoMap
    }

    /**
     * 動作是 call TvContractCompat.ACTION_REQUEST_CHANNEL_BROWSABLE
     * @return true means to open system dialog
     */
    private fun startBrowsableRequest(activity: Activity, channelId: Long): Boolean {
        try {
            // Stored before launching so onActivityResult can tell which channel the answer
            // belongs to; it is set even when no activity handles the intent.
            this.channelId = channelId
            val intent = Intent(TvContractCompat.ACTION_REQUEST_CHANNEL_BROWSABLE)
            intent.putExtra(TvContractCompat.EXTRA_CHANNEL_ID, channelId)
            // Returns true once started; if no activity handles the action,
            // ActivityNotFoundException is caught and false lets the caller move on to the next
            // channel.
            activity.startActivityForResult(intent, REQUEST_START_BROWSABLE)
            return true
        } catch (e: ActivityNotFoundException) {
        }
        return false
    }

    /**
     * Runs on Dispatchers.IO and recurses, one channel per level, until a request starts (true) or
     * the scan ends or cannot run (false); each level re-reads the channel list and the stored
     * map. Example with three channels, where channel 0 is on screen and channel 1 has no record:
     * index becomes 1, then 2, and a request starts for channel 1, so the next call begins at
     * channel 2.
     */
    suspend fun showAddDialog(activity: Activity?): Boolean {
        return withContext(Dispatchers.IO) {
            if (activity == null)
                return@withContext false
            if (!AppUtils.isTelevision(activity)) {
                return@withContext false
            }
            val channels = ChannelListHelper.getChannels(activity)
            if (channels.isNullOrEmpty()) {
                Log.c("AddRecommendDialogHelper", "query 不到現在 channels")
                return@withContext false
            }
            // Reaching the end resets index to 0 and returns false, so the following call starts a
            // new pass from the first channel.
            if (index >= channels.size) {
                index = 0
                Log.e("AddRecommendDialogHelper", "掃完收工, index = $index")
                return@withContext false
            }
            val channel = channels[index]
            val id = channel.getId()

            // 如果 channel id 已經在畫面上了，就不用再問
            val isOnScreen = ChannelListHelper.isOnScreen(activity, id)
            if (isOnScreen) {
                title = ""
                index++
                Log.b("AddRecommendDialogHelper", "已在畫面上，不用問, index = $index")
                return@withContext showAddDialog(activity)
            }

            // 組 title，給 GA 上報 title 要用
            val titleRef = channel.getDisplayName()
            try {
                title = titleRef.toString()
                Log.e("AddRecommendDialogHelper", " GA要用的 title，掯 =$title")
            } catch (ex: Exception) {
            }
            // 查 pref 裡這個 channel 的記錄
            val infoMap = loadInfoMap()
            // A channel with no stored record has never been asked, so the request starts straight
            // away.
            val infoItem = infoMap.itemMap[id]
            if (infoItem == null) {
                index++
                Log.b("AddRecommendDialogHelper", "channel id 在 pref 不存在，直接跳 add channel dialog 詢問用戶要不要加, index = $index")
                if (startBrowsableRequest(activity, id)) {
                    return@withContext true
                }

                // 開不了 dialog 就找下一個
                return@withContext showAddDialog(activity)
            }

            // 用戶已經提供授權，cool
            if (infoItem.isApply) {
                index++
                Log.i("AddRecommendDialogHelper", "用者點過允許了，略過，找下一個, index = $index")
                return@withContext showAddDialog(activity)
            }

            // 用戶已經拒絕三次，略過
            if (infoItem.userCancelTimes >= 3) {
                index++
                Log.i("AddRecommendDialogHelper", "使用者點過拒絕三次了，略過，找下一個, index = $index")
                return@withContext showAddDialog(activity)
            }

            // staging 距上次拒絕過了 1 天就可以再問
            if (config.isStaging()) {
                // Staging waits one day, 24*60*60*1000 = 86,400,000 ms, so a refusal at time T
                // allows asking again once now is past T + 86,400,000.
                if (infoItem.userCancelTimeMillis + 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
                    Log.b("AddRecommendDialogHelper", "使用者點過拒絕，然後 staging 一天剛過，可以問了，跳 add channel dialog 詢問用戶要不要加, index = $index")
                    index++
                    if (startBrowsableRequest(activity, id)) {
                        return@withContext true
                    }
                    return@withContext showAddDialog(activity)
                }
            } else {
                // 距上次拒絕過了 7 天就可以再問
                if (infoItem.userCancelTimeMillis + 7 * 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
                    Log.b("AddRecommendDialogHelper", "使用者點過拒絕，然後頭七剛過，可以問了，跳 add channel dialog 詢問用戶要不要加, index = $index")
                    index++
                    if (startBrowsableRequest(activity, id)) {
                        return@withContext true
                    }
                    return@withContext showAddDialog(activity)
                }
            }
            // Reached only when the last refusal is still inside its waiting period.
            Log.i("AddRecommendDialogHelper", "使用者點過拒絕，但還未過頭七，略過，找下一個, index = $index")
            index++
            return@withContext showAddDialog(activity)
        }
    }

    /**
     * @return if the requestCode not be equal to [REQUEST_START_BROWSABLE], return false
     * otherwise, return true
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, activity: Activity): Boolean {
        // Only results for REQUEST_START_BROWSABLE are handled; false tells the caller the result
        // belongs elsewhere.
        if (requestCode != REQUEST_START_BROWSABLE)
            return false
        if (!AppUtils.isTelevision(activity)) {
            Log.c("AddRecommendDialogHelper", "getCurrentModeType not UI_MODE_TYPE_TELEVISION")
            return false
        }
        val recommendDialogHelper = loadInfoMap()
        // Looks up the record for the channel remembered by the last startBrowsableRequest,
        // creating a fresh item when none exists.
        var item = recommendDialogHelper.itemMap[channelId]
        if (item == null)
            item = AddRecommendDialogInfoItem()
        item.channelId = channelId
        when (resultCode) {
            Activity.RESULT_OK -> {
                // RESULT_OK marks the channel as allowed, which makes showAddDialog skip it from
                // then on.
                item.isApply = true
                Log.b("AddRecommendDialogHelper", "唷，使用者按允許了")

                // The callback fires before the updated map is saved.
                callback?.invoke(true)
            }
            else -> {
                // Any other result code counts as a refusal: the time starts the re-ask wait, and
                // once the count reaches 3 no further requests are made for this channel.
                item.userCancelTimeMillis = System.currentTimeMillis()
                item.userCancelTimes = item.userCancelTimes + 1
                Log.c("AddRecommendDialogHelper", "用戶按拒絕，次數 = ${item.userCancelTimes}" +
                        ", 拒絕時間 : ${item.userCancelTimeMillis}")

                callback?.invoke(false)
            }
        }
        // 更新 recommend dialog helper 的 map
        recommendDialogHelper.itemMap[item.channelId] = item
        val json = Gson().toJson(recommendDialogHelper)
        Log.b("AddRecommendDialogHelper", "save json = $json")
        prefs.isFavorite(json)
        return true
    }

    fun setCallback(callback: ((Boolean) -> Unit)?) {
        this.callback = callback
    }

    companion object {
        /**
         * Request code that ties the browsable request to its result in onActivityResult.
         */
        private const val REQUEST_START_BROWSABLE = 0x0300
    }
}
