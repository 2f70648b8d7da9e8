/*
 * Fetches suggestions for a query from a pattern-search service and maps the returned programs
 * into Meta items. The API client is built lazily on the first search, using the shared coroutine
 * dispatcher. Any exception is logged and the method returns null.
 */
package app.search4

import app.api.factory.ApiFactory
import app.search3.EpgLoader
import coroutine.CoroutineDispatchers
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.SearchByPatternApi
import com.normedex.lib.api.ccc.obj.GetSearchByPatternDTO
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import mapper.ProgramMapper
import mapper.ProgramToMetaMapper

class PatternSearchSuggestion(private val config: ILiTVConfig) : EpgLoader {
    private val api: SearchByPatternApi by lazy {
        ApiFactory.createApi(
                SearchByPatternApi::class.java,
                CoroutineDispatchers.dispatcher()
        )
    }

    override suspend fun search(query: String): ArrayList<Meta>? {
        try {
            Log.i("TytSearchSuggestionVod", "[" + PatternSearchSuggestion::class.java.simpleName + "] search (" + query + ") start")

            // A new mapper is built on each call from the current config.
            val mapper = ProgramMapper(ProgramToMetaMapper(this.config, "p", false))
            // Only the first data entry is read, so an empty data list throws and the method
            // returns null through the catch.
            val programs = (api.execute(config.getCCCServiceURL(), "3.0", query) as GetSearchByPatternDTO)
                    .data[0]
                    .programByPatternDTOs
            Log.e("TytSearchSuggestionVod", "search by pattern result program count = ${programs.size}")
            return ArrayList(
                    mapper.map(programs)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c("TytSearchSuggestionVod", "search by pattern exception = " + e.message)
        }
        return null
    }


    companion object
}
