/*
 * Builds a program section from a search query encoded in the section id. fetchProgram splits the
 * id on underscores and builds a SearchProgramParam for the CCC service from the parts. It then
 * runs the search and maps the first result's programs into a Section, whose name joins a
 * configured content-type label and the result's type name.
 */
package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.SearchProgramApi
import com.normedex.lib.api.ccc.obj.ContentTypeDTO
import com.normedex.lib.api.ccc.repo.SearchProgramRepository.SearchProgramParam
import com.tyt.lib.api.sections.obj.Section
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mapper.ProgramMapper
import mapper.ProgramToMetaMapper

class SearchSectionProvider(
    private val dispatcher: CoroutineDispatcher,
    private val config: ILiTVConfig,
    private val contentTypeRepo: ConfigApi,
    private val searchApi: SearchProgramApi
) : ProgramApi {

    override suspend fun fetchProgram(id: String) = withContext(dispatcher) {
        // The id needs at least four parts, or the indexing throws. For example, x_movie_C_12
        // gives contentType movie, cid C and indexId 12, and the first part is only kept as the
        // whole sectionId.
        val str = id.split("_")
        val sectionId = id
        val contentType = str[1]
        val cid = str[2]
        val indexId = str[3]

        val paramBuilder = SearchProgramParam.Builder()
        paramBuilder.url(config.getCCCServiceURL())
        paramBuilder.contentType(contentType)
        // C filters by category and G or F by group. Any other letter sends neither id.
        if (cid == "C") {
            paramBuilder.categoryId(indexId)
        }
        if (cid == "G" || cid == "F") {
            paramBuilder.groupId(indexId)
        }
        paramBuilder.build().run {
            searchApi.execute(
                url,
                this.contentType,
                categoryId,
                groupId,
                column,
                conditions,
                board,
                limit
            )
        }.let { result ->
            result.data[0].run {
                // Only the first result entry is used, so an empty data list throws on the index
                // above.
                programDTOs to programPublishPicsType
            }.let {
                val programDTOs = it.first
                val programPublishPicsType = it.second

                // Picture type l takes precedence. With l the tid is tid00000004 even for movies;
                // a movie with another type gets tid00000008, and anything else gets tid00000003.
                val type =
                    if (programPublishPicsType == "l") "tid00000004" else if (contentType == "movie") "tid00000008" else "tid00000003"

                val isMovie = contentType == "movie"

                val contentTypes = contentTypeRepo.fetchConfig()
                val defaultContentType = ContentTypeDTO()
                defaultContentType.contentName = "影片清單"
                // When no configured content type matches, the label falls back to the default
                // name set above.
                val matchedContentType = contentTypes.firstOrNull {
                    it.contentType == contentType
                } ?: defaultContentType

                // Each program is mapped to a meta using the first entry's picture type and the
                // movie flag.
                Section(
                    sectionType = "programs",
                    sectionItems = ProgramMapper(ProgramToMetaMapper(config, programPublishPicsType, isMovie)).map(
                        programDTOs
                    ),
                    sectionId = sectionId,
                    sectionTid = type,
                    sectionName = matchedContentType.contentName + " / " + result.data[0].resultTypeName
                )
            }
        }
    }

    override suspend fun fetchProgramDetails(id: String): ArrayList<*> = arrayListOf<Any>()
}
