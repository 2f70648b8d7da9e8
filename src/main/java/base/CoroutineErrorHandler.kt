package base

import androidx.lifecycle.ViewModel
import com.normedex.lib.api.ILiTVConfig

/**
 * The v2 live channel page's (ChannelFragmentV2's) view model: the headend and logo addresses
 * from the config, and the banner's expansion, kept here so a new view of the page restores it.
 */
class CoroutineErrorHandler(private val config: ILiTVConfig) : ViewModel() {
    private var bannerExpanded = false

    fun isBannerExpanded(): Boolean = bannerExpanded

    fun setBannerExpanded(expanded: Boolean) {
        bannerExpanded = expanded
    }

    /** The channel lineup panel is offered by the TYT config. */
    fun isChannelLineupEnabled(): Boolean = config.isUseTyt()

    fun getHeadendId(): String = config.getDefaultHeadendId()

    fun getLogoUrl(logo: String?): String = config.getPicsURL(logo)
}
