/*
 * Publishes server-supplied recommendation categories as home-screen preview channels and programs
 * through the TV provider. loadLauncherRecommend fetches categories from the use case and matches
 * each one to an existing channel by an internal provider id built from the package name and the
 * category's position. It then inserts or updates that channel and replaces all of its programs.
 * Finally it deletes previously published channels that matched no category. queryPrograms
 * supports the replacement step by listing the programs already stored for one channel, and one
 * PreviewChannelHelper per instance serves all these steps.
 */
package app.recommend2

import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.tvprovider.media.tv.PreviewChannel
import androidx.tvprovider.media.tv.PreviewChannelHelper
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import app.epg.SessionState
import app.launcher.recommend.LauncherRecommendUseCase
import app.recommend.RecommendCategory
import com.normedex.tyt.R
import com.normedex.lib.utils.Log

open class RecommendPublisher(
    private val context: Context,
    private val source: ResourceUriProvider,
    private val prefs: SessionState,
    private val api: LauncherRecommendUseCase
) {

    private var channelHelper: PreviewChannelHelper = PreviewChannelHelper(context)

    private fun queryPrograms(context: Context, channelId: Long): MutableList<PreviewProgram> {
        val result = mutableListOf<PreviewProgram>()
        // -1 marks a channel that failed to publish, and no query is made for it.
        if (channelId == -1L) return result
        var cursor: Cursor? = null
        try {
            // Queries every preview program the app can see, with no selection, then filters by
            // channelId in the loop below.
            cursor = context.getContentResolver().query(
                TvContractCompat.PreviewPrograms.CONTENT_URI,
                PreviewProgram.PROJECTION,
                null, null, null
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    var program = PreviewProgram.fromCursor(cursor)
                    if (channelId == program.channelId) {
                        result.add(program)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            // A failure while reading ends the loop, and whatever was collected so far is
            // returned; the cursor is closed in every case.
            cursor?.close()
        }
        return result
    }

    /**
     * 從 API 取得推薦分類，上架或更新桌面推薦的 channel 與 program，並刪掉沒再用到的 channel
     */
    suspend fun loadLauncherRecommend() {
        var categories = api.getLauncherRecommend()
        Log.e("RecommendPublishUtils", "getLauncherRecommend api result : categories = $categories")

        // Snapshot of the channels taken before any insert; channels published in this run are
        // never added to it, which matters for the browsable check and the final cleanup.
        var allChannelList: MutableList<PreviewChannel> = channelHelper.getAllChannels()
        Log.e("RecommendPublishUtils", "getLauncherRecommend previewChannelHelper.allChannels = $allChannelList")

        // Collects the snapshot channels that matched a category; the cleanup at the end spares
        // these.
        var alreadyUpdatedProgram: MutableList<PreviewChannel> = mutableListOf<PreviewChannel>()

        if (!categories.isNullOrEmpty()) {

            val now = System.currentTimeMillis()
            Log.c("RecommendPublishUtils", "getLauncherRecommend invoke " +
                "setATVRecommendCallApiTime($now)")
            // The current time goes to prefs.isExpired only when the API returned at least one
            // category.
            prefs.isExpired(now)

            var index = 0
            for (category in categories.map { it as RecommendCategory }) {

                // package name + 分類順序當作 internal provider id，用來找回上架過的 channel
                var packName = context.getPackageName()
                // Ids follow category order: the first category maps to packageName_0 and the
                // second to packageName_1, so channels are reused by position, not by category
                // content.
                var internalProviderId = "${packName}_${index++}"

                // 組 channel 的參數
                var previewChannelBuilder: PreviewChannel.Builder? = null

                // 用標記找到這個上架過的 channel
                var dbChannel = allChannelList.firstOrNull { it ->
                    it.getInternalProviderId().equals(internalProviderId, ignoreCase = false)
                }
                if (dbChannel == null) {
                    previewChannelBuilder = PreviewChannel.Builder()
                } else {
                    // Building from the stored channel keeps its other fields, while the setters
                    // below overwrite provider id, logo, link, name and description.
                    previewChannelBuilder = PreviewChannel.Builder(dbChannel)
                    // 記下已更新的 channel，最後不會被刪掉
                    alreadyUpdatedProgram.add(dbChannel)
                }

                var channel = previewChannelBuilder!!
                    .setInternalProviderId(internalProviderId)
                    .setLogo(source.getResourceUri(context, R.drawable.ic_notification))
                    .setAppLinkIntentUri(Uri.parse("ofiii://ofiii.com"))
                    .setDisplayName(category.categoryName)
                    .setDescription(category.categoryName)
                    .build()

                // Stays -1 if the insert or update below throws, and the later steps then run with
                // -1.
                var channelId: Long = -1

                // 更新 channel 資料，insert or update
                try {
                    if (dbChannel != null) {
                        channelHelper.updatePreviewChannel(dbChannel.id, channel)
                        channelId = dbChannel.id
                    } else {
                        channelId = channelHelper.publishChannel(channel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // Checks only the snapshot: if any earlier-published channel is browsable, no
                // request is made; if none is, every category in this run asks the system to make
                // its channel browsable.
                if (allChannelList.any { it.isBrowsable() }) {
                    // 已有 browsable 的 channel，就不再請求
                    Log.c("RecommendPublishUtils", " isBrowsable $channelId, do not thing")
                } else {
                    // 還沒有 browsable 的 channel，請求系統讓這個 channel 可瀏覽
                    Log.e("RecommendPublishUtils", " TvContractCompat.requestChannelBrowsable $channelId")
                    TvContractCompat.requestChannelBrowsable(context, channelId)
                }

                // 更新 program 資料，先全砍再重整
                var programList = queryPrograms(context, channelId)
                for (item in programList) {
                    channelHelper.deletePreviewProgram(item.id)
                }

                // 沒有 program 的分類就把 channel 刪掉
                var programs = category.programs
                if (!programs.isNullOrEmpty()) {

                    for (item in programs) {

                        Log.e("RecommendPublishUtils", " program : ${item.title}, type = ${item.type}, $item")

                        var newProgram = PreviewProgram.Builder()
                        newProgram.setChannelId(channelId)
                        // The item's uri is appended to the app link base to form the launch
                        // intent.
                        newProgram.setIntentUri(Uri.parse("ofiii://ofiii.com${item.uri}"))
                        newProgram.setPosterArtUri(Uri.parse(item.videoImage))
                        newProgram.setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                        newProgram.setTitle(item.title)
                        newProgram.setDescription(item.subtitle)
                        // A type of "CHANNEL" in any letter case maps to TYPE_CHANNEL; every other
                        // value is published as a movie.
                        if (item.type.equals("CHANNEL", true)) {
                            newProgram.setType(TvContractCompat.PreviewProgramColumns.TYPE_CHANNEL)
                        } else {
                            newProgram.setType(TvContractCompat.PreviewProgramColumns.TYPE_MOVIE)
                        }
                        newProgram.setContentId(item.contentId)
                        try {
                            val previewVideoUrl = item.previewVideoUrl
                            // Only values starting with "http", which includes https, are set as
                            // the preview video.
                            if (!previewVideoUrl.isNullOrEmpty() && previewVideoUrl.startsWith("http")) {
                                newProgram.setPreviewVideoUri(Uri.parse(previewVideoUrl)) // 預覽影片網址
                            }
                        } catch (ex: java.lang.Exception) {

                        }
                        var program = newProgram.build()
                        try {
                            // A program that fails to publish is logged and skipped, and the rest
                            // of the list still publishes.
                            channelHelper.publishPreviewProgram(program)
                        } catch (e: Exception) {
                            Log.c("RecommendPublishUtils", " load PreviewProgram ${e.message}")
                        }
                    }

                } else {
                    Log.c("RecommendPublishUtils", "應該又是操作人員失誤，有category，但沒 program 啦")
                    // A category with no programs removes its channel, even one just published or
                    // updated; an updated one still stays listed in alreadyUpdatedProgram.
                    channelHelper.deletePreviewChannel(channelId)
                }
            }
        }

        if (allChannelList.size > 0) {
            Log.c("RecommendPublishUtils", " allChannels = ${allChannelList.size}, " +
                "alreadyUpdatedProgram = ${alreadyUpdatedProgram.size}")
            // What remains are the snapshot channels that matched no category.
            allChannelList.removeAll(alreadyUpdatedProgram.toSet())
            Log.c("RecommendPublishUtils", " last useless channel = ${allChannelList.size}")
            // Deletion needs at least one matched channel. Example: the snapshot holds
            // packageName_0, packageName_1 and packageName_2, and the API returns two categories,
            // so packageName_2 is deleted. If the API returns nothing, or only new channels are
            // published, nothing is removed.
            if (allChannelList.size > 0 && alreadyUpdatedProgram.size > 0) {
                for (item in allChannelList) {
                    channelHelper.deletePreviewChannel(item.id)
                }
            }
        }
    }
}
