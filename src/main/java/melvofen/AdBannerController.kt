/*
 * Base for ad banner controllers. Subclasses implement show and release, may override update, and
 * report AdBannerEvent values through one nullable callback. setCallback and the protected
 * assignCallback both replace that callback, and getCallback lets subclasses read it. The factory
 * builds a PauseBannerImpl only for items that are both isLitv and isImage.
 */
package melvofen

import ad.model.AdItem
import ads.proxy.ApiConfigHolder
import androidx.constraintlayout.widget.ConstraintLayout

abstract class AdBannerController() {

    sealed class AdBannerEvent {
        data class Impression(val adObj: AdItem) : AdBannerEvent()
        data class Click(val adObj: AdItem) : AdBannerEvent()
        data class Error(val adObj: AdItem, val error: Throwable?) : AdBannerEvent()
        data class SchemaError(val adObj: AdItem) : AdBannerEvent()
        data class OtherAreaClick(val adObj: AdItem) : AdBannerEvent()
    }

    abstract fun show()
    abstract fun release()
    open fun update() {}

    private var callback: ((AdBannerEvent) -> Unit)? = null

    protected fun getCallback(): ((AdBannerEvent) -> Unit)? {
        return callback
    }

    protected fun assignCallback(callback: ((AdBannerEvent) -> Unit)?) {
        this.callback = callback
    }

    fun setCallback(callback: ((AdBannerEvent) -> Unit)?) {
        this.callback = callback
    }

    companion object {
        fun create(pauseAd: AdItem, container: ConstraintLayout, imageResolver: ApiConfigHolder): AdBannerController? {
            if (pauseAd.isLitv && pauseAd.isImage) {
                return PauseBannerImpl(pauseAd, container, imageResolver)
            }
            // Every other item gets null, so callers must handle a missing controller.
            return null
        }
    }

}
