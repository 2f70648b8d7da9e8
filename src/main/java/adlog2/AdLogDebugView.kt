/*
 * Shows ad log lines in an on-screen text panel that is inflated into a ConstraintLayout container
 * and pinned to its bottom half. Each AdLog or config dump is formatted and passed to appendLog,
 * which numbers and timestamps the line and puts the panel back if it was detached. It then posts
 * a trim-and-scroll to the scroll view. A hierarchy listener on the container re-adds the panel
 * when it is removed unexpectedly. setDebugVisible creates or removes the panel, and release
 * detaches it and drops every view reference.
 */
package adlog2

import ad.model.AdItem
import ad.model.AdRules
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AdLogDebugView(private var container: ConstraintLayout?) : AdLogSink() {

    /**
     * Sequence number for each line. It keeps increasing across panel recreation, even while no
     * panel exists.
     */
    private var logCount = 0

    private var scrollView: ScrollView? = null
    private var textView: TextView? = null

    private val timeFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.TAIWAN)

    private val movementMethod = ScrollingMovementMethod()

    /**
     * Installed by createDebugView and cleared by removeDebugView, so deliberate removals do not
     * trigger a re-add.
     */
    private val hierarchyListener = object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent : View, child : View) {
            Log.b(TAG, "onChildViewAdded, child = $child, parent = parent")
        }

        override fun onChildViewRemoved(parent : View, child : View?) {
            if (child == null) return
            Log.b(TAG, "onChildViewRemoved, child = $child, parent = $parent")
            // Only removal of the debug scroll view triggers a re-add. Removal of any other child
            // is just logged.
            if (child.id == R.id.liads_debug_scroll_view) {
                reattachScrollViewIfDetached()
            }
        }
    }

    override fun onAdLog(adLog: AdLog) {
        // Pads the event name to 20 characters so the columns line up. For example, "click"
        // becomes "click" followed by 15 spaces.
        val duration = String.format("%-20s", "" + adLog.event.name)
        var trackingType = ""
        // Reading partObjType is guarded, so a failure only drops the bracketed prefix rather than
        // the whole line.
        try {
            trackingType = "【${adLog.ad.partObjType}】"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        appendLog("$trackingType cdata = $duration, ${describeAd(adLog.ad,adLog.event)}")
    }

    fun appendLog(s: String) {
        // Pre-increments the counter and zero-pads it to six digits, so the first line shows
        // 000001.
        val count = String.format("%06d", ++logCount)
        val time = timeFormat.format(Date())
        // If something other than removeDebugView detached the panel, it is put back before
        // writing.
        reattachScrollViewIfDetached()
        textView?.append("\n")
        textView?.append("$time : <$count> $s")

        // With no panel, the appends above do nothing and no trim or scroll is posted.
        val tv = textView ?: return
        val sv = scrollView ?: return

        // Posted so trimming and scrolling run after the appended text has been laid out.
        sv.post { trimAndScrollToBottom(tv, sv) }
    }

    fun logConfig(rules: AdRules?) {
        if (rules == null) return

        val trackingType = rules.partObjType
        val elementId = rules.elementIds
        val ratio = rules.partobjRatio
        val minInterval = rules.minInterval
        val elementSampling = rules.elementSampling
        val filling = rules.filling
        val guarantee = rules.guaranteedElementCount

        appendLog(
            "【$trackingType】, " +
                    "elementIds = $elementId, " +
                    "partobj_ratio = $ratio, " +
                    "min_interval = $minInterval, " +
                    "element_sampling = $elementSampling, " +
                    "filling = $filling, " +
                    "guarantee = $guarantee"
        )
    }

    /**
     * Exceptions while detaching are swallowed, so the references below are always cleared.
     */
    fun release() {
        try {
            removeDebugView()
            container?.removeView(scrollView)
        } catch (ignored: Exception) {
        }

        scrollView = null
        textView = null
        container = null
    }

    fun setDebugVisible(visible: Boolean) {
        if (visible) {
            createDebugView()
        } else {
            removeDebugView()
        }
    }

    private fun reattachScrollViewIfDetached() {
        val sv = scrollView ?: return
        if (sv.parent == null) reattachScrollView(sv)
    }

    private fun reattachScrollView(scrollView: ScrollView) {
        // Removes the view from any current parent, then adds it back with the same bottom-half
        // constraints that createDebugView uses.
        var parent = scrollView.parent
        Log.e(TAG, "reAddScrollView scrollView : $scrollView, parent : $parent")
        try {
            parent = scrollView.parent
            if (parent != null) (parent as ViewGroup).removeView(scrollView)
        } catch (ignored: Exception) {
        }

        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        // Full width, half the container's height, anchored to the bottom edge.
        params.matchConstraintPercentHeight = 0.5f
        container?.addView(scrollView, params)
    }

    private fun removeDebugView() {
        // The listener is cleared first, so the removals below are not treated as an unexpected
        // detach needing a re-add.
        container?.setOnHierarchyChangeListener(null)
        val view = container?.findViewById<ScrollView>(R.id.liads_debug_scroll_view)
        Log.c(TAG, "removeDebugView findDebugView = $view, parent = ${container}, ")
        if (view != null) {
            container?.removeView(view)
            Log.e(TAG, "removeDebugView finish")
            view.visibility = View.GONE
        }

        try {
            // If scrollView or its parent is null, the cast throws; the exception is caught and
            // logged.
            val parent = scrollView?.parent as ViewGroup
            parent.removeView(scrollView)
        } catch (e: Exception) {
            Log.c(TAG, "removeDebugView exception ${e.message}")
        }
        scrollView = null
        textView = null
    }

    private fun createDebugView() {
        try {
            // Tears down any earlier panel before a new one is inflated.
            removeDebugView()
            val context = container?.context
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without attaching, so it can be added below with explicit constraint
            // params.
            scrollView = inflater.inflate(R.layout.liads_debug_view, container, false) as ScrollView?

            textView = scrollView?.findViewById(R.id.liads_debug_text_view)

            if (scrollView == null) {
                Log.c(TAG, "createDebugView inflate error")
                return
            }

            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            )
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            params.matchConstraintPercentHeight = 0.5f
            container?.addView(scrollView, params)
            container?.setOnHierarchyChangeListener(hierarchyListener) // remove listener when release()
            scrollView?.isFocusable = false
        } catch (e: Exception) {
            Log.c(TAG, "createDebugView exception ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Error events also show their code and message. Other events show only the title, unit id and
     * space id.
     */
    private fun describeAd(ad : AdItem, event: AdEvent2): String {
        val title = ad.title
        val adId = ad.unitId
        val adClip = ad.spaceId
        val adLogText = if (event is AdEvent2.Error) {
            "title = [$title], ad_id = [$adId], ad_clip = [$adClip], error = [${event.errorCode}, ${event.msg}]"
        } else {
            "title = [$title], ad_id = [$adId], ad_clip = [$adClip]"
        }
        return adLogText
    }

    companion object {
        private const val TAG = "AdLogDebugView"

        private fun trimAndScrollToBottom(textView: TextView, scrollView: ScrollView) {
            // Past 300 lines, the whole text is replaced by a single notice instead of being
            // trimmed line by line.
            if (textView.lineCount > 300) {
                textView.text = "line count > 300, clear scree"
            }

            scrollView.fullScroll(View.FOCUS_DOWN)
            // Scrolls a second time on a later pass, so the bottom is reached even if the first
            // scroll ran before layout finished.
            scrollView.post(Runnable { scrollToBottom(scrollView) })
        }

        private fun scrollToBottom(scrollView: ScrollView) {
            scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }
}
