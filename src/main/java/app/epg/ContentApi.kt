package app.epg

import app.api.ContentRelativeListApi
import app.api.ccc.RequestHandler
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log

class ContentApi(
    private val cdiRepo: ILiTVConfig,
    private val relatedRepo: RequestHandler,
    private val contentRepo: ContentRelativeListApi
) : RecordingApi {

    companion object

    override suspend fun createRecording(contentType:String, typeCode:String, itemId:String):Any {
        Log.e("OfiiiCdiTracking", "ofiiiCdiContentRelativeListApi.execute($contentType, $typeCode, $itemId)")
        // Any exception from the request becomes an empty list, so callers never see a failure
        // from this call.
        return try {
            contentRepo.execute(cdiRepo.getOfiiiCdiUrl(), contentType = contentType, cid = typeCode, indexId = itemId).data
        } catch (ce: Exception) {
            listOf<Any>()
        }
    }

    override suspend fun updateRecordings(
        recordingId: String,
        items: List<Any>?
    ): Any {
        // Null or empty items skip the network request entirely and return an empty list.
        return if (items.isNullOrEmpty()) {
            listOf<Any>()
        } else {
            try {
                // The items are copied into an ArrayList because that is the type this call takes.
                relatedRepo.execute(cdiRepo.getCCCServiceURL(), ArrayList(items), cdiRepo.getDeviceType())
            } catch (e: Exception) {
                Log.c("GetRelatedProgram", "getRelatedProgramApi exception ${e.message}")
                listOf<Any>()
            }
        }
    }
}
