/*
 * Parses an HLS playlist into a list of resolution choices and picks which one to play from the
 * user's saved resolution. fetchAccount must run first because it fills resolutionList, which
 * deleteAccount then reads. isTv, set through setAccountActive, decides which saved resolution
 * deleteAccount looks up. Chosen bandwidths are written back as quality through SessionState.
 */
package app.epg

import com.normedex.lib.utils.Log
import app.hls.M3u8Parser
import app.resolution.BitrateLabelFormatter
import app.resolution.FakeBitrateMapper
import app.resolution.ResolutionInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ResolutionListUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val repository: M3u8Parser,
    private val formatter: BitrateLabelFormatter,
    private val settings: SessionState,
) : AccountApi {

    /**
     * Stays true until setAccountActive is called, and is passed to getVideoResolution.
     */
    private var isTv: Boolean = true
    /**
     * fetchAccount writes this list and deleteAccount reads it; each successful fetch replaces it
     * whole.
     */
    private var resolutionList: ArrayList<ResolutionInfo> = arrayListOf()

    override suspend fun fetchAccount(url: String?): ArrayList<ResolutionInfo> =
        withContext(dispatcher) {
            try {
                // A null url throws here and is caught below, which yields an empty list.
                val playlist = repository.fetchPlaylist(url!!)
                val source = FakeBitrateMapper(playlist, formatter)
                resolutionList = source.buildResolutions(true)
                Log.e("GetM3U8UseCase", "resolutionSourceList =  $resolutionList")
                resolutionList
            } catch (e: Exception) {
                e.printStackTrace()
                Log.warn("GetM3U8UseCase", "m3u8 parser exception ${e.message}")
                // Returns an empty list without clearing resolutionList, so deleteAccount still
                // sees the last successful list.
                arrayListOf()
            }
        }

    override suspend fun fetchAccountStatus(): Int? =
        settings.getRetryCount()?.takeIf { it > 0 } ?: 4000000

    override fun setAccountActive(tv: Boolean) {
        isTv = tv
        Log.e("GetM3U8UseCase", "setIsTV = $isTv")
    }

    override suspend fun updateAccount(url: String, resolutionInfo: Int) {
        settings.isBlocked(url)
        settings.setQuality(resolutionInfo)
    }

    // Picks the source matching the user's last resolution, else the closest lower one.
    override suspend fun deleteAccount(): ResolutionInfo? {
        // The saved resolution depends on isTv, and its label is compared against each entry's
        // fakeResolutionName.
        val userResolution = settings.getVideoResolution(isTv)
        val userLastResolution = formatter.labelFor(userResolution)
        Log.e(
            "GetM3U8UseCase",
            "getUserLastResolution($isTv) =  $userLastResolution, resolution = $userResolution resolutionSourceList = $resolutionList",
        )

        if (!resolutionList.isNullOrEmpty()) {
            // An exact label match is used directly; a null result starts the scan below.
            var targetUserResolution = resolutionList.find { userLastResolution == it.fakeResolutionName }
            Log.i("GetM3U8UseCase", "getUserLastResolution find source result = $targetUserResolution")

            // A matched entry's bandwidth is saved as quality only when it is positive; with zero
            // or null bandwidth the match is still returned.
            targetUserResolution?.bandwidth?.let { bandwidth ->
                if (bandwidth > 0) {
                    val result = targetUserResolution?.fakeResolutionName
                    Log.warn("GetM3U8UseCase", "getUserLastResolution bandwidth = $bandwidth, result = $result")
                    settings.setQuality(bandwidth)
                }
            }

            if (targetUserResolution == null) {
                Log.warn(
                    "GetM3U8UseCase",
                    "[bitrate 清單]內找不到使用者記錄的 bitrate($userLastResolution)，啟動找最接近的 bitrate 流程",
                )
                // Stops at the first entry whose number is below defInt and picks the entry before
                // it, unless that one is "自動". Example: with [自動, 1080p, 720p, 480p] and defInt
                // 800, 1080p is passed over, then 720 is below 800, so 1080p is picked.
                for (index in resolutionList.indices) {
                    val item = resolutionList[index]
                    if (item.fakeResolutionName == "自動") {
                        Log.e("GetM3U8UseCase", "找最接近的 bitrate 流程 : skip auto bitrate")
                    } else {
                        try {
                            // A label such as "720p" becomes 720; a label that is not a number
                            // after removing "p" throws, and the catch skips that entry.
                            val fakeResolutionInt = item.fakeResolutionName
                                .replace("p", "")
                                .toInt()
                            if (fakeResolutionInt >= userResolution.defInt) {
                                // If even the last entry is at or above defInt, that last entry is
                                // chosen.
                                if (index == resolutionList.size - 1) {
                                    targetUserResolution = resolutionList[index]
                                    Log.e(
                                        "GetM3U8UseCase",
                                        "找最接近的 bitrate 流程 : scan all fail, get last resolution = $targetUserResolution",
                                    )
                                    break
                                } else {
                                    Log.e(
                                        "GetM3U8UseCase",
                                        "找最接近的 bitrate 流程 : scan fail, fakeResolutionInt($fakeResolutionInt) >= userResolution.defInt(${userResolution.defInt})",
                                    )
                                }
                            } else {
                                // At index 0 there is no earlier entry, so this throws, is caught,
                                // and the scan moves on to the next entry.
                                targetUserResolution = if (resolutionList[index - 1].fakeResolutionName == "自動") {
                                    resolutionList[index]
                                } else {
                                    resolutionList[index - 1]
                                }
                                Log.e(
                                    "GetM3U8UseCase",
                                    "找最接近的 bitrate 流程 : -----> scan success, targetUserResolution = $targetUserResolution",
                                )
                                break
                            }
                        } catch (e: Exception) {
                            Log.e(
                                "GetM3U8UseCase",
                                "找最接近的 bitrate 流程 : scan fakeResolutionInt exception ${e.message}",
                            )
                        }
                    }
                }

                // If the scan picks nothing, the second entry is used, or the only entry when the
                // list has one item.
                if (targetUserResolution == null) {
                    targetUserResolution = if (resolutionList.size >= 2) {
                        resolutionList[1]
                    } else {
                        resolutionList[resolutionList.size - 1]
                    }
                }
            }

            return targetUserResolution
        }

        // Reached only when resolutionList is empty, either because nothing has been fetched yet
        // or because the last parse produced no entries.
        return null
    }

    companion object {
    }
}
