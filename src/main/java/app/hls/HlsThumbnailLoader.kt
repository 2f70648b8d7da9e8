/*
 * Turns an HLS stream into preview thumbnails. Construction picks the lowest-bandwidth source and
 * passes its URL to tsLoader, whose callback tsListener builds HlsTsData entries, moves to
 * ReadyState and starts a background job. That job runs loadPreviewImage for every segment at
 * once. loadPreviewImage first reads the URL directly and otherwise downloads the segment into
 * hls_cache and reads it locally. Bitmaps are shared through urlBitmapMap, keyed by URL, and
 * destroy cancels the job, empties that map and closes tsLoader.
 */
package app.hls

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import app.util.FileUtils
import app.resolution.ResolutionInfo
import com.normedex.lib.utils.Log
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 缩略图加载器
 */
class HlsThumbnailLoader(
    private val sourcePath: String,
    bitrateSources: ArrayList<ResolutionInfo>,
    private val useCache: Boolean
) {
    companion object {
        private const val TAG = "PreviewThumbnail"
    }

    /**
     * Describes one segment by playlist index, URL and start time; equals and hashCode compare all
     * three, so the same URL at different positions gives unequal entries.
     */
    class HlsTsData(
        val index: Int,
        val url: String,
        private var positionMillis: Long,
    ) {
        override fun toString(): String {
            return "HlsTsData ( index=$index, positionTimeMillis=$positionMillis, $url)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HlsTsData) return false
            if (this.index != other.index) return false
            if (this.url != other.url) return false
            if (this.positionMillis != other.positionMillis) return false
            return true
        }

        override fun hashCode(): Int {
            var result = index
            result = 31 * result + url.hashCode()
            result = 31 * result + positionMillis.hashCode()
            return result
        }
    }

    /**
     * This field and those down to lowestBitrateSource sit above init because init reads and
     * writes them during construction, and Kotlin runs initializers in source order.
     */
    private val segments = ArrayList<HlsTsData>()
    private val hlsCacheDir = sourcePath + File.separator + "hls_cache"

    private var resultListener: ((Boolean) -> Unit)? = null
    private var state:PlaybackState = PlaybackState.IdleState
    private val tsLoader = TsListParser()
    private var loadJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Default)
    private var lowestBitrateSource: ResolutionInfo? = null

    init {
        // 尋找最小位元速率的來源
        bitrateSources.forEach {
            // Only a strictly smaller bandwidth replaces the pick, so with bandwidths 800000,
            // 400000, 400000 the first 400000 source wins.
            if (null == lowestBitrateSource || it.bandwidth < lowestBitrateSource!!.bandwidth)
                lowestBitrateSource = it
        }

        Log.e(TAG, "findSmallBitrateSource = $lowestBitrateSource")

        // An empty source list leaves lowestBitrateSource null, so the elvis branch reports
        // failure without parsing.
        lowestBitrateSource?.run {
            tsLoader.parseTsList(url) { isSuccess, exception ->
                tsListener(isSuccess, exception)
            }
        } ?: tsListener(false,  Exception("small bit rate not found"))
    }

    /**
     * Synchronized because the parallel loads from downloadAllSegments write into it from
     * different threads.
     */
    private val urlBitmapMap: MutableMap<String?, Bitmap> = Collections.synchronizedMap(HashMap<String?, Bitmap>())
    private val maxAgeSeconds = 3600
    /**
     * Sent with each direct setDataSource request; a maxAgeSeconds of 3600 yields max-age=3600.
     */
    private val requestHeaders = hashMapOf(
        "Cache-Control" to "max-age=$maxAgeSeconds"
    )

    /**
     * 取消加載
     */
    private fun cancelLoading() {
        loadJob?.cancel()
    }

    private fun changeState(newState: PlaybackState) {
        Log.e(TAG, "change state from $state to $newState")
        state = newState
    }

    /**
     * 釋放
     */
    fun destroy() {
        Log.c(TAG, "destroy")
        cancelLoading()
        urlBitmapMap.clear()
        tsLoader.close()
    }

    /**
     * 從地址當中讀取出圖片
     * @param path Hls 顯示圖片的地址路徑
     */
    suspend fun loadPreviewImage(path: String?): Bitmap? = withContext(Dispatchers.IO) {
        // Null or empty paths return null before the cache or network is touched.
        if (path.isNullOrEmpty()) return@withContext null

        val t = System.currentTimeMillis()

        val cached = urlBitmapMap[path]
        if (null != cached) {
            Log.e(TAG, "load remote data source cache success (spendTime : ${System.currentTimeMillis() - t}) , $path")
            return@withContext cached
        }

        try {
            val retriever = MediaMetadataRetriever()
            Log.e(TAG, "load remote data source start $path")

            // 直接從網路地址讀取
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                retriever.setDataSource(path, requestHeaders)
                val option = MediaMetadataRetriever.BitmapParams()
                option.preferredConfig = Bitmap.Config.RGB_565

                retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, option)?.let { bitmap ->
                    urlBitmapMap[path] = bitmap
                    Log.i(TAG, "load remote data source bitmap success (spendTime : ${System.currentTimeMillis() - t}) , $path, urlBitmapMap[tsURL] = ${urlBitmapMap[path]}")
                    retriever.release()
                    return@withContext bitmap
                }
            } else {
                retriever.setDataSource(path, requestHeaders)

                retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)?.let { bitmap ->
                    urlBitmapMap[path] = bitmap
                    Log.i(TAG, "load remote data source bitmap success (spendTime : ${System.currentTimeMillis() - t}) , $path, urlBitmapMap[tsURL] = ${urlBitmapMap[path]}")
                    retriever.release()
                    return@withContext bitmap
                }
            }

            // A missing frame or any exception falls through to the download path below.
            retriever.release()
            Log.c(TAG, "load remote data source bitmap fail (spendTime : ${System.currentTimeMillis() - t}), bitmap is null ")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "load remote data source exception (spendTime : ${System.currentTimeMillis() - t}) ${e.message}, tsURL = $path")
        }

        // 檔名
        val filename = Uri.parse(path).lastPathSegment ?: return@withContext null
        Log.e(TAG, "getPreviewImage download ts start, tsURL = $path")

        // 下載到本地
        val file = OkHttpUtils.downloadTo(path, hlsCacheDir, filename) ?: return@withContext urlBitmapMap[path]

        try {
            // 讀取本地圖片
            Log.i(TAG, "getPreviewImage download ts file success (spendTime = ${System.currentTimeMillis() - t}, file path = ${file.absolutePath}")

            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(file.absolutePath)

            val bitmap = retriever.getScaledFrameAtTime(
                /* timeUs = */
                0,
                /* option = */
                MediaMetadataRetriever.OPTION_NEXT_SYNC,
                /* dstWidth = */
                360,
                /* dstHeight = */
                203
            )

            Log.c(TAG, "getPreviewImage read bitmap success (spendTime = ${System.currentTimeMillis() - t} ")

            // 快取
            if (null != bitmap)
                urlBitmapMap[path] = bitmap

            // The downloaded segment is deleted once read, so only the in-memory bitmap remains.
            FileUtils.deleteRecursively(file)
            retriever.release()
            bitmap
        } catch (exception: Exception) {
            urlBitmapMap[path]
        }
    }

    /**
     * @param position 時間 ( 毫秒 )
     * @return HLS 中的 TS 分段的 index
     */
    fun toSegmentIndex(position: Long): Int {
        // Integer division by targetDuration in seconds: targetDuration 10 and position 25000 ms
        // give 25 / 10 = index 2; targetDuration must be nonzero.
        return tsLoader.targetDuration.let { duration ->
            ((position / 1000).toInt() / duration)
        }
    }

    /**
     * 讀取圖片
     * @param index 模塊 index
     * @param path 圖片路徑
     */
    suspend fun loadCachedBitmap(index: Int, path: String?): Bitmap? {
        // Reads only the in-memory map and never starts a load, so URLs not yet fetched give null.
        return withContext(Dispatchers.Default){
            urlBitmapMap[path]
        }
    }

    fun getSegments(): ArrayList<HlsTsData> = segments

    fun isReady(): Boolean = state == PlaybackState.ReadyState

    /**
     * Only results delivered after this call reach the listener; an earlier outcome is not
     * replayed.
     */
    fun setResultListener(listener: ((Boolean) -> Unit)?) {
        resultListener = listener
    }

    sealed class PlaybackState{
        object ReadyState: PlaybackState()
        class ErrorState(private val exception: Exception): PlaybackState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ErrorState) return false
                return exception == other.exception
            }

            override fun hashCode(): Int = exception.hashCode()

            override fun toString(): String = "Error(exception=$exception)"
        }
        object IdleState: PlaybackState()
    }

    /**
     * 下載本地圖片
     */
    private suspend fun downloadAllSegments() = withContext(Dispatchers.Default) {
        // One async per segment starts every load at once; results are dropped because callers
        // read bitmaps from urlBitmapMap.
        awaitAll(*segments.map { mod ->
            val path = mod.url
            async {
                loadPreviewImage(path)
            }
        }.toTypedArray())
    }

    /**
     * 開始加載
     * @param index 模塊 index
     */
    fun startLoading(index: Int) {
        // Calls while the job is active are ignored; after it ends, a new call walks all segments
        // again, with cached URLs answered from the map.
        if (null != loadJob && loadJob?.isActive == true) return

        loadJob = scope.launch {
            downloadAllSegments()
        }
    }

    /**
     * 處理模塊列表
     * @param isSuccessful 是否成功
     * @param exception 異常
     */
    private fun tsListener(isSuccessful: Boolean, exception: Exception?) {
        // Clearing first makes a repeated callback rebuild the list instead of appending, and
        // leaves it empty on failure.
        segments.clear()

        if (isSuccessful) {
            Log.e(TAG, "tsListener success, ts list size = ${tsLoader.tsList.size}")
            // 設置片段數據
            var positionMillis = 0L
            // Each segment starts targetDuration seconds after the previous: targetDuration 6
            // gives 0, 6000, 12000 ms.
            val factor = tsLoader.targetDuration * 1000
            tsLoader.tsList.forEachIndexed { index, url ->
                segments.add(HlsTsData(index, url, positionMillis))
                positionMillis += factor
            }

            // State changes before the listener runs, so isReady() already returns true inside a
            // success callback.
            changeState(PlaybackState.ReadyState)
            startLoading(0)
        } else {
            Log.c(TAG, "tsListener fail, exception = $exception")
            changeState(PlaybackState.ErrorState(exception?: Exception("unknownException")))
        }

        resultListener?.invoke(isSuccessful)
    }
}
