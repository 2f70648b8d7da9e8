/*
 * Returns program lists for a search parameter, preferring locally stored data and calling the
 * remote API only when the local store returns nothing. searchProgram stores the latest parameter
 * in a shared field, and syncData later reuses that parameter to rerun the remote fetch.
 * readRemote saves fetched data locally and then marks the parameter through isRemoteUpdated, so
 * each parameter object triggers at most one completed remote fetch. Parameters come from a
 * builder that rejects an empty url or a set of query fields that are all empty.
 */
package com.normedex.lib.api.ccc.repo

import com.normedex.lib.api.ccc.SearchProgramApi
import com.normedex.lib.api.ccc.obj.ProgramDTO
import com.normedex.lib.utils.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchProgramRepository(private val localApi: SearchProgramLocalApi, private val remoteApi: SearchProgramApi) {

    companion object {
        const val TAG = "SearchProgramRepository"
    }

    /**
     * Holds the last parameter passed to searchProgram, for syncData to read. It stays null until
     * searchProgram is first called.
     */
    private var param: SearchProgramParam? = null

    /**
     * Returns null without calling the remote API when the parameter is already marked. The flag
     * is set only after the save finishes, so an exception thrown by the fetch or the save leaves
     * it false and a later call fetches again.
     */
    private suspend fun readRemote(param: SearchProgramParam): List<ProgramDTO>? {
        // Remote data is fetched only once per param
        if (param.isRemoteUpdated) {
            Log.c(TAG, "isRemoteUpdated ")
            return null
        }

        val remoteStartTime = System.currentTimeMillis()
        Log.b(TAG, "load remote data start")
        val remoteDTO = remoteApi.execute(
            param.url,
            param.contentType, param.categoryId, param.groupId, param.column, param.conditions, param.board, param.limit
        )
        val remoteDuration = System.currentTimeMillis() - remoteStartTime
        // Only the first entry of data is read, so an empty data collection throws here;
        // searchProgram turns that into an empty list, while syncData lets it propagate.
        val remoteData = remoteDTO.data[0].programDTOs
        Log.b(TAG, "load remote data finish, time = $remoteDuration, data size = ${remoteData.size}")
        val saveStartTime = System.currentTimeMillis()
        Log.i(TAG, "save data start")
        localApi.save(
            param = param,
            data = remoteData
        )
        Log.i(TAG, "save data finish, time = ${System.currentTimeMillis() - saveStartTime}")
        param.isRemoteUpdated = true
        return remoteData
    }

    suspend fun searchProgram(param: SearchProgramParam): List<ProgramDTO>? {
        this.param = param
        // On the IO dispatcher, any exception from the local read, the remote fetch or the save
        // yields an empty list instead of propagating. A null result is still possible when
        // readRemote skips the fetch.
        return withContext(Dispatchers.IO) {
            try {
                val localStartTime = System.currentTimeMillis()
                Log.b(TAG, "load local data start ")
                val localData = localApi.get(param)
                val localDuration = System.currentTimeMillis() - localStartTime
                Log.b(TAG, "load local data finish, time = $localDuration, localData size = ${localData?.size}")

                // Example: the local store returns empty for a new parameter, so the remote data
                // is fetched, saved and returned. A second call with the same object while the
                // store is still empty returns null.
                if (localData.isNullOrEmpty()) {
                    readRemote(
                        param = param
                    )
                } else {
                    localData
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.c(TAG, "load data exception : ${e.message}")
                arrayListOf()
            }
        }

    }

    /**
     * Does nothing beyond logging when no parameter has been stored. If the stored parameter is
     * already marked, readRemote returns at once.
     */
    suspend fun syncData() {
        withContext(Dispatchers.IO) {
            val thisTimeParam = param
            if (thisTimeParam == null) {
                Log.c(TAG, "syncData fail, param is null")
                return@withContext
            }
            readRemote(thisTimeParam)
        }
    }

    open class SearchProgramParam private constructor(builder: Builder) {
        val url = builder.url
        val contentType = builder.contentType
        val categoryId = builder.categoryId
        val groupId = builder.groupId
        val column = builder.column
        val conditions = builder.conditions
        val board = builder.board
        val limit = builder.limit
        /**
         * Shared by searchProgram and syncData, and never reset here.
         */
        var isRemoteUpdated = false
        val pattern: String
            get() = String.format(searchProgramPattern, contentType, categoryId, groupId, column, conditions, board, limit)
        open class Builder {
            internal var url = ""
            internal var contentType = ""
            internal var categoryId = ""
            internal var groupId = ""
            internal var column = ""
            internal var conditions = ""
            internal var board = ""
            internal var limit = ""

            fun url(url: String): Builder {
                this.url = url
                return this
            }

            fun contentType(contentType: String): Builder {
                this.contentType = contentType
                return this
            }

            fun categoryId(categoryId: String): Builder {
                this.categoryId = categoryId
                return this
            }

            fun groupId(groupId: String): Builder {
                this.groupId = groupId
                return this
            }

            fun column(column: String): Builder {
                this.column = column
                return this
            }

            fun conditions(conditions: String): Builder {
                this.conditions = conditions
                return this
            }

            fun board(board: String): Builder {
                this.board = board
                return this
            }

            fun limit(limit: String): Builder {
                this.limit = limit
                return this
            }

            // A non-empty url and at least one non-empty query field are both required, or an
            // IllegalArgumentException is thrown.
            fun build(): SearchProgramParam {
                if (isAllEmpty(url)) {
                    throw IllegalArgumentException("fatal : url is empty")
                }
                if (isAllEmpty(contentType, categoryId, groupId, column, conditions, board, limit)) {
                    throw IllegalArgumentException("fatal : all argument is empty")
                }
                return SearchProgramParam(this)
            }

            private fun isAllEmpty(vararg args: String?): Boolean {
                return args.all { it.isNullOrEmpty() }
            }
        }

        companion object {
            private const val searchProgramPattern = "p_%s_%s_%s_%s_%s_%s_%s"
        }
    }
}
