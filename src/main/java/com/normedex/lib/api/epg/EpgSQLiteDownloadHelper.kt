package com.normedex.lib.api.epg

import android.content.Context
import app.normedex.Hashes
import com.normedex.lib.utils.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads the EPG SQLite file from the URL its callers pass and keeps it where
 * EpgSQLiteDBHelper opens it. The server publishes the file's SHA-256 (hex) at the same URL plus
 * ".sha256". The file is fetched only when that hash differs from the kept one, and kept only when
 * its own hash matches. clearHash forgets the kept hash, so the next download fetches again.
 */
class EpgSQLiteDownloadHelper @JvmOverloads constructor(
    private val dispatcher: CoroutineDispatcher,
    private val context: Context,
    private val client: OkHttpClient = OkHttpClient(),
    private val dbFile: File = EpgSQLiteDBHelper.getDatabaseFile(context)
) {
    private val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    suspend fun download(url: String): Boolean = withContext(dispatcher) {
        try {
            val remoteHash = fetch(url + HASH_SUFFIX).toString(Charsets.UTF_8).trim().lowercase()
            if (remoteHash == prefs.getString(KEY_HASH, null) && dbFile.exists()) {
                Log.i(TAG, "download $url, hash unchanged")
                prefs.edit().putString(KEY_URL, url).apply()
                return@withContext true
            }
            val temp = File(dbFile.path + ".download")
            temp.parentFile?.mkdirs()
            temp.writeBytes(fetch(url))
            val fileHash = Hashes.sha256OfFile(temp.path)
            if (fileHash != remoteHash) {
                Log.c(TAG, "download $url, hash mismatch $fileHash != $remoteHash")
                temp.delete()
                return@withContext false
            }
            EpgSQLiteDBHelper.getInstance(context).resetInstance()
            dbFile.delete()
            if (!temp.renameTo(dbFile)) return@withContext false
            prefs.edit().putString(KEY_HASH, remoteHash).putString(KEY_URL, url).apply()
            true
        } catch (e: Exception) {
            Log.c(TAG, "download $url exception : ${e.message}")
            false
        }
    }

    fun hasDb(url: String): Boolean =
        url == prefs.getString(KEY_URL, null) && !prefs.getString(KEY_HASH, null).isNullOrEmpty() && dbFile.exists()

    fun clearHash() {
        prefs.edit().remove(KEY_HASH).apply()
    }

    private fun fetch(url: String): ByteArray {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code} for $url")
            return response.body!!.bytes()
        }
    }

    companion object {
        private const val TAG = "EpgSQLiteDownloadHelper"
        private const val PREF_NAME = "epg_sqlite"
        private const val KEY_HASH = "hash"
        private const val KEY_URL = "url"
        const val HASH_SUFFIX = ".sha256"
    }
}
