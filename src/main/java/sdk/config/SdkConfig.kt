/*
 * Top-level SDK config: a channel list and the ad config, each null when absent.
 */
package sdk.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SdkConfig(
    @SerializedName("channel_list")
    private val channelList: ArrayList<ChannelInfo>?,

    @SerializedName("ad_config")
    private val adConfig: SdkChannelAdConfig?,
): Serializable
