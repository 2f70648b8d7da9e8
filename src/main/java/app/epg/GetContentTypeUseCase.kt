/*
 * Fetches the content type list from the CCC service URL in config and calls initIndex on the
 * response before returning its data. Any exception is logged and becomes an empty list, so
 * callers never see the failure.
 */
package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.GetContentTypeApi
import com.normedex.lib.api.ccc.obj.ContentTypeDTO
import com.normedex.lib.api.ccc.obj.GetContentTypeDTO
import com.normedex.lib.utils.Log

/**
 * 取得內容類別清單。
 *
 * 以 CCC service URL 呼叫 contentTypeApi，初始化索引後回傳資料；
 * 失敗時記錄錯誤並回傳空清單。
 *
 * @param config         提供 CCC service URL
 * @param contentTypeApi 取得內容類別設定
 */
class GetContentTypeUseCase(
    private val config: ILiTVConfig,
    private val contentTypeApi: GetContentTypeApi,
) : ConfigApi {

    companion object {
        private const val TAG = "GetContentTypeUseCase"
    }

    override suspend fun fetchConfig(): List<ContentTypeDTO> {
        val cccServiceURL: String
        var contentTypes: GetContentTypeDTO
        try {
            cccServiceURL = config.getCCCServiceURL()
            contentTypes = contentTypeApi.execute(cccServiceURL)

            // initIndex runs on the response before its data is returned, and an exception here
            // also ends in the empty list.
            contentTypes.initIndex()
            return contentTypes.data
        } catch (e: Exception) {
            Log.c(TAG, "getContentType exception ${e.message}")
        }
        return emptyList()
    }
}
