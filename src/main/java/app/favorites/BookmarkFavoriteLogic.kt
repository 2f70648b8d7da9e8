/*
 * Keeps a list of Meta items and a list of content-type categories, and publishes filtered views
 * of them through coroutine flows. loadCategories fetches the categories from the server and puts
 * the default category first. updateMetas stores a new item list and selectCategory changes the
 * selection, and both publish again through emitMetas. emitMetas works out which categories still
 * have matching items, keeps the selection only if it is still offered, and emits either the
 * filtered list or the full list.
 */
package app.favorites

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import api.ApiService
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import contenttype.model.ContentTypeMetaItem

class BookmarkFavoriteLogic(
        private val scope: CoroutineScope,
        private val repository: ApiService,
        private val config: ILiTVConfig
) {
    companion object {
        private const val TAG = "BookmarkFavoriteLogic"
    }

    private val defaultCategory = ContentTypeMetaItem.createAll()

    private val categories = ArrayList<ContentTypeMetaItem>()
    private var metas: List<Meta> = ArrayList()

    private val metasFlow = MutableSharedFlow<List<Meta>>()
    val metasState = metasFlow.asSharedFlow()

    private val selectedCategoryFlow = MutableStateFlow(defaultCategory)
    val selectedCategoryState = selectedCategoryFlow.asStateFlow()

    private val categoriesFlow = MutableSharedFlow<List<ContentTypeMetaItem>>()
    val categoriesState = categoriesFlow.asSharedFlow()

    suspend fun loadCategories() {
        // Returns early once categories are loaded. A failed or empty fetch leaves the list empty,
        // so the next call queries the server again.
        if (categories.isNotEmpty()) return
        try {
            categories.clear()
            val serverCategoryList = repository.execute(config.getFinoURL()) as ArrayList<ContentTypeMetaItem>
            Log.e(TAG, "contentTypeMetaApi serverCategoryList = $serverCategoryList")
            if (serverCategoryList.isNotEmpty()) {
                // The default category is added only when the server returns at least one
                // category, and it is always placed first.
                categories.add(defaultCategory)
                categories.addAll(serverCategoryList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(TAG, "contentTypeMetaApi exception : ${e.message}")
        }
    }

    fun selectCategory(category: ContentTypeMetaItem) {
        scope.launch {
            selectedCategoryFlow.emit(category)
            // Runs the filter again on the stored list, so observers get the items that match the
            // new selection.
            emitMetas(metas)
        }
    }

    /**
     * Null and empty input are handled the same way: the stored list is cleared, the selection
     * goes back to the default, and an empty category list is emitted.
     */
    fun updateMetas(list: List<Meta>?) {
        if (!list.isNullOrEmpty()) {
            metas = list
            emitMetas(list)
        } else {
            metas = emptyList()
            emitMetas(emptyList())
        }
    }

    private fun emitMetas(list: List<Meta>) {
        scope.launch {
            if (list.isEmpty()) {
                selectedCategoryFlow.emit(defaultCategory)
                categoriesFlow.emit(ArrayList())
                metasFlow.emit(list)
                return@launch
            }
            // The selection is read when the coroutine runs, not when emitMetas was called.
            val currentCategory = selectedCategoryState.value
            if (currentCategory == defaultCategory) {
                categoriesFlow.emit(buildCategories(list))
                selectedCategoryFlow.emit(defaultCategory)
                metasFlow.emit(list)
                return@launch
            }
            // An item matches when its content_type equals the selected contentType, or when the
            // selected contentType is "All" and the item is not VOD.
            val filteredMetas = list.filter {
                Log.e(TAG, "filtering scanContentType = ${it.content_type}, currentCategoryContentType = ${currentCategory.contentType}, isVod = ${it.isVod}")
                when {
                    it.content_type == currentCategory.contentType -> true
                    currentCategory.contentType == "All" && !it.isVod -> true
                    else -> false
                }
            }
            val newCategories = buildCategories(list)
            categoriesFlow.emit(newCategories)
            // If no item matches the selected category anymore, buildCategories leaves it out, so
            // the selection falls back to the default and the full list is shown.
            if (newCategories.contains(currentCategory)) {
                selectedCategoryFlow.emit(currentCategory)
                metasFlow.emit(ArrayList(filteredMetas))
            } else {
                selectedCategoryFlow.emit(defaultCategory)
                metasFlow.emit(ArrayList(list))
            }
        }
    }

    /**
     * Keeps each loaded category, in loaded order, that at least one item matches by the same rule
     * as the filter. Example: with loaded categories "movie" and "news" and only "news" items, the
     * result is the default followed by "news".
     */
    private fun buildCategories(list: List<Meta>): ArrayList<ContentTypeMetaItem> {
        val reducedCategories = ArrayList<ContentTypeMetaItem>()
        categories.forEach { category ->
            list.any {
                Log.e(TAG, "filtering scanContentType = ${it.content_type}, currentCategoryContentType = ${category.contentType}, isVod = ${it.isVod}, ${it.title}")
                when {
                    it.content_type == category.contentType -> true
                    category.contentType == "All" && !it.isVod -> true
                    else -> false
                }
            }.let { exist ->
                if (exist) {
                    reducedCategories.add(category)
                }
            }
        }
        // distinct
        val distinctItems = HashSet<String?>()
        // HashSet.add returns false for a contentType it has already seen, so only the first
        // category with each contentType is kept.
        val distinctList = reducedCategories.filter { distinctItems.add(it.contentType) }
        val newCategories = ArrayList(distinctList)
        // If no category matched, or nothing was loaded, the result is just the default, so the
        // default is always offered.
        if (!reducedCategories.contains(defaultCategory)) {
            newCategories.add(0, defaultCategory)
        }
        return newCategories
    }
}
