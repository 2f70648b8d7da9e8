/*
 * Builds a TV settings panel with a main menu (favorite, quality, banner, exit) and a submenu that
 * shows the children of whichever main item has focus. The four main items are created once as
 * fields, and the public setters change them in place before asking mainAdapter to rebind them.
 * Clicks and focus changes arrive through dispatchItemClick and dispatchFocusChange, which branch
 * on the SettingType stored in each view's tag. D-pad right moves focus into the submenu and left
 * moves it back. setResolutionSourceList must run before setNowPlayingResolutionSource, because
 * the latter looks up the playing entry in the list the former builds.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.normedex.lib.tv.widget.TvLiTVProudPageView
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.R
import com.normedex.tyt.tv.widget.TitleBarView
import app.databinding.ChSettingPanelBinding
import app.resolution.ResolutionInfo

class TvLayoutChSettingPanelV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 選單的item
     *
     * @param title                - 左方題目
     * @param iconResId            - 左方 icon resource id
     * @param type                 - 內部判定用
     * @param rightText            - 右方文字
     * @param subSettingMenuDataList - 副選單的內容
     */
    data class SettingMenuData(
        var title: String,
        var iconResId: Int,
        val type: SettingType,
        var rightText: String = "",
        var subSettingMenuDataList: ArrayList<SettingMenuData> = ArrayList()
    )

    /**
     * ExitType - 主選單 離開
     * FavoriteType - 主選單 收藏清單
     * QualityMenuType - 主選單 畫質選單
     * StupidBannerMenuType - 主選單 輪播(展開板)選單
     * QualityItem - 畫質選單的副選單內容
     * StupidBannerExpandSettingItem - 展開板選單的副選單內容
     */
    sealed class SettingType {
        /**
         * Parameterless kinds are objects so that dispatchItemClick can match them by identity.
         * Kinds that carry a value are data classes so that they compare by value.
         */
        object ExitType : SettingType()
        data class QualityItem(val resolutionSource: ResolutionInfo) : SettingType()
        data class StupidBannerExpandSettingItem(val isExpand: Boolean) : SettingType()
        object QualityMenuType : SettingType()
        object FavoriteType : SettingType()
        object StupidBannerMenuType : SettingType()
    }

    /**
     * Quality entries reuse the resolution's fakeResolutionName as the title, have no icon (0) and
     * have no children, so focusing one never swaps the submenu.
     */
    private fun createQualityItem(resolutionSource: ResolutionInfo): SettingMenuData {
        return SettingMenuData(
            resolutionSource.fakeResolutionName,
            0,
            SettingType.QualityItem(resolutionSource)
        )
    }

    /**
     * Views whose tag is missing or not a SettingMenuData are ignored after logging. Main items
     * with children only move focus into the submenu, while leaf entries and the favorite and exit
     * items forward to their listener, which may be unset.
     */
    fun dispatchItemClick(view: View) {
        val settingMenuData = view.tag as? SettingMenuData
        Log.debug("SettingPanel", "onItemClickListener = $view, settingMenuData = $settingMenuData")
        if (settingMenuData == null) return
        val settingType = settingMenuData.type
        when (settingType) {
            SettingType.ExitType -> {
                exitListener?.invoke(view)
            }
            SettingType.FavoriteType -> {
                favoriteListener?.invoke(view)
            }
            // This only has an effect if dispatchFocusChange already made the submenu visible when
            // this item gained focus.
            SettingType.QualityMenuType -> {
                focusSubMenu()
            }
            is SettingType.QualityItem -> {
                qualityItemListener?.invoke(settingType.resolutionSource)
            }
            SettingType.StupidBannerMenuType -> {
                focusSubMenu()
            }
            is SettingType.StupidBannerExpandSettingItem -> {
                stupidBannerExpandListener?.invoke(settingType.isExpand)
            }
        }
    }

    /**
     * Only focus gain matters. Leaf entries are skipped so that moving through the submenu keeps
     * its content, and main items without children, such as favorite and exit, hide it. Example:
     * focusing the quality item with three resolutions rebuilds three dots and hands the same
     * three entries to subAdapter.
     */
    fun dispatchFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val settingMenuData = view.tag as? SettingMenuData ?: return
            val settingType = settingMenuData.type
            if (settingType !is SettingType.QualityItem && settingType !is SettingType.StupidBannerExpandSettingItem) {
                if (settingMenuData.subSettingMenuDataList.isNotEmpty()) {
                    binding.subMenuView.let {
                        populateDots(it, settingMenuData.subSettingMenuDataList.size)
                    }
                    subAdapter.setData(settingMenuData.subSettingMenuDataList)
                    binding.subMenuView.visibility = View.VISIBLE
                } else {
                    binding.subMenuView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Returns false and does nothing when the submenu is hidden. Otherwise it marks the main item
     * that was last focused as selected, so that item stays highlighted while focus sits in the
     * submenu.
     */
    private fun focusSubMenu(): Boolean {
        if (binding.subMenuView.visibility == View.VISIBLE) {
            binding.subMenuView.lastFocusView?.requestFocus()
            binding.mainMenuView.lastFocusView?.isSelected = true
            return true
        }
        return false
    }

    /**
     * Right is consumed only when focusSubMenu succeeds. Left is never consumed: after focus
     * returns to the main menu and the selection mark is cleared, the event still goes to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) return super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (focusSubMenu()) {
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (binding.subMenuView.hasFocus()) {
                        binding.mainMenuView.lastFocusView?.isSelected = false
                        binding.mainMenuView.lastFocusView?.requestFocus()
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private val favoriteItem = run {
        val title = resources.getString(R.string.ui_main_setting_favorite)
        SettingMenuData(title, R.drawable.icn_thin_01_favorite, SettingType.FavoriteType)
    }

    /**
     * 設定主畫面是否已收藏
     */
    fun setHasFavorite(hasFavorite: Boolean) {
        // The same favoriteItem instance stays in the adapter's list, so changing its fields and
        // notifying is enough to redraw it.
        if (hasFavorite) {
            favoriteItem.apply {
                this.title = resources.getString(R.string.ui_main_setting_favorite_added)
                this.iconResId = R.drawable.icn_thin_01_favorite_s
            }
        } else {
            favoriteItem.apply {
                this.title = resources.getString(R.string.ui_main_setting_favorite)
                this.iconResId = R.drawable.icn_thin_01_favorite
            }
        }
        mainAdapter.notifyItemChanged(favoriteItem)
    }

    /**
     * 畫質選單
     */
    private val qualityMenuItem = run {
        val title = resources.getString(R.string.ui_main_setting_resolution)
        SettingMenuData(title, R.drawable.icn_thin_01_resolution, SettingType.QualityMenuType)
    }

    /**
     * 設定現在播放是那種解析度
     */
    fun setNowPlayingResolutionSource(resolutionSource: ResolutionInfo) {
        qualityMenuItem.rightText = resolutionSource.fakeResolutionName
        // The predicate finds the row to rebind by its QualityMenuType kind.
        mainAdapter.notifyItemChanged(qualityMenuItem) { (it as? SettingMenuData)?.type == SettingType.QualityMenuType }
        // Entries match by name only and not by the whole ResolutionInfo. Example: after
        // setResolutionSourceList([A, B]), calling this with B sets rightText to B's name and
        // nowPlayingItem to the second entry. If no name matches, or the list was never set, the
        // result is null.
        nowPlayingItem = qualityMenuItem.subSettingMenuDataList.find {
            (it.type as? SettingType.QualityItem)?.resolutionSource?.fakeResolutionName == resolutionSource.fakeResolutionName
        }
    }

    /**
     * 設定多種解析度類別
     */
    fun setResolutionSourceList(resolutionSourceList: ArrayList<ResolutionInfo>) {
        val list = ArrayList<SettingMenuData>()
        resolutionSourceList.forEach {
            list.add(createQualityItem(it))
        }
        // The submenu view is not refreshed here. New entries appear the next time the quality
        // item gains focus and dispatchFocusChange reads this list.
        qualityMenuItem.subSettingMenuDataList = ArrayList(list)
    }

    /**
     * 設定畫質選單是否顯示
     */
    fun setResolutionUiVisible(visible: Boolean) {
        // If the adapter has no view for the quality item, the visibility change is silently
        // skipped.
        val view = mainAdapter.findView(qualityMenuItem) { (it as? SettingMenuData)?.type == this.qualityMenuItem.type }
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Set only by setNowPlayingResolutionSource in this class.
     */
    internal var nowPlayingItem: SettingMenuData? = null

    /**
     * 輪播(展開板)選單
     */
    private val stupidBannerItem = run {
        val title = context.getString(R.string.stupid_banner)
        val tipText = context.getString(R.string.open_stupid_banner)
        val closeTipText = context.getString(R.string.close_stupid_banner)
        val openSetting =
            SettingMenuData(tipText, 0, SettingType.StupidBannerExpandSettingItem(true))
        val closeSetting =
            SettingMenuData(closeTipText, 0, SettingType.StupidBannerExpandSettingItem(false))
        val list = arrayListOf(openSetting, closeSetting)
        // The banner item starts with an empty right text and two fixed children, open (true) then
        // close (false).
        SettingMenuData(
            title,
            R.drawable.icn_thin_01_banner,
            SettingType.StupidBannerMenuType,
            "",
            list
        )
    }

    /**
     * Holds the banner child matching the last setStupidBannerExpand call, or null.
     */
    internal var stupidBannerExpandItem: SettingMenuData? = null

    private var qualityItemListener: ((ResolutionInfo) -> Unit)? = null

    private var stupidBannerExpandListener: ((Boolean) -> Unit)? = null

    /**
     * 點到畫質的select item 後通知
     */
    fun setOnQualityItemClickListener(listener: ((ResolutionInfo) -> Unit)?) {
        this.qualityItemListener = listener
    }

    fun setStupidBannerExpand(expand: Boolean) {
        // A new StupidBannerExpandSettingItem is built for the lookup, and it matches the stored
        // child because data classes compare by value.
        val item =
            stupidBannerItem.subSettingMenuDataList.find { it.type == SettingType.StupidBannerExpandSettingItem(expand) }
        if (item != null) {
            stupidBannerItem.rightText = item.title
            mainAdapter.notifyItemChanged(stupidBannerItem)
        }
        stupidBannerExpandItem = item
    }

    fun setOnStupidBannerExpandClickListener(listener: ((Boolean) -> Unit)?) {
        this.stupidBannerExpandListener = listener
    }

    private val exitItem = run {
        val title = resources.getString(R.string.ui_main_setting_exit)
        SettingMenuData(title, R.drawable.icn_thin_01_exit, SettingType.ExitType)
    }

    /**
     * Fed the main items in setCenterMenuData and bound to mainMenuView in init.
     */
    private val mainAdapter = ChSettingItemBinder(this)

    /**
     * Receives a focused main item's children in dispatchFocusChange and is bound to subMenuView
     * in init.
     */
    private val subAdapter = ChSettingItemBinder2(this)

    /**
     * Assigned in init, so no field initializer above init may touch it without an
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ChSettingPanelBinding

    private var exitListener: ((View) -> Unit)? = null

    /**
     * 設定離開按鈕被按下
     */
    fun setOnExitBtnClickListener(listener: ((View) -> Unit)?) {
        this.exitListener = listener
    }

    private var favoriteListener: ((View) -> Unit)? = null

    /**
     * 設定收藏按鈕的反應
     */
    fun setOnFavBtnClickListener(listener: ((View) -> Unit)?) {
        this.favoriteListener = listener
    }

    /**
     * 依數量建立選單的 item view
     */
    private fun populateDots(view: TvLiTVProudPageView, totalSize: Int) {
        // Clears the view and adds at most seven 12dp rows. The first row gets the focus
        // background, and row 6 and the last row get the normal background. Example: totalSize 1
        // gives one row, which is set to focus and then to normal, since index 0 is also the last.
        // totalSize 10 gives seven rows, with row 6 normal. totalSize 0 leaves the view empty.
        val dotSize =
            resources.getDimensionPixelOffset(R.dimen.dimen_12dp)
        view.removeAllViews()
        for (i in 0 until Math.min(totalSize, 7)) { // only show first 7
            val dot = TitleBarView(context)
            val params =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dotSize
                )
            dot.id = View.generateViewId()
            view.addView(dot, params)
            if (i == 0) {// BEGIN
                dot.applyFocusBackground()
            }
            if (i == 6) {// last of the 7
                dot.applyNormalBackground()
            }
            if (i == totalSize - 1) {// End
                dot.applyNormalBackground()
            }
        }
    }

    /**
     * 設定Top(main) menu 的內容
     */
    private fun setCenterMenuData(menuDataList: ArrayList<SettingMenuData>) {
        // The rows are built only while the main menu is empty, so later calls replace the data
        // without rebuilding them.
        binding.let {
            if (it.mainMenuView.childCount <= 0) {
                populateDots(it.mainMenuView, menuDataList.size)
            }
        }
        mainAdapter.setData(menuDataList)
    }

    /**
     * Kotlin runs initializers in declaration order, so this block sees all the items and adapters
     * declared above it. Moving it higher would hand null items to setCenterMenuData.
     */
    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.tv_layout_ch_setting_panel_v2,
            this,
            true
        )
        binding.mainMenuView.setModel(mainAdapter)
        binding.subMenuView.setModel(subAdapter)
        // This order is the order shown on screen.
        setCenterMenuData(arrayListOf(favoriteItem, qualityMenuItem, stupidBannerItem, exitItem))
    }

    /**
     * Any non-visible state, INVISIBLE as well as GONE, resets the main menu's focus and drops
     * focus from the panel.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility != View.VISIBLE) {
            binding.mainMenuView.resetFocus()
            this.clearFocus()
        }
    }

    companion object {

    }
}
