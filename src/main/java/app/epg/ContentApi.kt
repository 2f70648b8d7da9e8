/*
 * Fetches related-content lists from two remote services for RecordingApi, and turns any caught
 * Exception into an empty list. createRecording reads from the CDI URL; updateRecordings posts
 * items to the CCC service with the device type. An empty result can therefore mean no data or a
 * failed call.
 */
package app.epg

import app.api.RelativeListService
import app.api.ccc.RequestHandler
import app.filter.model.TytSimpleProgramListResult
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta

class ContentApi(
    private val cdiRepo: ILiTVConfig,
    private val relatedRepo: RequestHandler,
    private val contentRepo: RelativeListService
) : RecordingApi {

    companion object;

    override suspend fun createRecording(contentType:String?, typeCode:String?, itemId:String?):List<Meta> {
        Log.e("OfiiiCdiTracking", "ofiiiCdiContentRelativeListApi.execute($contentType, $typeCode, $itemId)")
        // Null arguments are sent as empty strings, and a failed cast lands in the catch like a
        // network error.
        return try {
            (contentRepo.fetchRelativeList(cdiRepo.getOfiiiCdiUrl(), "content/relative", contentType ?: "", typeCode ?: "", itemId ?: "") as TytSimpleProgramListResult).data
        } catch (ce: Exception) {
            listOf()
        }
    }

    override suspend fun updateRecordings(
        recordingId: String?,
        items: List<Any>?
    ): List<Meta> {
        // Null or empty items return at once, with no request made.
        return if (items.isNullOrEmpty()) {
            listOf()
        } else {
            try {
                relatedRepo.execute(cdiRepo.getCCCServiceURL(), ArrayList(items), cdiRepo.getDeviceType()) as List<Meta>
            } catch (e: Exception) {
                Log.c("GetRelatedProgram", "getRelatedProgramApi exception ${e.message}")
                listOf()
            }
        }
    }
}
