/*
 * Holds the channel preroll time codes from the ad config.
 */
package sdk.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SdkChannelAdConfig(
    @SerializedName("channel_preroll")
    private val channelPrerollTimeCode: ArrayList<Int>?
): Serializable {
    /**
     * Prints the list as is, or null when the key was absent.
     */
    override fun toString(): String {
        return "SdkChannelAdConfig(channelPrerollTimeCode=$channelPrerollTimeCode)"
    }
}
