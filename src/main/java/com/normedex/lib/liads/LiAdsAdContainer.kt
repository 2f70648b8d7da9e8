/*
 * A ConstraintLayout that hosts ad views, logs every child it receives, and decides whether an
 * incoming WebView may be attached based on the IMA SDK UI visibility flag. TV mode is read once
 * at construction. On TV, an accepted WebView does not take initial focus; otherwise, focus moves
 * to it after each add. Every time a child is attached, the swipe controller is enabled or
 * disabled and re-attached to that child, and removeAllViews re-attaches it to the container
 * itself. destroy tears down the controller first and then the stored WebView.
 */
package com.normedex.lib.liads

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.normedex.lib.utils.Log
import adlog2.DeviceType
import app.api.factory.WebViewRenderingLogger
import playback.VideoPlayer
import widget.swipe.SwipeController

class LiAdsAdContainer(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * The WebView accepted by the gated addView. It is cleared when a WebView is rejected, shown
     * or hidden by setImaSdkWebUiVisible, and stopped and destroyed by destroy().
     */
    private var webView: WebView? = null
    /**
     * Set only once, from the UI mode at construction, so a later mode change does not update it.
     */
    private var isTvMode = false

    init {
        detectTvMode(context)
    }

    /**
     * Gesture controller that onViewAdded and removeAllViews re-attach, pauseAd detaches from
     * touch, and destroy releases and nulls.
     */
    private var adManager: SwipeController? = null
    /**
     * Target for forwarded gestures. When it is null, the attach steps return early, but only
     * after the controller has already been enabled or disabled.
     */
    private var adGestureListener: SwipeController.Listener? = null

    /**
     * ViewGroup routes its single-child, index, width/height and params overloads into
     * addView(child, index, params), so the WebView gate below applies to them all. These
     * overrides only add logging.
     */
    override fun addView(child: View?) {
        Log.b(TAG, " addView child : " + child)
        super.addView(child)
    }

    override fun addView(child: View?, index: Int) {
        Log.b(TAG, " addView child : " + child + ", index = " + index)
        super.addView(child, index)
    }

    override fun addView(child: View?, width: Int, height: Int) {
        Log.b(TAG, " addView child : " + child + ", width = " + width + ", height = " + height)
        super.addView(child, width, height)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        Log.b(TAG, " addView child : " + child + ", param = " + params)
        super.addView(child, params)
    }

    /**
     * Example: with isImaSdkUiVisible false, a WebView is still reported to
     * WebViewRenderingLogger, but webView becomes null and the child is never attached. Other
     * child types are always attached.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        Log.b(TAG, " addView child : " + child + ", index = " + index + ", param = " + params + ", isImaSdkUiVisible = " + isImaSdkUiVisible)
        if (child is WebView){
            WebViewRenderingLogger.instance.onWebViewAdd(child)
            if(!isImaSdkUiVisible){
                Log.i(TAG, "add WebView skip because isImaSdkUiVisible = $isImaSdkUiVisible")
                // Because the reference is cleared, any WebView accepted earlier is no longer
                // reached by destroy() or setImaSdkWebUiVisible.
                webView = null
                return
            }
            webView = child
            // The listener runs before the WebView is attached to this layout, so the WebView has
            // no parent yet when the listener fires.
            onWebViewAddListener?.invoke()
            if(isTvMode){
                child.settings.setNeedInitialFocus(false)
            }
        }
        super.addView(child, index, params)
        // This runs after every accepted add, not just after WebViews. Adding an ImageView off TV
        // still asks the stored webView for focus.
        if(!isTvMode && isImaSdkUiVisible){
            webView?.apply {
                this.requestFocus()
            }
        }
    }

    private var onWebViewAddListener: (() -> Unit)? = null

    private fun detectTvMode(context: Context) {
        isTvMode = (context.applicationContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * Order matters: touch is detached, the controller is disabled and released, and then the
     * WebView is stopped and destroyed. Exceptions from WebView teardown are swallowed and the
     * reference is nulled either way. The WebView is not removed from this layout here.
     */
    fun destroy() {
        Log.c(TAG, "destroy(), mImaSdkWebView = $webView")
        adManager?.detachTouch()
        adManager?.setEnabled(false)
        adManager?.release()
        adManager = null

        try {
            webView?.stopLoading()
            webView?.destroy()
        } catch (e: Exception) {
            //ignore
        }
        webView = null
    }

    /**
     * Only detaches touch. The controller stays enabled and is not released, so a later attach can
     * reuse it.
     */
    fun pauseAd(){
        adManager?.detachTouch()
    }

    /**
     * Defaults to true, so WebViews are accepted until a caller hides the SDK UI. Changing the
     * flag affects the current webView's visibility immediately and gates later WebView adds.
     */
    private var isImaSdkUiVisible = true
    /**
     * who appears only in the log line.
     */
    fun setImaSdkWebUiVisible(visible: Boolean, who: String) {
        isImaSdkUiVisible = visible
        Log.c(TAG, "setImaSdkWebUiVisible $visible, who = $who")
        try {
            webView?.visibility = if (visible) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            //ignore
        }
    }

    var adLogPlatform: DeviceType = DeviceType.Tv
    
    /**
     * Called for every attached child, including WebViews that passed the gate. A VideoPlayer
     * enables the controller, while a WebView or ImageView disables it. In all three cases the
     * controller is then attached to the child with a listener that forwards tap, both edge
     * callbacks and snap.
     */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        Log.e(TAG, "onViewAdded $child")
        if(child is VideoPlayer){
            adManager?.setEnabled(true)
            // Captured into a local, so the anonymous listener keeps forwarding to the listener
            // present at attach time. A later change to adGestureListener takes effect only at the
            // next attach.
            val gestureListener = adGestureListener?:return
            adManager?.attach(child, object : SwipeController.Listener() {
                override fun onTap(x: Float, y: Float) {
                    gestureListener.onTap(x, y)
                }

                override fun onLeftEdge(fingers: Int) {
                    gestureListener.onLeftEdge(fingers)
                }

                override fun onRightEdge(fingers: Int) {
                    gestureListener.onRightEdge(fingers)
                }

                override fun onSnap(fingers: Boolean, delta: Boolean) {
                    gestureListener.onSnap(fingers, delta)
                }
            })
        } else if(child is WebView){
            adManager?.setEnabled(false)
            Log.c(TAG," finded webview !!, " + adManager)
            val gestureListener = adGestureListener?:return
            Log.c(TAG," adGestureHandler, set view = " + child + ", adGestureHandler = " + adManager)
            adManager?.attach(child, object : SwipeController.Listener() {
                override fun onTap(x: Float, y: Float) {
                    gestureListener.onTap(x, y)
                }

                override fun onLeftEdge(fingers: Int) {
                    gestureListener.onLeftEdge(fingers)
                }

                override fun onRightEdge(fingers: Int) {
                    gestureListener.onRightEdge(fingers)
                }

                override fun onSnap(fingers: Boolean, delta: Boolean) {
                    gestureListener.onSnap(fingers, delta)
                }

            })
        } else if(child is ImageView){
            adManager?.setEnabled(false)
            Log.c(TAG," finded ImageView !! adGestureHandler = , " + adManager)
            val gestureListener = adGestureListener?:return
            Log.c(TAG," adGestureHandler, set view = " + child + ", adGestureHandler = " + adManager)
            adManager?.attach(child, object : SwipeController.Listener() {
                override fun onTap(x: Float, y: Float) {
                    gestureListener.onTap(x, y)
                }

                override fun onLeftEdge(fingers: Int) {
                    gestureListener.onLeftEdge(fingers)
                }

                override fun onRightEdge(fingers: Int) {
                    gestureListener.onRightEdge(fingers)
                }

                override fun onSnap(fingers: Boolean, delta: Boolean) {
                    gestureListener.onSnap(fingers, delta)
                }
            })
        }
    }

    /**
     * After the children are cleared, the controller is re-enabled and attached to the container
     * itself, so gestures come from the empty layout. The stored webView reference is left
     * untouched.
     */
    override fun removeAllViews() {
        super.removeAllViews()

        adManager?.setEnabled(true)
        val gestureListener = adGestureListener?:return
        adManager?.attach(this, object : SwipeController.Listener() {
            override fun onTap(x: Float, y: Float) {
                gestureListener.onTap(x, y)
            }

            override fun onLeftEdge(fingers: Int) {
                gestureListener.onLeftEdge(fingers)
            }

            override fun onRightEdge(fingers: Int) {
                gestureListener.onRightEdge(fingers)
            }

            override fun onSnap(fingers: Boolean, delta: Boolean) {
                gestureListener.onSnap(fingers, delta)
            }
        })
    }

    /**
     * Invoked only from the gated addView, and only for accepted WebViews. Passing null stops the
     * callback.
     */
    fun setOnWebViewAddListener(l: (() -> Unit)?){
        onWebViewAddListener = l
    }

    companion object {
        private const val TAG = "LiAdsAdContainer"
    }
}
