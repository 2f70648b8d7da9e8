package com.normedex.lib.api.epg

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File

/**
 * Opens the EPG SQLite file that EpgSQLiteDownloadHelper keeps, read-only, on first use.
 * resetInstance closes it and drops the shared instance, so the next query opens the file anew.
 */
class EpgSQLiteDBHelper private constructor(private val context: Context) {

    private var database: SQLiteDatabase? = null

    @Synchronized
    fun getDatabase(): SQLiteDatabase {
        database?.let { if (it.isOpen) return it }
        return SQLiteDatabase.openDatabase(getDatabaseFile(context).path, null, SQLiteDatabase.OPEN_READONLY)
            .also { database = it }
    }

    fun resetInstance() {
        synchronized(this) {
            database?.close()
            database = null
        }
        synchronized(Companion) {
            if (instance === this) instance = null
        }
    }

    companion object {
        const val DB_NAME = "epg.sqlite"

        private var instance: EpgSQLiteDBHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): EpgSQLiteDBHelper =
            instance ?: EpgSQLiteDBHelper(context.applicationContext).also { instance = it }

        @JvmStatic
        fun getDatabaseFile(context: Context): File = context.getDatabasePath(DB_NAME)
    }
}
