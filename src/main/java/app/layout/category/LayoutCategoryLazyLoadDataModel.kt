/*
 * Loads a category-filtered list of metas page by page and reports each result to one listener.
 * requestPage fetches the categories on its first call, puts the all entry first if no entry
 * matches it, and picks the entry whose contentType equals type. It then loads page 1. applyFilter
 * switches category and reloads from page 1, and isReady loads the next page until
 * pagination.totalPages is reached. Each load runs in a coroutine on orientationHelper and calls
 * the abstract fetchPage. New metas are appended to cachedMetas, and the listener set by
 * dispatchEvent is notified. currentPage, pageInfo, selectedCategory and cachedMetas are changed
 * both by callers and by these coroutines.
 */
package app.layout.category

import app.filter.model.Pagination
import app.filter.model.TytSimpleProgramListResult
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import contenttype.model.ContentTypeMetaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class LayoutCategoryLazyLoadDataModel(
    private val orientationHelper: CoroutineScope,
    protected val config: ILiTVConfig
) : SubjectFilterController {
    /**
     * Also sets the page size: loadPageInternal asks for 40 items when true and 21 when false.
     */
    private var loading: Boolean = false
    /**
     * Stays null until a page result arrives, so isReady does nothing before the first response or
     * after a reset.
     */
    private var pageInfo: Pagination? = null
    private var dataListener: ((ContentTypeMetaItem, ArrayList<ContentTypeMetaItem>, ArrayList<Meta>?) -> Unit)? = null
    private var startCallback: (() -> Unit)? = null
    /**
     * When empty, the next result replaces this list; when it holds items, new results are merged
     * into it.
     */
    private var cachedMetas: ArrayList<Meta>? = ArrayList()
    protected val isLoading: Boolean
        get() = this.loading
    protected val allCategory: ContentTypeMetaItem = ContentTypeMetaItem.createAll()
    private val categories = ArrayList<ContentTypeMetaItem>()
    private var selectedCategory: ContentTypeMetaItem = allCategory
    private var currentPage: Int = 1
    /**
     * Set only by requestPage, and passed again as the extra argument by applyFilter and isReady.
     */
    private var selectedItem: Any? = null

    open fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    protected fun getPageSize(large: Boolean): Int
    {
        return if (large) 40 else 21
    }

    private fun notifyReset()
    {
        this.dataListener?.invoke(this.allCategory, ArrayList(), ArrayList())
    }

    private fun notifyDataChanged()
    {
        val category = this.selectedCategory ?: return
        this.dataListener?.invoke(category, this.categories, this.cachedMetas)
    }

    override fun dispatchEvent(listener: (ContentTypeMetaItem, ArrayList<ContentTypeMetaItem>, ArrayList<Meta>?) -> Unit)
    {
        this.dataListener = listener
    }

    override fun applyFilter(category: ContentTypeMetaItem)
    {
        // The cache is cleared before loading so the fetched page replaces the old list instead of
        // being merged into it.
        this.cachedMetas?.clear()
        this.currentPage = 1
        this.pageInfo = null
        this.startCallback?.invoke()
        this.selectedCategory = category
        this.orientationHelper.launch {
            // selectedCategory and currentPage are read when the coroutine runs, not when it is
            // launched.
            loadPageInternal(selectedCategory.contentType, currentPage, selectedItem)
        }
    }

    override fun requestPage(type: String, arg: Any?, item: Any?)
    {
        this.selectedCategory = this.allCategory
        this.cachedMetas?.clear()
        this.currentPage = 1
        this.pageInfo = null
        this.orientationHelper.launch {

            // Categories are fetched only once. On later calls selectedCategory stays allCategory
            // whatever type is passed.
            if (categories.isEmpty()) {
                val contentTypeList =fetchCategories(arg) as ArrayList<ContentTypeMetaItem>
                // make sure the "all" category is always offered first
                val firstItem = contentTypeList.firstOrNull {
                    it.label == "全部" || it == allCategory
                }
                if (firstItem == null) {
                    contentTypeList.add(0, allCategory)
                }
                categories.clear()
                categories.addAll(contentTypeList)

                // The first match wins. If nothing matches, allCategory stays selected.
                for (contentType in contentTypeList) {
                    if (contentType.contentType == type) {
                        selectedCategory = contentType
                        break
                    }
                }
            }
            selectedItem = item
            loadPageInternal(selectedCategory.contentType, currentPage, item)
        }
    }

    abstract suspend fun fetchCategories(arg: Any?): Any

    /**
     * The result must be a TytSimpleProgramListResult; any other type fails the cast in
     * loadPageInternal, and the listener is then reset.
     */
    abstract suspend fun fetchPage(categoryType: String, page: Int, pageSize: Int, extra: Any?): Any

    /**
     * Advances currentPage right away, before the load finishes. Example: with totalPages 3, a
     * call at page 1 moves to page 2, launches the load and returns true; a call at page 3 returns
     * false.
     */
    override fun isReady(): Boolean
    {
        val pi = this.pageInfo ?: return false
        if (this.currentPage == pi.totalPages) {
            return false
        }
        this.currentPage++
        this.orientationHelper.launch {
            loadPageInternal(selectedCategory.contentType, currentPage, selectedItem)
        }
        return true
    }

    override fun destroy()
    {
        // Loads already launched still finish, but they notify no one.
        this.dataListener = null
    }

    override fun submitAction(callback: () -> Unit)
    {
        this.startCallback = callback
    }

    private suspend fun loadPageInternal(keyword: String, page: Int, extra: Any?)
    {
        try {
            var categoryType = keyword
            // The all category is sent as an empty string. Any other keyword is replaced by the
            // current selectedCategory's type.
            if (categoryType == this.allCategory.contentType)
            {
                categoryType = ""
            } else {
                categoryType = this.selectedCategory.contentType
            }
            val finalCategoryType = categoryType
            val newPageSize = this.getPageSize(this.loading)
            val simpleListResult = fetchPage(finalCategoryType, page, newPageSize, extra) as TytSimpleProgramListResult
            this.pageInfo = simpleListResult.pagination
            val responseData = simpleListResult.data

            val existingMetas = this.cachedMetas
            // Example: if the cache holds ids a and b and the response has a and c, only c is
            // appended.
            if (existingMetas != null && existingMetas.isNotEmpty()) {

                // keep only the metas that are not cached yet
                val filteredMeta = ArrayList<Meta>()
                for (meta in responseData) {
                    val existing = existingMetas?.firstOrNull {
                        it.content_id == meta.content_id
                    }
                    if (existing == null) {
                        filteredMeta.add(meta)
                    }
                }
                Log.e("LayoutCategoryLazyLoadMetaUIDataModel", "filteredMeta.size = ${filteredMeta.size}, pagination = ${simpleListResult.pagination}")
                existingMetas?.addAll(ArrayList<Meta>(filteredMeta))
                this.notifyDataChanged()
                return
            }

            Log.e("LayoutCategoryLazyLoadMetaUIDataModel", "newMetaList.size = ${responseData.size} without cache, pagination = ${simpleListResult.pagination}")
            // The response list itself becomes the cache, so later pages are appended to it.
            this.cachedMetas = responseData
            this.notifyDataChanged()
        } catch (e: Exception) {
            Log.c("LayoutCategoryLazyLoadMetaUIDataModel", "filter exception ${e.message}")
            // The listener gets allCategory and empty lists, while categories and cachedMetas keep
            // their contents.
            this.notifyReset()
        }
    }

    companion object Companion
}
