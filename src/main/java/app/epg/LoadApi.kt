package app.epg

import com.normedex.lib.api.ccc.obj.GetMainContentDTO

interface LoadApi {
	/**
	 * channelId defaults to the fixed literal "LTRTK06".
	 */
	suspend fun load(type: String?, channelId: String? = "LTRTK06"): GetMainContentDTO?
}
