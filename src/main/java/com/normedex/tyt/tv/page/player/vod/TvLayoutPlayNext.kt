/*
 * Shows up to six portrait recommendation cards in a Leanback grid and reports which one to play
 * next. setPlayNextPrograms trims the list, stores it and diffs it into the adapter. Presenter
 * callbacks record the last focused card and pass focus changes and clicks on to the host's
 * listeners. The auto-play countdown reads lastFocusView, placeholderText and binding, and uses
 * forwardItemClick to click on its own. The countdown and the delayed runnable are both stopped by
 * cancelAutoPlay and by hiding the view.
 */
package com.normedex.tyt.tv.page.player.vod

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TvCardView
import com.tyt.lib.api.sections.obj.Meta
import app.databinding.GridPanelBaseBinding
import app.tv.presenter2.CardItemPresenter
import java.util.ArrayList

class TvLayoutPlayNext @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Internal so the countdown timer can write the remaining seconds into titleText.
     */
    internal lateinit var binding: GridPanelBaseBinding

    private val itemPresenter = CardItemPresenter.Builder()
        .setCardType(TvCardView.CardType.PortraitCardType)
        .build()

    private val adapter = ArrayObjectAdapter(itemPresenter)
    private val bridgeAdapter: ItemBridgeAdapter = ItemBridgeAdapter(adapter)

    var onBindListener: ((TvCardView.CardType, Any, View) -> Unit)? = null

    var onItemClickListener: ((Meta, Boolean) -> Unit)? = null
    /**
     * Clicks are dropped when the view is null or its tag is not a Meta, so each card must carry
     * its Meta as its tag.
     */
    private fun notifyItemClick(view: View?, isFromUser: Boolean) {
        if (view == null) {
            return
        }
        val meta = view.tag as? Meta ?: return
        onItemClickListener?.invoke(meta, isFromUser)
    }

    var onItemFocusListener: View.OnFocusChangeListener? = null

    /**
     * Set only when a card gains focus and never cleared on loss, so it keeps the most recently
     * focused card for auto-play.
     */
    internal var lastFocusView: View? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posted by startDelayShow5SecUI and removed by cancelAutoPlay and by hiding the view.
     */
    private val delayShowRunnable = PlayNextStarter(this)

    /**
     * A format string that receives the remaining whole seconds during the countdown.
     */
    internal var placeholderText = ""
    /**
     * 自動播放第一個推薦節目的計時器
     */
    @get:JvmName("getAutoPlayTimer")
    internal val autoPlayTimer = AutoPlayTimer(this)

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.tv_layout_play_next,
            this,
            true
        )

        // 設定 LayerType 為 HW 加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Forwards the presenter's bind callback unchanged to the host.
        itemPresenter.setOnBoundListener { view, any, onFocusChangeListener ->
            onBindListener?.invoke(view, any, onFocusChangeListener)
        }
        // Records only focus gains, but forwards both gains and losses.
        itemPresenter.focusAction = { view, hasFocus ->
            if (hasFocus) {
                lastFocusView = view
                Log.e(TAG, "onItemFocusListener hasFocus view = $view")
            }
            onItemFocusListener?.onFocusChange(view, hasFocus)
        }
        // Remote-control clicks are flagged true, unlike the timer's clicks, which are flagged
        // false.
        itemPresenter.clickAction = { view ->
            notifyItemClick(view, true)
        }
        placeholderText = resources.getString(R.string.title_auto_play_next_program_placeholder)
        // Zoom index 0 with dimming turned off.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, 0, false)

        binding.gridList.adapter = bridgeAdapter
    }

    /**
     * A null or empty list gives a new empty list. A longer list gives a copy of its first size
     * items, so 9 items with size 6 keep the first 6. Otherwise the same list instance is
     * returned.
     */
    private fun limitList(list: ArrayList<Meta>?, size: Int): ArrayList<Meta> {
        if (list.isNullOrEmpty()) {
            return arrayListOf()
        }
        return if (list.size > size) {
            ArrayList(list.subList(0, size))
        } else {
            list
        }
    }

    /**
     * Both identity and content checks use Meta equality, so a Meta that differs in any field
     * counts as a different item rather than a changed one.
     */
    class PlayNextDiffCallback : DiffCallback<Any>() {
        fun isSameItem(newItem: Meta, oldItem: Meta): Boolean {
            return oldItem == newItem
        }

        fun isSameContent(newItem: Meta, oldItem: Meta): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return isSameItem(oldItem as Meta, newItem as Meta)
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return isSameContent(oldItem as Meta, newItem as Meta)
        }
    }

    /**
     * Replaced as a whole on each update; the getter hands out this stored list itself.
     */
    private var playNextPrograms = mutableListOf<Meta>()

    fun getPlayNextPrograms(): List<Meta> {
        return this.playNextPrograms
    }

    /**
     * 取消自動播放
     */
    fun cancelAutoPlay() {
        // Both must be stopped, because either the delayed runnable or the countdown may be
        // running.
        handler.removeCallbacks(delayShowRunnable)
        autoPlayTimer.cancel()
    }

    private fun setTitle(title: String) {
        binding.titleText.text = title
    }

    fun showDefaultTitle() {
        setTitle(resources.getString(R.string.title_recommendation))
    }

    fun startDelayShow5SecUI() {
        Log.e("TvLayoutPlayNext", "startDelayShow5SecUI")
        // Removing any pending post first means repeated calls restart the 45-second delay rather
        // than queueing several runs.
        handler.removeCallbacks(delayShowRunnable)
        handler.postDelayed(delayShowRunnable, 45000)
    }

    fun setPlayNextPrograms(programs: List<Meta>) {
        // Copying the input means the caller's list is never stored; 8 programs become 6.
        val limited = limitList(ArrayList(programs), 6)
        // An empty result leaves the current title in place.
        if (limited.isNotEmpty()) {
            binding.titleText.text = resources.getString(R.string.title_recommendation)
        }
        this.playNextPrograms = limited
        adapter.setItems(limited, PlayNextDiffCallback())
    }

    internal fun forwardItemClick(view: View?, isFromUser: Boolean) {
        notifyItemClick(view, isFromUser)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    /**
     * Hiding clears the title and stops both the countdown and the pending runnable. Showing
     * restores the recommendation title, which overwrites any countdown text.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility != View.VISIBLE) {
            setTitle("")
            autoPlayTimer.cancel()
            handler.removeCallbacks(delayShowRunnable)
        }else{
            Log.e("TvLayoutPlayNext", "setVisibility($visibility)")
            showDefaultTitle()
        }
    }

    companion object {
        internal const val TAG = "TvLayoutPlayNext"
    }
}
