package app.filter4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.epg.ConfigApi
import app.normedex.ErrorMapper
import app.rules.RuleUtils
import app.ui.BaseViewModel
import com.google.gson.internal.LinkedTreeMap
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.GetMenuApi
import com.normedex.lib.api.ccc.obj.ContentTypeDTO
import com.normedex.lib.api.ccc.obj.MenuItemDTO
import com.normedex.lib.api.ccc.obj.ProgramDTO
import com.normedex.lib.api.ccc.repo.SearchProgramRepository
import com.normedex.lib.api.filter.ContentFilterApi
import com.normedex.lib.api.filter.obj.ExtentionDTO
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Holds the program list for the TV filter screen. searchProgram fills a per-content-type cache,
 * and onFilterMapChange filters and sorts that cache in memory. Results reach the UI through
 * programFlow, and errors through the two LiveData fields. loadContentTypes must be collected
 * before loadContentFilter, because it fills the filter map that loadContentFilter reads.
 */
class TvFragmentFilterViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val filterHelper: RuleUtils,
    private val contentTypeRepo: ConfigApi,
    private val contentFilterApi: ContentFilterApi,
    private val searchProgramRepository: SearchProgramRepository,
    private val getMenuApi: GetMenuApi,
    private val config6: ILiTVConfig,
    errorMapper: ErrorMapper
) : BaseViewModel(errorMapper) {
    companion object {
        private const val TAG = "TvFragmentFilterVM"
        private const val FILTER = "filter"
        private const val SORT = "sort"
    }

    /**
     * Holds whichever job ran last, whether a search or a filter pass, so one cancelFilterJob call
     * stops either kind.
     */
    private var filterJob: Job? = null

    /**
     * Set to true inside the search coroutine and back to false when the cache is ready;
     * onFilterMapChange checks it to decide whether to defer.
     */
    private var searching = false

    // A filter change that arrives while a search is running is kept here and applied afterwards
    private var pendingContentType: ContentTypeDTO? = null
    /**
     * Only the latest deferred pair is kept, because each new change while searching overwrites
     * both fields.
     */
    private var pendingFilterMap: LinkedHashMap<String, ExtentionDTO>? = null

    /**
     * errorLiveData is fed by onError, while exceptionLiveData is fed by exceptionHandler2.
     */
    val errorLiveData = MutableLiveData<LiTVError>()
    val exceptionLiveData = MutableLiveData<LiTVError>()

    /**
     * Posts through mainScope because a LiveData value must be set on the main thread.
     */
    override fun onError(error: LiTVError) {
        mainScope.launch {
            errorLiveData.value = error
        }
    }

    /**
     * Does nothing when no job has been started yet.
     */
    fun cancelFilterJob() {
        Log.c(TAG, " filterJob cancel(), isActive = ${filterJob?.isActive}, isCompleted = ${filterJob?.isCompleted}, isCancelled = ${filterJob?.isCancelled}")
        filterJob?.cancel()
    }

    /**
     * Returns null when the group has no items, when no item has the requested menuId, or when the
     * call throws, since any exception is swallowed.
     */
    suspend fun findMenuItem(messageMenuGroupId: String, messageMenuItemId: String) : MenuItemDTO? {
        return withContext(Dispatchers.Main) {
            try {
                val menuDTO = getMenuApi.execute(config6.getCCCServiceURL(), messageMenuGroupId)
                menuDTO?.data?.items?.takeIf { it.isNotEmpty() }?.find {
                    it.menuId == messageMenuItemId
                }?.let {
                    Log.c(TAG, "getMenuItem ($messageMenuGroupId, $messageMenuItemId), findedMenuItem = $it")
                    return@withContext it
                }
            } catch (e: Exception) {

            }
            return@withContext null
        }
    }

    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * With no replay or buffer, emit suspends until current collectors take the list, and a list
     * emitted while nothing collects is lost.
     */
    private val programFlowSource = MutableSharedFlow<List<ProgramDTO>>()

    val programFlow = programFlowSource.asSharedFlow()

    /**
     * With a SupervisorJob, a failed search or filter job does not cancel this scope, so later
     * launches still run until onCleared cancels it.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + ioDispatcher)

    /**
     * Fails with the mapped error when the config list is null or empty. Otherwise it replaces
     * contentFilterMap with the server's filter definitions and emits only the content types that
     * filterByContentTypes keeps. The fetches run on ioDispatcher.
     */
    fun loadContentTypes(): Flow<List<ContentTypeDTO>> {
        return flow<List<ContentTypeDTO>> {
            val contentTypeDTOList = contentTypeRepo.fetchConfig()
            if (contentTypeDTOList.isNullOrEmpty()) {
                throw ApiException(errorMapper.toError(5007))
            }
            contentFilterMap = contentFilterApi.execute(
                config6.getContentFilterURL()
            ) as LinkedTreeMap<String, ArrayList<ExtentionDTO>>
            @Suppress("UNCHECKED_CAST")
            val filterContentType = filterHelper.filterByContentTypes(contentTypeDTOList, contentFilterMap) as List<ContentTypeDTO>
            Log.e(TAG, " loadContentTypeApi filterContentType  = $filterContentType")
            emit(filterContentType)
        }.flowOn(ioDispatcher)
    }

    /**
     * Looks up the filter list by the content type key. It throws the mapped error when the key is
     * absent, which includes the case where loadContentTypes has not run yet.
     */
    fun loadContentFilter(contentType: ContentTypeDTO): Flow<ArrayList<ExtentionDTO>> {
        return flow<ArrayList<ExtentionDTO>> {
            Log.e(TAG, "contentType =  ${contentType.contentType}")
            Log.e(TAG, "contentFilter = $contentFilterMap")
            val filters = contentFilterMap[contentType.contentType]
            if (filters == null) {
                throw ApiException(errorMapper.toError(5006))
            }
            Log.e(TAG, "emit contentFilter = $filters")
            emit(filters)
        }.flowOn(ioDispatcher)
    }

    /**
     * When a search is running, stores the change and returns. Otherwise it cancels the current
     * job and starts a filter pass on ioScope over the cached programs for this content type.
     */
    fun onFilterMapChange(contentType: ContentTypeDTO, filterMap: LinkedHashMap<String, ExtentionDTO>) {
        if (searching) {
            Log.c(TAG, " onFilterMapChange isSearching $searching")
            pendingFilterMap = filterMap
            pendingContentType = contentType
            return
        }
        Log.c(TAG, " onFilterMapChange  start ")
        viewModelScope.launch(exceptionHandler2) {
            cancelFilterJob()
            Log.c(TAG, " onFilterMapChange  filterJob cancel and start new scope ")
            filterJob = ioScope.launch(exceptionHandler) {
                val filterStartTime = System.currentTimeMillis()
                // The cache must already hold programs from searchProgram; a missing entry and an
                // empty list fail the same way.
                val oldProgramDTOs = programsByContentType[contentType.contentType]
                if (oldProgramDTOs == null) {
                    throw ApiException(errorMapper.toError(5005))
                }
                if (oldProgramDTOs.isEmpty()) {
                    throw ApiException(errorMapper.toError(5005))
                }
                val filteredProgramDTOs = ArrayList<ProgramDTO>()
                // A program is kept only if it passes every FILTER entry. Null entries, entries of
                // other category types and entries with the fixed caption are ignored. For
                // example, with two FILTER entries, a program matching the first but with an empty
                // field for the second is dropped at the break.
                for (programDTO in oldProgramDTOs) {
                    var conditionMatched = true
                    for (filterEntry in filterMap.entries) {
                        val filter = filterEntry.value
                        if (filter?.categoryType == FILTER &&
                            filter.caption != "全部") {
                            val field = filterHelper.getFieldValue(programDTO, filter.categoryCondition)
                            val regMatch = filter.value
                            // The match is a partial regex search, so the pattern "drama" keeps
                            // the field "drama, comedy". An empty pattern rejects the program
                            // rather than matching everything.
                            if (field.isNullOrEmpty() ||
                                regMatch.isEmpty() ||
                                !Regex(regMatch).containsMatchIn(field)) {
                                conditionMatched = false
                                break
                            }
                        }
                    }
                    if (conditionMatched) {
                        filteredProgramDTOs += programDTO
                    }
                }
                var filteredProgramDTOs3: List<ProgramDTO> = filteredProgramDTOs
                // Only the first SORT entry counts, and its value names the field to sort by.
                // Without one, the filtered order matches the cache order.
                val filterExt = filterMap.entries.find { it.value?.categoryType == SORT }?.value
                filterExt?.
                apply {
                    filteredProgramDTOs3 = filteredProgramDTOs.sortedWith(ProgramSortComparator(this))
                }
                Log.i(TAG, " emit  filteredProgramDTOsSharedFlow, spend time = ${System.currentTimeMillis() - filterStartTime}")
                // The list is emitted before syncData is called, so collectors see results without
                // waiting for the sync.
                programFlowSource.emit(filteredProgramDTOs3)
                searchProgramRepository.syncData()
            }
        }
    }

    /**
     * Keyed by the nullable contentType string, so a content type without a key shares one null
     * slot.
     */
    private val programsByContentType = HashMap<String?, ArrayList<ProgramDTO>>()
    private var contentFilterMap = LinkedTreeMap<String, ArrayList<ExtentionDTO>>()
    fun searchProgram(contentType: ContentTypeDTO,
                      extensionsFilterMap: LinkedHashMap<String, ExtentionDTO>) {
        // Clears the searching flag before the new job starts, so a filter change arriving in that
        // gap is applied at once and not deferred.
        cancelFilterJob()
        searching = false
        val searchStartTime = System.currentTimeMillis()
        Log.e(TAG, " vm filterJob cancel")
        filterJob = ioScope.launch {
            // On a cache hit the stored list is reused. On a miss the repository is queried under
            // the root group, and a null result is cached as an empty list, which makes the next
            // filter pass fail.
            val oldProgramDTOs = programsByContentType[contentType.contentType]
            searching = true
            Log.e(TAG, " vm start search program")
            if (oldProgramDTOs != null) {
                Log.c(TAG, " vm receive memory program size = ${oldProgramDTOs.size}")
                val now2 = System.currentTimeMillis()
                Log.b(TAG, " api response time = ${now2 - searchStartTime}")
                programsByContentType[contentType.contentType] = oldProgramDTOs
            } else {
                val builder = SearchProgramRepository.SearchProgramParam.Builder()
                val param = builder.url(config6.getCCCServiceURL())
                    .contentType(contentType.contentType!!)
                    .groupId("root")
                    .build()
                Log.e(TAG, " vm start search program repo")
                val programDTOs = searchProgramRepository.searchProgram(param) ?: ArrayList()
                Log.e(TAG, " vm receive searchProgram, size = ${programDTOs.size}")
                val oldProgramDTOs2 = ArrayList(programDTOs)
                val now2 = System.currentTimeMillis()
                Log.b(TAG, " api response time = ${now2 - searchStartTime}")
                programsByContentType[contentType.contentType] = oldProgramDTOs2
            }
            searching = false
            // A deferred pair takes the place of this call's filter map. If pendingContentType is
            // set but pendingFilterMap is null, the inner let yields null and the elvis falls back
            // to this call's arguments.
            pendingContentType?.let { pendingContentType ->
                pendingFilterMap?.let { pendingFilterMaps ->
                    onFilterMapChange(pendingContentType, pendingFilterMaps)
                }
            } ?: onFilterMapChange(contentType, extensionsFilterMap)
            // Both pending fields are cleared whether or not they were used.
            pendingContentType =  null
            pendingFilterMap = null
        }
    }

    /**
     * Sorts ascending by the field named in the sort entry's value. compareValues puts null fields
     * first, and string values compare by character, so "10" sorts before "9".
     */
    private inner class ProgramSortComparator(private val filterExt: ExtentionDTO) : Comparator<ProgramDTO> {
        override fun compare(p0: ProgramDTO, p1: ProgramDTO): Int {
            val sortField = filterExt.value
            val p0 = filterHelper.getFieldValue(p0, sortField)
            val p1 = filterHelper.getFieldValue(p1, sortField)
            return compareValues(p0, p1)
        }
    }

    // Reports failures of the filter scope through exceptionLiveData
    private val exceptionHandler2 = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        // Handles failures of the outer viewModelScope coroutine in onFilterMapChange. Failures
        // inside the ioScope filter job go to exceptionHandler instead. An ApiException is
        // unwrapped to its liTVError, and anything else becomes the generic mapped error.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is LiTVError) {
                exceptionLiveData.value = exception
            } else {
                if (exception is ApiException) {
                    exceptionLiveData.value = exception.liTVError
                } else {
                    exceptionLiveData.value = errorMapper.toError(9999)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelFilterJob()
        // After this call ioScope is cancelled, so any later launch on it never runs.
        ioScope.cancel()
    }

    /**
     * Queries by menu item directly and emits the raw result, bypassing the cache and all filters.
     * Its job runs on viewModelScope and is not stored in filterJob, so cancelFilterJob cannot
     * stop it. Pending changes are left in place.
     */
    fun searchByMenuItem(menuItem: MenuItemDTO) {
        cancelFilterJob()
        searching = false
        viewModelScope.launch {
            val categoryId = filterHelper.getCMenuId(menuItem)
            val groupId = filterHelper.getGOrFMenuId(menuItem)
            Log.c(TAG, "searchProgram categoryId = ${categoryId}, groupId = ${groupId}")
            val builder = SearchProgramRepository.SearchProgramParam.Builder()
            val param = builder.url(config6.getCCCServiceURL())
                .categoryId(categoryId)
                .groupId(groupId)
                .contentType(menuItem.contentType)
                .build()
            val programDTOs = searchProgramRepository.searchProgram(param)
            // A null repository result is emitted as an empty list, so collectors always receive a
            // list.
            programFlowSource.emit(programDTOs ?: ArrayList())
        }
    }
}
