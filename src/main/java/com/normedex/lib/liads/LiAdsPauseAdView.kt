/*
 * Hosts a single pause banner ad. setAdObj clears the layout when the item is null, has no data,
 * or is empty. Otherwise, it releases any previous controller, creates a new one with this view as
 * its container, hooks its callback, and shows it. Banner events are logged and passed to the
 * listener, and configuration changes ask the banner to update.
 */
package com.normedex.lib.liads

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.normedex.lib.utils.Log
import ad.model.AdItem
import ads.proxy.ApiConfigHolder
import melvofen.AdBannerController

internal class LiAdsPauseAdView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    private var bannerAd: AdBannerController? = null
    private var eventListener: ((AdBannerController.AdBannerEvent) -> Unit)? = null

    private fun handleBannerEvent(self: LiAdsPauseAdView, event: AdBannerController.AdBannerEvent) {
        Log.e(TAG, "liAdsBannerAd event : $event")
        self.eventListener?.invoke(event)
    }

    /**
     * Reflects only the controller reference. The early returns in setAdObj remove views but leave
     * bannerAd set, so this can stay true after them.
     */
    fun hasAd(): Boolean {
        return bannerAd != null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        bannerAd?.update()
    }

    fun setAdObj(adObj: AdItem?) {
        if (adObj == null) {
            Log.c(TAG, "setAdObj, adObj is null")
            removeAllViews()
            return
        }

        // An empty string or collection takes this path as well as null, for example data = "".
        if (adObj.data.isNullOrEmpty()) {
            Log.c(TAG, "setAdObj, adObj.data is null")
            removeAllViews()
            return
        }

        if (adObj.isEmpty) {
            Log.c(TAG, "setAdObj, adObj.isSchemaEmpty = true")
            removeAllViews()
            return
        }

        bannerAd?.release()
        // create may return null. In that case bannerAd becomes null, show is skipped and hasAd
        // returns false, while the previous controller has already been released.
        bannerAd = AdBannerController.create(adObj, this, ApiConfigHolder)?.apply {
            this.setCallback { event -> handleBannerEvent(this@LiAdsPauseAdView, event) }
        }

        bannerAd?.show()
    }

    fun setEventListener(listener: ((AdBannerController.AdBannerEvent) -> Unit)?) {
        eventListener = listener
    }

    companion object {
        private const val TAG = "LiAdsPauseAdView"
    }
}
