package com.normedex.lib.api.ccc.repo

import com.normedex.lib.api.ccc.SearchProgramApi
import com.normedex.lib.api.ccc.obj.ProgramDTO
import com.normedex.lib.api.ccc.obj.SearchProgramDTO
import com.normedex.lib.api.ccc.obj.SearchProgramResultDTO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.normedex.lib.api.JsonParserGsonImpl

@RunWith(RobolectricTestRunner::class)
class SearchProgramRepositoryTest {

    private var remoteCalls = 0

    private val remote = object : SearchProgramApi {
        override suspend fun execute(
            url: String, contentType: String, categoryId: String, groupId: String, column: String,
            conditions: String, board: String, limit: String
        ): SearchProgramDTO {
            remoteCalls++
            return SearchProgramDTO().apply {
                data = listOf(SearchProgramResultDTO().apply {
                    programDTOs = listOf(ProgramDTO().apply { contentId = "remote-$remoteCalls" })
                })
            }
        }
    }

    private val local = SearchProgramLocalApiPrefImpl(RuntimeEnvironment.getApplication(), JsonParserGsonImpl())

    private fun param() = SearchProgramRepository.SearchProgramParam.Builder()
        .url("http://ccc.test").contentType("drama").groupId("root").build()

    @Test
    fun remoteFillsAnEmptyLocalStoreOnceAndLocalAnswersLaterSearches() = runBlocking {
        val repository = SearchProgramRepository(local, remote)
        val first = param()

        assertEquals("remote-1", repository.searchProgram(first)?.single()?.contentId)
        // A new param with the same fields reads the saved copy without asking the server.
        assertEquals("remote-1", repository.searchProgram(param())?.single()?.contentId)
        assertEquals(1, remoteCalls)
        // syncData asks the server again for the last param not yet updated, and saves the reply.
        repository.syncData()
        assertEquals(2, remoteCalls)
        assertEquals("remote-2", local.get(first)?.single()?.contentId)
    }

    @Test
    fun anAlreadyUpdatedParamWithAnEmptyStoreGivesNull() = runBlocking {
        val repository = SearchProgramRepository(local, object : SearchProgramApi by remote {
            override suspend fun execute(
                url: String, contentType: String, categoryId: String, groupId: String, column: String,
                conditions: String, board: String, limit: String
            ): SearchProgramDTO = SearchProgramDTO().apply { data = listOf(SearchProgramResultDTO()) }
        })
        val param = param()

        assertEquals(0, repository.searchProgram(param)?.size)
        assertNull(repository.searchProgram(param))
    }
}
