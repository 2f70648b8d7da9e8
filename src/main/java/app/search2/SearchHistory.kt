/*
 * Holds a list of search strings that Gson reads and writes under the search_history key.
 */
package app.search2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SearchHistory : Serializable {

    //search_history
    @SerializedName("search_history")
    val searchHistory = ArrayList<String>()
}
