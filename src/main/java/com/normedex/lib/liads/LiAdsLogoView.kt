/*
 * Shows up to four corner logo ads over one layout. The constructor inflates the layout and maps
 * the keys TL, TR, BL and BR to their image views. setLiAdsAdObj resets everything, then, for each
 * ad item whose position matches a key, shows that view and builds a LogoHolder that loads the
 * logo and reports events. Error events destroy the holder and drop it from the list. Every event
 * is then passed to the outer listener, and size changes refresh all live holders.
 */
package com.normedex.lib.liads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import com.normedex.lib.utils.Log
import ad.model.AdItem
import ads.logo.LogoHolder
import ads.proxy.ApiConfigHolder
import com.normedex.tyt.R

internal class LiAdsLogoView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.liads_logo_view, this)
        topLeftLogo   = findViewById(R.id.liads_logo_top_left)
        topRightLogo  = findViewById(R.id.liads_logo_top_right)
        bottomLeftLogo  = findViewById(R.id.liads_logo_bottom_left)
        bottomRightLogo = findViewById(R.id.liads_logo_bottom_right)

        // The keys are uppercase because positions are uppercased before lookup. For example, "tl"
        // becomes "TL", while unknown positions are skipped.
        logoViews["TL"] = topLeftLogo
        logoViews["TR"] = topRightLogo
        logoViews["BL"] = bottomLeftLogo
        logoViews["BR"] = bottomRightLogo
    }



    /**
     * Both constructors end in the three-argument one, which assigns these before any other method
     * can run.
     */
    private lateinit var topLeftLogo:ImageView
    private lateinit var topRightLogo:ImageView
    private lateinit var bottomLeftLogo:ImageView
    private lateinit var bottomRightLogo:ImageView
    private var logoEventListener: ((LogoHolder.Event) -> Unit)? = null
    private val logoViews = ArrayMap<String, ImageView?>()
    private val logoAdViews = mutableListOf<LogoHolder>()

    /**
     * Called with this as self. Error events remove the holder so that later refresh and reset
     * calls skip it.
     */
    private fun handleLogoEvent(self: LiAdsLogoView, event: LogoHolder.Event) {
        when (event) {
            is LogoHolder.Event.Impression -> Log.c(TAG, "logo onImpression ${event.adObj}")
            is LogoHolder.Event.Click -> Log.c(TAG, "logo onClick ${event.adObj}")
            is LogoHolder.Event.Error -> {
                Log.c(TAG, "logo onError ${event.adObj}")
                event.holder.destroy()
                self.logoAdViews.remove(event.holder)
            }
            is LogoHolder.Event.DurationLimit -> Log.c(TAG, "logo DurationLimit ${event.adObj}")
        }

        self.logoEventListener?.invoke(event)
    }

    /**
     * reset destroys the holders but keeps them in the list. clearLogoAds also empties the list,
     * so onLayout stops refreshing them.
     */
    fun clearLogoAds(){
        reset()
        logoAdViews.clear()
    }

    fun reset() {
        Log.e(TAG, "reset()")

        //logos
        bottomLeftLogo.setOnClickListener(null)
        bottomRightLogo.setOnClickListener(null)
        topLeftLogo.setOnClickListener(null)
        topRightLogo.setOnClickListener(null)
        bottomLeftLogo.visibility = View.GONE
        bottomRightLogo.visibility = View.GONE
        topLeftLogo.visibility = View.GONE
        topRightLogo.visibility = View.GONE
        //reset logo ad
        logoAdViews.forEach { it.destroy() }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Holders are refreshed only when the bounds actually changed, not on every layout pass.
        if (changed) {
            logoAdViews.forEach { it.refresh() }
        }
    }

    /**
     * Two items with the same position both get holders on the same ImageView. For example, [TL,
     * tl] yields two holders drawing into topLeftLogo.
     */
    fun setLiAdsAdObj(adObj: List<AdItem>) {
        Log.e(TAG, "setLiAdsAdObj $adObj")
        reset()
        logoAdViews.clear()
        adObj.forEach {
            val position = it.position

            // Items with a null or empty position are skipped without touching any view.
            if (position.isNullOrEmpty()) {
                return@forEach
            }

            val imageView = logoViews[position.uppercase()] ?: return@forEach

            imageView.visibility = View.VISIBLE

            // The event listener is set before loadLogo, so events raised while loading reach
            // handleLogoEvent.
            logoAdViews.add(LogoHolder(this, imageView, it, ApiConfigHolder)
                .setEventListener { event -> handleLogoEvent(this, event) }
                .loadLogo())
        }
    }

    fun setLogoEventListener(l: ((LogoHolder.Event) -> Unit)?) {
        logoEventListener = l
    }

    companion object {
        private const val TAG = "LiAdsLogoView"
    }
}
