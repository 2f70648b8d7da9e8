/*
 * Loads the content types the remote filter configuration allows, fetches and caches programs for
 * a chosen content type, then filters and sorts them on the client and publishes the result on a
 * shared flow. loadContentTypes must be collected first, because it fills contentFilterMap, which
 * getFilteredPrograms reads. searchProgramByContentType must fill programCache before
 * onFilterMapChange can work. Filter changes that arrive while a search is running are parked in
 * the pending fields and applied when the search ends. Each new filter or search cancels the
 * previous filterJob, so only the latest request emits a result.
 */
package com.normedex.tyt.tv.page.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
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
import contenttype.ContentTypeApi
import dagger.hilt.android.lifecycle.HiltViewModel
import app.normedex.ErrorMapper as LiTVErrorFactory
import javax.inject.Inject
import javax.inject.Named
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
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import rules.LiTVRuleUtils

@HiltViewModel
class TvFragmentFilterVM @Inject constructor(
    @Named("IOCoroutineDispatcher") private val dispatcher: CoroutineDispatcher,
    private val liTVRuleUtils: LiTVRuleUtils,
    private val contentTypeApi: ContentTypeApi,
    private val filterApi: ContentFilterApi,
    private val searchProgramApi: SearchProgramRepository,
    private val getMenuApi: GetMenuApi,
    private val litvConfig: ILiTVConfig,
    liTVErrorFactory: LiTVErrorFactory,
) : BaseViewModel(liTVErrorFactory) {
    /**
     * Main-thread scope used only by onError, so an error raised on a background thread can still
     * be posted to the LiveData.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val errorLiveData = MutableLiveData<LiTVError>()

    /**
     * Created with default arguments, so it has no replay: a collector that subscribes after an
     * emission does not see that list.
     */
    private val filteredProgramFlow = MutableSharedFlow<List<ProgramDTO>>()

    private val readOnlyProgramFlow: SharedFlow<List<ProgramDTO>> = filteredProgramFlow.asSharedFlow()

    /**
     * Keyed by the contentType string. searchProgramByContentType writes it and onFilterMapChange
     * reads it; entries are never removed.
     */
    private val programCache = HashMap<String, ArrayList<ProgramDTO>>()
    /**
     * The SupervisorJob keeps one failed filterJob from cancelling the scope, so later searches
     * can still launch here on the injected dispatcher.
     */
    private val searchScope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Receives the LiTVError chosen by ExceptionHandlerImpl, so it carries errors rather than
     * program lists.
     */
    private val searchResultLiveData = MutableLiveData<Any>()

    /***  filter logic client part ***/
    private var contentFilterMap = LinkedTreeMap<String, ArrayList<ExtentionDTO>>()

    /**
     * This and pendingContentType are applied only when both are non-null. A later change
     * overwrites an earlier one, so only the newest parked change runs.
     */
    private var pendingFilterMap : LinkedHashMap<String, ExtentionDTO>? = null

    private var pendingContentType : ContentTypeDTO? = null

    /**
     * Stays true from the start of searchProgramByContentType until its programs are cached or the
     * fetch fails. While it is true, onFilterMapChange only records its arguments.
     */
    private var searching = false

    // 定義 getErrorLiveData 方法
    fun getErrorLiveData(): MutableLiveData<LiTVError> {
        return errorLiveData
    }

    fun getSearchResultLiveData(): MutableLiveData<Any> {
        return searchResultLiveData
    }

    // filter 與 search program 都在 filterJob 裡處理
    fun cancelFilterJob()
    {
        Log.c(
            TvFragmentFilterVM::class.java.simpleName,
            " filterJob cancel(), isActive = ${filterJob?.isActive}, isCompleted = ${filterJob?.isCompleted}, isCancelled = ${filterJob?.isCancelled}"
        )
        // Cancelling stops the job only at a suspension point. The filter and sort code has none,
        // so a running filter pass still finishes its work and stops at emit.
        filterJob?.cancel()
    }

    /**
     * Turns a failure into a value on the search-result LiveData. A LiTVError is posted as it is,
     * an ApiException is unwrapped to its liTVError, and any other exception becomes error 9999.
     */
    private class ExceptionHandlerImpl(private val vm: TvFragmentFilterVM, private val errorFactory: LiTVErrorFactory) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            when (exception) {
                is LiTVError -> {
                    vm.getSearchResultLiveData().value = exception
                }
                is ApiException -> {
                    vm.getSearchResultLiveData().value = exception.liTVError
                }
                else -> {
                    vm.getSearchResultLiveData().value = errorFactory.toError(9999)
                }
            }
        }
    }
    /**
     * Shared by onFilterMapChange and searchProgramByContentType, so a new request from either one
     * cancels the other's running work.
     */
    private var filterJob : Job? = null
    private val exceptionHandler = ExceptionHandlerImpl(this, liTVErrorFactory)

    override fun onError(error: LiTVError) {
        scope.launch {
            this@TvFragmentFilterVM.getErrorLiveData().value = error
        }
    }

    /**
     * Fetches the menu of groupId and returns its first item whose menuId matches. It returns null
     * when nothing matches, when any step of the response is null, or when any Exception is
     * thrown.
     */
    suspend fun getMenuItem(groupId: String, menuId: String) : MenuItemDTO? {
        return withContext(Dispatchers.Main)
        {
            try {
                val item = getMenuApi.execute(litvConfig.getCCCServiceURL(), groupId)?.data?.items?.firstOrNull { it.menuId == menuId }
                    ?: return@withContext null

                Log.c(
                    TvFragmentFilterVM::class.java.simpleName,
                    "getMenuItem ($groupId, $menuId), findedMenuItem = ${item}"
                )

                item
            }
            catch(_: Exception)
            {
                null
            }
        }
    }

    /**
     * Cold flow: nothing runs until it is collected, and each collection fetches again. Because of
     * flowOn, the upstream work runs on the injected dispatcher.
     */
    fun loadContentTypes() : Flow<List<ContentTypeDTO>> {
        return flow<List<ContentTypeDTO>> {
            val contentTypeList = contentTypeApi.getContentTypes()

            if (contentTypeList.isNullOrEmpty()) {
                // A null or empty list reaches the collector as an ApiException carrying error
                // 5007.
                throw ApiException(errorMapper.toError(5007))
            }

            // Must come before getFilteredPrograms or onFilterMapChange runs, because both depend
            // on this map.
            contentFilterMap = filterApi.execute(litvConfig.getContentFilterURL())

                val filteredContentType = liTVRuleUtils.filterContentTypes(
                    contentTypeList,
                    contentFilterMap
                )

            Log.e(
                TvFragmentFilterVM::class.java.simpleName,
                " loadContentTypeApi filterContentType  = $filteredContentType"
            )

            emit(filteredContentType)
        }.flowOn(dispatcher)
    }

    /**
     * Emits the filter and sort entries configured for this content type. It fails with error 5006
     * if loadContentTypes has not filled the map yet or the map has no such key.
     */
    fun getFilteredPrograms(contentType: ContentTypeDTO) : Flow<List<ExtentionDTO>> {
        return  flow<List<ExtentionDTO>> {
            Log.e(
                TvFragmentFilterVM::class.java.simpleName,
                "contentType =  ${contentType.contentType}"
            )
            Log.e(
                TvFragmentFilterVM::class.java.simpleName,
                "contentFilter = ${contentFilterMap.toString()}"
            )

            val contentFilter = contentFilterMap.get(contentType.contentType)
            contentFilter ?: throw ApiException(errorMapper.toError(5006))

            Log.e(
                TvFragmentFilterVM::class.java.simpleName,
                "emit contentFilter = $contentFilter"
            )

            emit(contentFilter)
        }.flowOn(dispatcher)
    }

    /**
     * Runs the client-side filter and sort over the cached programs of contentType, using the
     * entries the user has selected.
     */
    fun onFilterMapChange(contentType : ContentTypeDTO, filterMap : LinkedHashMap<String, ExtentionDTO>)  {
        // 搜尋中先記下最新的條件，等搜尋完成後再套用
        if(searching)
        {
            Log.c(
                TvFragmentFilterVM::class.java.simpleName,
                " onFilterMapChange isSearching ${searching}"
            )
            pendingFilterMap = filterMap
            pendingContentType = contentType
            return
        }

        Log.c(
            TvFragmentFilterVM::class.java.simpleName,
            " onFilterMapChange  start "
        )
        // The outer coroutine runs on viewModelScope with exceptionHandler. It cancels the
        // previous job before it starts the new one on searchScope.
        viewModelScope.launch(exceptionHandler) {
            cancelFilterJob()

            Log.c(
                TvFragmentFilterVM::class.java.simpleName,
                " onFilterMapChange  filterJob cancel and start new scope "
            )
            filterJob = searchScope.launch(coroutineExceptionHandler) {

                val startTime = System.currentTimeMillis()

                // Error 5005 covers both a content type that was never searched and one whose
                // search returned no programs.
                val programList = programCache.get(contentType.contentType)
                    ?: throw ApiException(errorMapper.toError(5005))
                if (programList.isEmpty()) {
                    throw ApiException(errorMapper.toError(5005))
                }

                // A program is kept only if every entry matches. Entries pass without a check if
                // they are null, are not of type "filter", or have the caption "全部". For the rest,
                // the member named by categoryCondition is read through reflection and its value
                // is tested as text. For example, a value of "20" matches "2019", because
                // containsMatchIn also matches part of a string.
                var filteredList = programList.filter { program ->
                    filterMap.values.all {
                        if (it == null || it.categoryType != "filter" || it.caption == "全部")
                            return@all true

                        val programPropertyName = it.categoryCondition
                        // call(program) passes only the receiver. This works for properties and
                        // for functions without arguments. A missing member or a null result gives
                        // null, and the program is then excluded.
                        val propertyValue = program::class.members.find { member -> member.name == programPropertyName }?.call(program)?.toString()
                        val expectValue = it.value

                        // An empty pattern excludes every program. A pattern that is not a valid
                        // regex throws, and the job fails.
                        !propertyValue.isNullOrEmpty() && expectValue.isNotEmpty() && Regex(expectValue).containsMatchIn(propertyValue)
                    }
                }

                // Only the first "sort" entry is used, and its value names the property to sort
                // by. The sort is ascending on the text form, with nulls first, so numbers sort as
                // strings: "10" comes before "9".
                filterMap.values.find { it != null && it.categoryType == "sort" }?.let { sort ->
                    val property = sort?.value
                    filteredList = filteredList.sortedWith { a, b ->
                        val propertyA =
                            a::class.members.find { it.name == property }?.call(a)?.toString()
                        val propertyB =
                            b::class.members.find { it.name == property }?.call(b)?.toString()
                        return@sortedWith compareValues(propertyA, propertyB)
                    }
                }

                Log.i(
                    TvFragmentFilterVM::class.java.simpleName,
                    " emit  filteredProgramDTOsSharedFlow, spend time = ${System.currentTimeMillis() - startTime}"
                )
                filteredProgramFlow.emit(filteredList)
                // Called only after a filtered list has been emitted, so every successful filter
                // pass triggers a sync.
                searchProgramApi.syncData()
            }
        }
    }

    /**
     * searching is set before the launch, so filter changes made right after this call are parked
     * rather than run against a cache that is not filled yet.
     */
    fun searchProgramByContentType(contentType : ContentTypeDTO, filterMap : LinkedHashMap<String, ExtentionDTO>) {
        cancelFilterJob()

        searching = true

        val startTime = System.currentTimeMillis()
        Log.e(
            TvFragmentFilterVM::class.java.simpleName,
            " vm filterJob cancel"
        )
        filterJob = searchScope.launch(coroutineExceptionHandler) {
            searching = true
            Log.e(
                TvFragmentFilterVM::class.java.simpleName,
                " vm start search program"
            )

            // Cache hit: the fetch is skipped and the filter is applied straight away. A parked
            // change takes priority over the arguments of this call.
            programCache?.get(contentType.contentType)?.let {
                Log.c(
                    TvFragmentFilterVM::class.java.simpleName,
                    " vm receive memory program size = ${it.size}"
                )
                Log.b(
                    TvFragmentFilterVM::class.java.simpleName,
                    " api response time = ${System.currentTimeMillis()-startTime}"
                )
                programCache.put(contentType.contentType, it)
                searching = false
                if(pendingContentType != null && pendingFilterMap != null)
                    onFilterMapChange(contentType = pendingContentType!!, pendingFilterMap!!)
                else
                    onFilterMapChange(contentType = contentType, filterMap)

                // Cleared only after onFilterMapChange has received the values, so the parked
                // change is not lost.
                pendingContentType = null
                pendingFilterMap = null
                return@launch
            }

            // Cache miss: the programs are fetched for this content type under the fixed group
            // "root".
            val param = SearchProgramRepository.SearchProgramParam.Builder()
                .url(litvConfig.getCCCServiceURL())
                .contentType(contentType.contentType)
                .groupId("root")
                .build()
            Log.e(
                TvFragmentFilterVM::class.java.simpleName,
                " vm start search program repo"
            )
            // A null result becomes an empty list, which onFilterMapChange then reports as error
            // 5005. A failure clears searching before the rethrow, so later filter changes are not
            // parked forever.
            val list = try {
                searchProgramApi.searchProgram(param).orEmpty()
            } catch (e: Exception) {
                searching = false
                throw e
            }

            Log.e(
                TvFragmentFilterVM::class.java.simpleName,
                " vm receive searchProgram, size = ${list.size}"
            )
            // Copied into an ArrayList because that is the value type the cache holds.
            val programs = ArrayList<ProgramDTO>(list)

            Log.b(
                TvFragmentFilterVM::class.java.simpleName,
                " api response time = ${System.currentTimeMillis()-startTime}"
            )
            programCache.put(contentType.contentType, programs)
            searching = false
            if(pendingContentType != null && pendingFilterMap != null)
                onFilterMapChange(contentType = pendingContentType!!, pendingFilterMap!!)
            else
                onFilterMapChange(contentType = contentType, filterMap)

            pendingContentType = null
            pendingFilterMap = null
        }

    }

    fun getReadOnlyProgramFlow() = readOnlyProgramFlow

    override fun onCleared() {
        super.onCleared()
        cancelFilterJob()
        // After this, searchScope can no longer launch, so the view model must not be reused for
        // searches.
        searchScope.cancel()
    }

    /**
     * Fetches by category and group and emits the server result as it is, without the cache and
     * without any client filtering. Clearing searching lets the next filter change run at once.
     */
    fun searchProgramByMenuItem(menuItem: MenuItemDTO)
    {
        cancelFilterJob()

        searching = false

        viewModelScope.launch(){
            val categoryId = liTVRuleUtils.getCategoryId(menuItem)

            val groupId = liTVRuleUtils.getGroupId(menuItem)

            Log.c(
                TvFragmentFilterVM::class.java.simpleName,
                "searchProgram categoryId = ${categoryId}, groupId = $groupId"
            )

            val param : SearchProgramRepository.SearchProgramParam = SearchProgramRepository.SearchProgramParam.Builder()
                .url(litvConfig.getCCCServiceURL())
                .categoryId(categoryId)
                .groupId(groupId)
                .contentType(menuItem.contentType)
                .build()
            // A null result becomes an empty list, so collectors still receive an emission.
            val list = searchProgramApi?.searchProgram(param) ?: arrayListOf<ProgramDTO>()

            filteredProgramFlow.emit(list)
        }
    }
}
