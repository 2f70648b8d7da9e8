package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.GetMenuApi
import com.normedex.lib.api.ccc.obj.MenuDTO
import com.normedex.lib.utils.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MenuUseCase(
    private val menuApi: GetMenuApi,
    private val config: ILiTVConfig,
    private val dispatcher: CoroutineDispatcher,
) : SessionApi {

    /**
     * Returns the menu of the given group; any failure becomes null.
     */
    override suspend fun fetchSession(text: String): MenuDTO? = withContext(dispatcher) {
        try {
            menuApi.execute(config.getCCCServiceURL(), text).data
        } catch (e: Exception) {
            Log.c(TAG, "getMenuApi exception ${e.message}")
            null
        }
    }

    companion object {
        private const val TAG = "GetMenuUseCase"
    }
}
