/*
 * Reads and edits the signed-in account's VOD favorites and turns them into display metadata. Most
 * calls run on the injected dispatcher, look up the current account, and set its id on the shared
 * favorite handler before any handler call, so that order is needed each time. Program lists go
 * from the handler's favorite content ids to one bulk program lookup at the CCC service URL, then
 * through a Meta mapper. Exceptions are caught and logged, then returned as null, false, true or
 * an error FetchState instead of being thrown.
 */
package com.normedex.lib.domain.use_case.user.fav_vod

import app.userstore.FetchState
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.GetBulkSimpleProgramApi
import com.normedex.lib.api.ccc.obj.ProgramDTO
import com.normedex.lib.api.favorite.FavoriteHandler
import com.normedex.lib.api.favorite.obj.FavoriteItemDTO
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.favorite.TytFavoriteVod
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mapper.ProgramMapper
import mapper.ProgramToMetaMapper
import favoritemapper.FavoriteItemMapper

/**
 * Holds no per-call state of its own beyond the mappers; the account id on vodFavoriteHandler is
 * rewritten by every handler-using method.
 */
class FavoriteVodUseCaseLiTVImpl(
    private val liTVAccountHolder: LiTVAccountHolder,
    private val litvConfig: ILiTVConfig,
    private val getBulkSimpleProgramApi: GetBulkSimpleProgramApi,
    private val vodFavoriteHandler: FavoriteHandler<FavoriteItemDTO>,
    private val dispatcher: CoroutineDispatcher
) : FavoriteVodUseCase {
    companion object {
        private const val TAG = "FavoriteVodUseCaseLiTVImpl"
    }

    /**
     * Turns a TytFavoriteVod into the item type that addFavorite and removeFavorite take, and is
     * reused inside favListMapper to map whole favorite lists in getItems.
     */
    private var favItemMapper = FavoriteItemMapper()
    private var favListMapper = ProgramMapper(favItemMapper)

    /**
     * Fixed display options for the Meta mapper, which both getPrograms overloads use.
     */
    private val mapper:ProgramMapper<Meta, ProgramDTO> = ProgramMapper(
        ProgramToMetaMapper(
            litvConfig,
            mode = "p",
            showScore = false,
            secondaryOnly = true
        )
    )

    override suspend fun getPrograms(): List<Meta>? {
        val programs = getLiTVPrograms()
        // A failed fetch, a missing account and an empty favorites list all return null here,
        // while the filtered overload returns an empty list for the empty cases.
        return if (programs != null && programs.isNotEmpty()) {
            mapper.map(programs)
        } else {
            null
        }
    }

    private suspend fun getLiTVPrograms(): List<ProgramDTO>? = withContext(dispatcher) {
        try {
            // With no signed-in account this returns null before the handler is touched.
            val account = liTVAccountHolder.getAccount() ?: return@withContext null
            // Setting the id on each call makes the following getFavorites read the account
            // current at this moment.
            vodFavoriteHandler.setAccountId(account.accountId)
            // Only content ids are sent to the bulk lookup, in the order and with any repeats the
            // handler returns.
            val contentIds = vodFavoriteHandler.getFavorites().map {
                it.contentId
            }
            // Any exception from the account lookup, the handler or this request falls into the
            // catch and yields null.
            getBulkSimpleProgramApi.execute(
                litvConfig.getCCCServiceURL(),
                contentIds
            ).bulkSimpleProgramDTO.programList
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "read fav with programs exception ${e.message}")
            null
        }
    }

    override suspend fun getPrograms(filterTopicId: String): List<Meta>? = withContext(dispatcher) {
        try {
            val response = getLiTVPrograms()?.filter {
                // "home" keeps every program; any other value keeps only programs whose
                // contentType equals it. For example, "movie" drops a program with contentType
                // "series".
                it.contentType == filterTopicId || filterTopicId == "home"
            }
            // Null from the fetch or no match both give an empty list; null comes back only if
            // mapping throws.
            if (response != null && response.isNotEmpty()) {
                mapper.map(response)
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "read fav with programs exception ${e.message}")
            null
        }
    }

    /**
     * Returns the favorites mapped by favListMapper, or null when there is no account or a failure
     * occurs.
     */
    override suspend fun getItems(): Any? = withContext(dispatcher) {
        try {
            val account = liTVAccountHolder.getAccount() ?: return@withContext null
            vodFavoriteHandler.setAccountId(account.accountId)
            favListMapper.map(vodFavoriteHandler.getFavorites())
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "read fav exception ${e.message}")
            null
        }
    }

    override suspend fun addFav(favoriteItemDTO: TytFavoriteVod): FetchState = withContext(dispatcher) {
        try {
            // No account gives LoadingState rather than an error state.
            val account = liTVAccountHolder.getAccount() ?: return@withContext FetchState.LoadingState
            vodFavoriteHandler.setAccountId(account.accountId)
            // At the handler's limit, IdleState is returned and nothing is added.
            if (vodFavoriteHandler.isMax()) {
                return@withContext FetchState.IdleState
            }
            // The handler's boolean becomes DoneState on true and a plain ErrorState on false.
            if (vodFavoriteHandler.addFavorite(favItemMapper.map(favoriteItemDTO))) {
                FetchState.DoneState
            } else {
                FetchState.ErrorState()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "add fav exception ${e.message}")
            // Thrown failures carry code 9999 and the exception message inside LiTVError.
            FetchState.ErrorState(
                liTVError = LiTVError(
                    9999,
                    e.message.toString()
                )
            )
        }
    }

    /**
     * Removes by a bare id string, passed as the handler's seriesIdOrChannelCdnCode argument.
     */
    override suspend fun removeFav(seriesId: String): FetchState = withContext(dispatcher) {
        try {
            val account = liTVAccountHolder.getAccount() ?: return@withContext FetchState.LoadingState
            vodFavoriteHandler.setAccountId(account.accountId)
            if (vodFavoriteHandler.removeFavorite(seriesIdOrChannelCdnCode = seriesId)) {
                FetchState.DoneState
            } else {
                FetchState.ErrorState()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "removeFav exception : ${e.message}, return false")
            FetchState.ErrorState(
                liTVError = LiTVError(
                    9999,
                    e.message.toString()
                )
            )
        }
    }

    /**
     * Removes by the mapped item instead of by id; results follow the same state rules as addFav.
     */
    override suspend fun removeFav(favoriteItemDTO: TytFavoriteVod): FetchState = withContext(dispatcher) {
        try {
            val account = liTVAccountHolder.getAccount() ?: return@withContext FetchState.LoadingState
            vodFavoriteHandler.setAccountId(account.accountId)
            if (vodFavoriteHandler.removeFavorite(favItemMapper.map(favoriteItemDTO))) {
                FetchState.DoneState
            } else {
                FetchState.ErrorState()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "removeFav exception : ${e.message}, return false")
            FetchState.ErrorState(
                liTVError = LiTVError(
                    9999,
                    e.message.toString()
                )
            )
        }
    }

    /**
     * Returns false both when there is no account and on exception, so false does not prove the
     * series is absent.
     */
    override suspend fun hasFavorite(seriesId: String): Boolean = withContext(dispatcher) {
        try {
            val account = liTVAccountHolder.getAccount()
            if (account == null) {
                Log.e(
                    TAG,
                    "hasFavorite seriesId = $seriesId return false, cause by account is null"
                )
                return@withContext false
            }
            Log.e(
                TAG,
                "hasFavorite seriesId = $seriesId, accountId = ${account.accountId}"
            )
            vodFavoriteHandler.setAccountId(account.accountId)
            vodFavoriteHandler.hasFavorite(seriesId)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "read fav with programs exception ${e.message}")
            false
        }
    }

    override suspend fun isMaxLimit(): Boolean = withContext(dispatcher) {
        try {
            // No account or an exception reports true, so callers treat an unknown state as full.
            val account = liTVAccountHolder.getAccount() ?: return@withContext true
            vodFavoriteHandler.setAccountId(account.accountId)
            vodFavoriteHandler.isMax()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "isMaxLimit exception : ${e.message}, return true")
            true
        }
    }

    /**
     * Returns ErrorState for any input list without contacting the handler.
     */
    override suspend fun removeFavorites(onRemoveList: ArrayList<Meta>): FetchState {
        return FetchState.ErrorState()
    }
}
