/*
 * Turns a map of filter keys and values into a URL query string that always ends with page and
 * page_size. buildQuery chooses the rules: when the FilterItem has filter options it uses
 * buildFilterQuery, otherwise it uses its own fallback. Each append checks whether the builder is
 * still empty to choose "?" or "&", so the result always starts with "?". Parameters appear in the
 * map's iteration order.
 */
package app.filter

import app.filter.model.FilterItem
import app.filter.model.FilterOption

object FilterQueryBuilder {
    /**
     * Keys matching an option with type "filter" get array syntax, with "_" splitting one value
     * into several. Other keys get scalar syntax, except topic and topic_id. For example,
     * {genre:"1_2"} with a genre filter option, page 1 and size 20 gives
     * "?genre[]=1&genre[]=2&page=1&page_size=20".
     */
    private fun buildFilterQuery(
        filterMap: HashMap<String?, String?>,
        filterOptions: ArrayList<FilterOption>,
        page: Int,
        pageSize: Int,
    ): String {
        val queryParam = StringBuilder()
        for ((key, orderValue) in filterMap) {
            // Null or empty values add no parameter at all.
            if (!orderValue.isNullOrEmpty()) {
                val find =
                    filterOptions.find { it.attributeName == key && it.type == "filter" }
                if (find == null) {
                    // topic and topic_id always use array syntax, even without a matching option.
                    if (key == "topic" || key == "topic_id") {
                        if (queryParam.isEmpty()) {
                            queryParam.append("?$key[]=$orderValue")
                        } else {
                            queryParam.append("&$key[]=$orderValue")
                        }
                    } else {
                        if (queryParam.isEmpty()) {
                            queryParam.append("?$key=$orderValue")
                        } else {
                            queryParam.append("&$key=$orderValue")
                        }
                    }
                } else {
                    // Without "_" the whole value becomes a single array entry.
                    if (orderValue.contains("_")) {
                        val strings = orderValue.split("_")
                        strings.forEach {
                            if (queryParam.isEmpty()) {
                                queryParam.append("?$key[]=$it")
                            } else {
                                queryParam.append("&$key[]=$it")
                            }
                        }
                    } else {
                        if (queryParam.isEmpty()) {
                            queryParam.append("?$key[]=$orderValue")
                        } else {
                            queryParam.append("&$key[]=$orderValue")
                        }
                    }
                }
            }
        }
        // Paging is added last on both paths, so an empty map gives "?page=1&page_size=20".
        if (queryParam.isEmpty()) {
            queryParam.append("?page=${page}&page_size=${pageSize}")
        } else {
            queryParam.append("&page=${page}&page_size=${pageSize}")
        }
        return queryParam.toString()
    }

    fun buildQuery(
        filterMap: HashMap<String?, String?>,
        filterItem: FilterItem?,
        page: Int,
        pageSize: Int,
    ): String {
        // A null filterItem or null options list becomes an empty list and selects the fallback
        // below.
        val filterOptions = filterItem?.filterOptions ?: arrayListOf()
        if (filterOptions.isNotEmpty()){
            return buildFilterQuery(filterMap,filterOptions,page,pageSize)
        }else{
            // sort and content_type are read up front and skipped in the loop, so they come after
            // all other keys as scalar parameters whatever the map order.
            val sortValue = filterMap["sort"]
            val contentTypeValue = filterMap["content_type"]
            val queryParam = StringBuilder()
            // Every other non-empty key uses array syntax. For example, {sort:"new", region:"x_y"}
            // with page 2 and size 30 gives "?region[]=x&region[]=y&sort=new&page=2&page_size=30".
            for ((key, orderValue) in filterMap) {
                if (key != "sort" && key != "content_type") {
                    if (!orderValue.isNullOrEmpty()) {
                        if (orderValue.contains("_")) {
                            val strings = orderValue.split("_")
                            strings.forEach {
                                if (queryParam.isEmpty()) {
                                    queryParam.append("?$key[]=$it")
                                } else {
                                    queryParam.append("&$key[]=$it")
                                }
                            }
                        } else {
                            if (queryParam.isEmpty()) {
                                queryParam.append("?$key[]=$orderValue")
                            } else {
                                queryParam.append("&$key[]=$orderValue")
                            }
                        }
                    }
                }
            }
            if (!sortValue.isNullOrEmpty()) {
                if (queryParam.isEmpty()) {
                    queryParam.append("?sort=$sortValue")
                } else {
                    queryParam.append("&sort=$sortValue")
                }
            }
            if (!contentTypeValue.isNullOrEmpty()) {
                if (queryParam.isEmpty()) {
                    queryParam.append("?content_type=$contentTypeValue")
                } else {
                    queryParam.append("&content_type=$contentTypeValue")
                }
            }
            if (queryParam.isEmpty()) {
                queryParam.append("?page=${page}&page_size=${pageSize}")
            } else {
                queryParam.append("&page=${page}&page_size=${pageSize}")
            }
            return queryParam.toString()
        }
    }
}
