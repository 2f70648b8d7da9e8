/*
 * Base type for in-stream ads drawn into an ad container, plus a factory that picks the concrete
 * kind from the session's item. Subclasses implement requestAd and destroy and call the protected
 * helpers as playback moves on. onRenderStart hides the progress bar, setupCountDownUi attaches
 * the AdConfig overlay and wires its click view, updateCountDownUi forwards each tick to a
 * listener, and requestPauseContentPlayer and showProgressBar follow. Callers install listeners
 * through the setters. eventListener is assigned by subclasses, and every emission checks it for
 * null. attachAdView and applyScaleRatio place the ad view in the container's constraint layout
 * and can shrink it.
 */
package ads.ima

import ad.model.AdItem
import ad.model.AdSession
import adlog2.DeviceType
import ads.url.TrackingListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot
import com.normedex.lib.liads.LiAdsAdContainer
import com.normedex.lib.utils.Log
import playback.VideoPlayer
import ui.AdConfig

abstract class InStreamAd(protected val adSession: AdSession, protected val adUiContainer: LiAdsAdContainer, private val adUiElements: AdConfig?, private val progressBar: ProgressBar?) {
    /**
     * Read from the session once, when the object is constructed.
     */
    protected val adObject: AdItem = adSession.item

    /**
     * Stays null until a subclass assigns it, normally in requestAd; events raised before that are
     * dropped by the null checks.
     */
    protected var eventListener: ((AdEvent) -> Unit)? = null
    /**
     * The private setters mean these two can be written only through setOnAdStateListener and
     * bindRenderer, though subclasses may read them.
     */
    protected var adStateListener: ((String) -> Unit)? = null
        private set
    protected var renderer: TrackingListener? = null
        private set
    /**
     * Invoked by setupCountDownUi after the overlay root has been attached, with the item and the
     * AdConfig.
     */
    private var onAddViewFinishListener: ((AdItem, AdConfig?) -> Unit)? = null
    /**
     * Receives remaining milliseconds, total milliseconds and the item on each countdown tick.
     */
    private var countDownUpdateListener: ((Long, Long, AdItem) -> Unit)? = null

    fun setOnAdStateListener(listener: ((String) -> Unit)?) {
        adStateListener = listener
    }

    fun bindRenderer(renderer: TrackingListener?) {
        this.renderer = renderer
    }

    fun setOnAddViewFinishListener(listener: ((AdItem, AdConfig?) -> Unit)?) {
        onAddViewFinishListener = listener
    }

    fun setCountDownUpdateListener(listener: ((Long, Long, AdItem) -> Unit)?) {
        countDownUpdateListener = listener
    }

    /**
     * @return
     * `true` if this [InStreamAd] is skippable.
     * `false` if not.
     */
    open val isSkippable: Boolean
        get() = false

    /**
     * Destroys the [InStreamAd].
     */
    abstract fun destroy()

    /**
     * Load and play ads
     */
    abstract fun requestAd(eventCallback: ((AdEvent) -> Unit)?)

    abstract fun setPlayerEventListener(amazonTvDevice: DeviceType)

