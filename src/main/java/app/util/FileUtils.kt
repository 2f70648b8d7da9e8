/*
 * Measures and trims the app's internal and external cache directories against a fixed byte limit.
 * checkCacheSize sizes each directory with the recursive getDirSize on the IO dispatcher. When a
 * directory is over the limit, it deletes that directory wholesale through deleteRecursively.
 * isCacheOverLimit does the same measurement for the internal cache only and deletes nothing.
 */
package app.util

import android.content.Context
import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileUtils {

    /**
     * Limit in bytes; the logs divide by 1000 twice, so this reads as 30 MB.
     */
    private const val DEFAULT_CACHE_SIZE = 30000000L

    private suspend fun getInternalCacheSize(context: Context): Long = withContext(Dispatchers.IO) {
        getDirSize(context.cacheDir)
    }

    suspend fun checkCacheSize(context: Context) = withContext(Dispatchers.IO) {
        val cacheDirSize = getInternalCacheSize(context)
        Log.w("FileUtils", "getCacheDirSize = ${cacheDirSize}, mb = ${cacheDirSize / 1000 / 1000}, DEFAULT_CACHE_SIZE = ${DEFAULT_CACHE_SIZE}, left = ${DEFAULT_CACHE_SIZE - cacheDirSize}")
        // Strictly greater, so a cache of exactly 30,000,000 bytes is kept.
        if (cacheDirSize > DEFAULT_CACHE_SIZE) {
            Log.e("FileUtils", " size greater then DEFAULT_CACHE_SIZE (${DEFAULT_CACHE_SIZE}), delete cache dir")
            clearInternalCache(context)
        }

        // Runs whatever the internal result was; the external directory is checked on its own
        // against the same limit.
        val externalCacheDirSize = getExternalCacheSize(context)
        Log.e("FileUtils", "getExternalCacheDirSize  = ${externalCacheDirSize}, mb = ${externalCacheDirSize / 1000 / 1000}, DEFAULT_CACHE_SIZE = ${DEFAULT_CACHE_SIZE}, left = ${DEFAULT_CACHE_SIZE - externalCacheDirSize}")
        if (externalCacheDirSize > DEFAULT_CACHE_SIZE) {
            Log.e("FileUtils", " size greater then DEFAULT_CACHE_SIZE (${DEFAULT_CACHE_SIZE}), delete cache dir")
            clearExternalCache(context)
        }
    }

    fun clearInternalCache(context: Context) {
        try {
            // deleteRecursively also removes the cache directory itself, not just its contents.
            val filesDir = context.cacheDir ?: return
            deleteRecursively(filesDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Depth-first delete: children go before their parent, and the first failure stops the walk
     * with false, leaving later siblings and the parent in place. A path that is neither directory
     * nor file, such as a missing one, gives false.
     */
    fun deleteRecursively(file: File): Boolean {
        return if (file.isDirectory) {
            // list() returns null when the directory cannot be read, which counts as a failed
            // delete.
            val file2Array = file.list() ?: return false
            val length = file2Array.size
            for (i in 0 until length) {
                val isDeleted: Boolean = deleteRecursively(File(file, file2Array[i]))
                if (!isDeleted) {
                    return false
                }
            }
            file.delete()
        } else if (file.isFile) {
            file.delete()
        } else {
            false
        }
    }

    fun clearExternalCache(context: Context) {
        try {
            // externalCacheDir is null when external storage is unavailable, and then nothing is
            // deleted.
            val filesDir = context.externalCacheDir ?: return
            deleteRecursively(filesDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 递归计算目录下文件的总大小
     */
    suspend fun getDirSize(dir: File): Long = withContext(Dispatchers.IO) {
        // listFiles() returns null for a non-directory or an unreadable one, so those count as
        // zero bytes.
        val files = dir.listFiles() ?: return@withContext 0

        // 遍历目录下文件
        var dirSize: Long = 0
        for (file in files) {
            if (file != null && file.isDirectory) {
                // Only regular file lengths add to the total; for example, a subfolder holding
                // files of 100 and 300 bytes adds 400.
                dirSize += getDirSize(file)
            } else if (file != null && file.isFile) {
                dirSize += file.length()
            }
        }
        Log.i("FileUtils", "getDirSize = $dirSize ")
        dirSize
    }


    suspend fun getExternalCacheSize(context: Context): Long = withContext(Dispatchers.IO) {
        // Without external storage the size is zero, so checkCacheSize never clears it in that
        // case.
        val cacheDir = context.externalCacheDir ?: return@withContext 0

        val cacheDirSize: Long = getDirSize(cacheDir)
        cacheDirSize
    }

    suspend fun isCacheOverLimit(context: Context): Boolean = withContext(Dispatchers.IO) {
        val cacheDirSize = getInternalCacheSize(context)
        Log.w("FileUtils", "getCacheDirSize = ${cacheDirSize}, mb = ${cacheDirSize / 1000 / 1000}, DEFAULT_CACHE_SIZE = ${DEFAULT_CACHE_SIZE}, left = ${DEFAULT_CACHE_SIZE - cacheDirSize}")
        // External cache size has no effect on this result.
        return@withContext cacheDirSize > DEFAULT_CACHE_SIZE
    }
}
