/*
 * Gson model for one channel entry: name, CDN code, channel number and logo, each null when its
 * key is absent.
 */
package sdk.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChannelInfo(
    @SerializedName("name")
    private val name: String?,

    @SerializedName("cdn_code")
    private val cdnCode: String?,

    @SerializedName("channel_number")
    private val channelNumber: String?,

    @SerializedName("logo")
    private val logo: String?,
): Serializable