    /**
     * Jingle items get no overlay, and a missing AdConfig or root view only logs. Every exception
     * is logged and swallowed, so a failure here does not stop the caller from starting its
     * countdown.
     */
    protected fun setupCountDownUi() {
        try {
            if (adObject.partObjType == "jingle") {
                return //Jingle ad
            }
            val adUiElementsRootView = if (adUiElements != null) adUiElements.getRootView() else null
            if (adUiElementsRootView == null) {
                Log.e(TAG, "setupCountDownUI fail,  adUiElementsRootView = null")
                return
            }
            //在嘗試解除綁定
            if (adUiElementsRootView.parent != null && adUiElementsRootView.parent == adUiContainer) {
                Log.i(TAG, "setupCountDownUI parent already exist, do not add again")
            } else {
                Log.i(TAG, "setupCountDownUI remove view parent and add again. onAdUiElementsAddViewFinishListener = $onAddViewFinishListener")
                removeViewFromParent(adUiElementsRootView)
                adUiContainer.addView(adUiElementsRootView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
            }
            // The click view is optional; its Click event goes through eventListener as read at
            // click time.
            if (adUiElements != null) {
                val clickView = adUiElements.getClickView()
                clickView?.setOnClickListener({ v: View? ->
                    Log.e(TAG, "MoreTextView onClick :  " + adSession.item.title + ", clickThrough = " + adSession.item.clickThrough)
                    if (eventListener != null) eventListener!!.invoke(InStreamAd.AdEvent.Click(adSession))
                })
            }
            if (onAddViewFinishListener != null) {
                onAddViewFinishListener!!.invoke(adObject, adUiElements)
            }
        } catch (ex: Exception) {
            Log.c(TAG, "setupCountDownUI exception : " + ex.message)
        }
    }

    /**
     * HouseImageAd calls this when its countdown finishes, undoing what onRenderStart hid.
     */
    protected fun showProgressBar() {
        Log.i(TAG, "onAdCompleteSetupBlackView, adUiContainer = " + adUiContainer)
        if (progressBar != null) {
            progressBar.visibility = View.VISIBLE
        }
    }

    private fun hideProgressBar() {
        if (progressBar != null) {
            progressBar.visibility = View.GONE
        }
    }

    protected fun onRenderStart() {
        Log.i(TAG, "onAdRenderStart, adUiContainer = " + adUiContainer)
        // Once the ad starts successfully, remove black view
        hideProgressBar()
    }

    /**
     * Third-party items return without emitting Click; only the other items turn a centre-key
     * press into a Click event.
     */
    fun handleDpadCenterClick() {
        if (adObject == null) return
        if (adObject.isThirdPartyAd) {
            return
        }
        Log.e(TAG, "tryToDpadCenterClick onClick :  " + adSession.item.title + ", clickThrough = " + adSession.item.clickThrough)
        if (eventListener != null) eventListener!!.invoke(InStreamAd.AdEvent.Click(adSession))
    }

    /**
     * Jingle items skip the update. Listener exceptions are caught so that a failing UI update
     * does not escape from the timer's onTick.
     */
    protected fun updateCountDownUi(millisUntilFinished: Long, adTotalMs: Long) {
        if (adObject.partObjType == "jingle") {
            return  //Jingle ad
        }
        try {
            if (countDownUpdateListener != null) {
                countDownUpdateListener!!.invoke(millisUntilFinished, adTotalMs, adObject)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.c(TAG, "updateCountDownUi fail, exception " + ex.message)
        }
    }

    /**
     * This only emits the event; whatever receives it decides whether the content player actually
     * pauses.
     */
    protected fun requestPauseContentPlayer() {
        if (eventListener != null) eventListener!!.invoke(InStreamAd.AdEvent.PauseContentPlayer(adSession))
    }

    /**
     * indexOfChild returns -1 when the view is not yet a child. In that case the container is
     * emptied and the view added with 0x0 size constrained to all four parent edges, which in
     * ConstraintLayout stretches it to fill the container. Scaling is reapplied on every call, and
     * its exceptions are logged.
     */
    fun attachAdView(subtitleView: View, scaleAdPlayerRatio: Float) {
        if (adUiContainer.indexOfChild(subtitleView) <= -1) {
            adUiContainer.removeAllViews()
            val lpSubtitleView = ConstraintLayout.LayoutParams(0, 0)
            lpSubtitleView.topToTop = ConstraintSet.PARENT_ID
            lpSubtitleView.leftToLeft = ConstraintSet.PARENT_ID
            lpSubtitleView.rightToRight = ConstraintSet.PARENT_ID
            lpSubtitleView.bottomToBottom = ConstraintSet.PARENT_ID
            adUiContainer.addView(subtitleView, lpSubtitleView)
        }
        try {
            applyScaleRatio(subtitleView, scaleAdPlayerRatio)
        } catch (ex: Exception) {
            Log.c("LiTVHouseAdImage", "scaleAdPlayerRatio exception " + ex.message
                    + ", scaleAdPlayerRatio = " + scaleAdPlayerRatio
                    + ", view id = " + subtitleView.id)
        }
    }

    /**
     * This does nothing for a null or parentless view; a parent that is not a ViewGroup, or a
     * failing removal, is ignored.
     */
    private fun removeViewFromParent(view: View?) {
        if (view == null) {
            return
        }
        val parent = view.parent ?: return
        try {
            (parent as ViewGroup).removeView(view)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Only ratios strictly between 0 and 1 change the layout, so the default 1.0 keeps full size.
     * Cloning keeps the other children's constraints. With the bottom constraint cleared, a ratio
     * of 0.5 gives half the container's width and height, centred horizontally and pinned to the
     * top.
     */
    private fun applyScaleRatio(subtitleView: View, scaleAdPlayerRatio: Float) {
        Log.c("HouseVideoAd", "scaleAdPlayerRatio = " + scaleAdPlayerRatio + ", view id = " + subtitleView.id + ", adUiContainer = " + adUiContainer)
        if (scaleAdPlayerRatio > 0f && scaleAdPlayerRatio < 1f) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(adUiContainer)
            constraintSet.clear(subtitleView.id, ConstraintSet.BOTTOM)
            constraintSet.constrainPercentWidth(subtitleView.id, scaleAdPlayerRatio)
            constraintSet.constrainPercentHeight(subtitleView.id, scaleAdPlayerRatio)
            constraintSet.applyTo(adUiContainer)
        }
    }

    /**
     * Because the class is sealed, receivers can match every event kind exhaustively with when.
     */
    sealed class AdEvent {
        data class Request(val adSession: AdSession) : InStreamAd.AdEvent()
        data class Serve(val adSession: AdSession) : InStreamAd.AdEvent()
        data class Impression(val adSession: AdSession) : InStreamAd.AdEvent()

        /** Creative url for requesting companion ads(javascript tag). */
        data class LoadCreativeUrl(val creativeUrl: String, val adSession: AdSession) : InStreamAd.AdEvent()
        data class Click(val adSession: AdSession) : InStreamAd.AdEvent()

        /** Marks the ad session as completed when created. */
        data class Completed(val adSession: AdSession) : InStreamAd.AdEvent() {
            /**
             * Because this runs in the constructor, every Completed instance, including one made
             * by copy(), sets success on its session.
             */
            init {
                adSession.success = true
            }
        }


        /**
         * Shown codes are 1000 for load failures and exceptions and 1005 for a non-positive
         * duration.
         */
        data class Error(val adSession: AdSession, val code: Int, val msg: String) : InStreamAd.AdEvent()

        data class PauseContentPlayer(val adSession: AdSession) : InStreamAd.AdEvent()
        data class NoAd(val adSession: AdSession, val code: Int, val msg: String) : InStreamAd.AdEvent()
    }


    /**
     * Use [InStreamAd] instead of new instance directly to let factory determine ad type
     */
    companion object Factory {
        private const val TAG = "LiAdsInStreamAd"
        /**
         * isThirdPartyAd is checked before isLitv and wins if both are set. Within isLitv, isImage
         * picks the image ad over the video ad. Any other item clears the container and returns
         * null, so callers must handle null. scaleType is used only by the image ad and the
         * companion slots only by ImaAdManager; the default ratio 1.0 means no scaling.
         */
        fun create(
            adSession: AdSession,

            adUiContainer: LiAdsAdContainer,
            player: VideoPlayer,
            adUiElements: AdConfig?,
            scaleAdPlayerRatio: Float = 1.0f,
            imaCompanionAdSlots: ArrayList<CompanionAdSlot>? = ArrayList<CompanionAdSlot>(),
            adProgressBar: ProgressBar? = null,
            scaleType: ImageView.ScaleType? = ImageView.ScaleType.FIT_CENTER
        ): InStreamAd? {
            val adObject = adSession.item
            Log.e(TAG, "create LiAdsInStreamAd, scaleAdPlayerRatio = " + scaleAdPlayerRatio)
            if (adObject.isThirdPartyAd) {
                Log.e(TAG, " create LiAdsInStreamAdImaSdkImpl()")
                return ImaAdManager(
                    adSession,
                    adUiContainer,
                    adUiElements,
                    scaleAdPlayerRatio,
                    player,
                    imaCompanionAdSlots,
                    adProgressBar
                )
            } else if (adObject.isLitv) {
                if (adObject.isImage) {
                    Log.e(TAG, " create LiAdsInStreamAdHouseImageAdImpl()")
                    return HouseImageAd(
                        adSession,
                        adUiContainer,
                        adUiElements,
                        scaleAdPlayerRatio,
                        adProgressBar,
                        scaleType
                    )
                } else {
                    Log.e(TAG, " create LiAdsInStreamAdHouseVideoAdImpl()")
                    return HouseVideoAd(
                        adSession,
                        adUiContainer,
                        adUiElements,
                        scaleAdPlayerRatio,
                        player,
                        adProgressBar
                    )
                }
            } else {
                //LitvAds error
                adUiContainer!!.removeAllViews()
                Log.e(TAG, "create unknown schema error " + adObject.schema)
                return null
            }
        }
    }
}
