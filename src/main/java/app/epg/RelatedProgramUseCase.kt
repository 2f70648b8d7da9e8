/*
 * Fetches related programs from the CCC service and converts the programs of the first returned
 * category into Meta items. createRecording ignores its inputs and returns an empty list.
 */
package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.GetRelatedProgramApi
import com.normedex.lib.api.ccc.obj.GetRelatedProgramDTO
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import mapper.ProgramMapper
import mapper.ProgramToMetaMapper

class RelatedProgramUseCase internal constructor(
    private val config: ILiTVConfig,
    private val relatedProgramApi: GetRelatedProgramApi,
) : RecordingApi {
    companion object {
        private const val TAG = "GetRelatedProgram"
    }

    /**
     * Converts program DTOs into Meta items through ProgramToMetaMapper, built once per instance
     * from config.
     */
    private val relatedCache = ProgramMapper(ProgramToMetaMapper(config, "p", false))

    override suspend fun createRecording(
        ref_id: String?,
        ref_source: String?,
        media_type: String?,
    ): List<Meta> = emptyList()

    override suspend fun updateRecordings(
        userToken: String?,
        existing: List<Any>?,
    ): List<Meta> =
        try {
            val response: GetRelatedProgramDTO =
                relatedProgramApi.execute(
                    config!!.getCCCServiceURL(),
                    "3.0",
                    userToken,
                )

            // Only the first category is mapped; an empty category list throws here and, like any
            // API failure, yields an empty list.
            relatedCache.map(
                response.relativeCategoryDTOs[0].programDTOs,
            )
        } catch (e: Exception) {
            Log.c(TAG, "getRelatedProgramApi exception " + e.message)
            emptyList()
        }
}
