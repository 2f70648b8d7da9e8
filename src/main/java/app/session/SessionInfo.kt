package app.session

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Fields are populated by Gson through reflection.
class SessionInfo : Serializable {
    /**
     * Stays null when the JSON omits "asset_urls".
     */
    @SerializedName("asset_urls")
    private var assetUrls: ArrayList<String>? = null

    /**
     * Stays null when the JSON omits "session_id".
     */
    @SerializedName("session_id")
    private var sessionId: String? = null
}
