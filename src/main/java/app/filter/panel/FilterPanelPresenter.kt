/*
 * Runs a leanback vertical grid panel as a nested menu for picking a ResolutionInfo. setOptions
 * hangs the "all" submenu, one entry per option, under a lazily built root group, and resetPanel
 * shows that root. Clicking or entering an item with a subgroup moves currentGroup down, goBack
 * moves it up, and each move refills the panel through updateContent. Clicks on leaf items go to
 * onItemSelected.
 */
package app.filter.panel

import android.view.View
import androidx.leanback.widget.DiffCallback
import app.content.PanelMenuGroupData
import app.content.PanelMenuItemData
import app.resolution.ResolutionInfo
import app.tv.presenter.ItemCardPresenter
import app.util.AnimationHelper
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.IconTextView
import com.normedex.tyt.tv.widget.TvLayoutVerticalGridPanel

class FilterPanelPresenter(private val panel: TvLayoutVerticalGridPanel) {
    private var onItemSelected: ((ResolutionInfo) -> Unit)? = null
    private val itemPresenter: ItemCardPresenter = ItemCardPresenter()
    private val allOption: PanelMenuItemData = PanelMenuItemData(panel.getResources().getString(R.string.all))

    private val rootGroup by lazy {
        createRootGroup()
    }

    // 成員變數
    private var selectedOption: ResolutionInfo? = null // 用戶選定的當前選項
    /**
     * Group being shown; it stays null until resetPanel runs or a subgroup opens, and
     * updateContent and goBack do nothing while it is null.
     */
    private var currentGroup: PanelMenuGroupData? = null
    /**
     * Set only when a view gains focus and never cleared, so it holds the most recently focused
     * item.
     */
    private var focusedView: View? = null

    val isVisible: Boolean
        get() = panel.visibility == View.VISIBLE

    init {
        panel.itemPresenter = itemPresenter
        panel.setExitTipsVisible(true)
        panel.setDividerVisible(false)

        // 綁定回調
        itemPresenter.setBindCallback { item, itemView ->
            selectedOption?.let { selectedOption ->
                val isSelected = item.title == selectedOption.fakeResolutionName
                val hasSubGroup = item.hasSubGroup()

                // The check mark outranks the arrow, so a selected item that also has a subgroup
                // shows only the check.
                val icon = when {
                    isSelected -> R.drawable.f_vac_02_ic_check
                    hasSubGroup -> R.drawable.icn_thin_01_arrow_right
                    else -> 0 // 代表不設置
                }

                itemView.setIconResource(icon)

                // The entry whose title equals allOption.parentTitle shows the current resolution
                // name beneath it.
                if (item.title == allOption.parentTitle) {
                    itemView.setSubText(selectedOption.fakeResolutionName)
                }
            }
        }
        itemPresenter.clickAction = { view: View? ->
            handleItemClick(view)
        }
        itemPresenter.focusAction = { view: View, hasFocus: Boolean ->
            if (hasFocus) {
                focusedView = view
            }
        }
    }


    /**
     * Ignores null views and tags that aren't PanelMenuItemData; a leaf forwards its tag only when
     * that tag is a ResolutionInfo.
     */
    private fun handleItemClick(view: View?) {
        if (view == null)
            return
        if (view.tag == null)
            return

        val tag = view.tag
        if (tag !is PanelMenuItemData)
            return

        if (tag.hasSubGroup()) {
            currentGroup = tag.subGroup
            updateContent()
        } else {
            val data = tag.tag
            if (data is ResolutionInfo)
                onItemSelected?.invoke(data)
        }
    }


    private fun updateContent() {
        val currentGroup = currentGroup ?: return
        panel.title = currentGroup.groupTitle

        val menuList = currentGroup.subMenus
        // Because both checks use ==, items equal to those already shown stay, and the rest are
        // removed or inserted.
        panel.arrayObjectAdapter.setItems(menuList,
            object : DiffCallback<PanelMenuItemData>() {
                override fun areItemsTheSame(oldItem: PanelMenuItemData, newItem: PanelMenuItemData): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItem: PanelMenuItemData, newItem: PanelMenuItemData): Boolean {
                    return oldItem == newItem
                }
            })
    }

    private fun createRootGroup(): PanelMenuGroupData {
        return PanelMenuGroupData(panel.getResources().getString(R.string.fullscreen_player_feature_resolution_switch), arrayListOf(allOption))
    }

    /**
     * Returns true only when the focused item had a subgroup and the panel moved into it.
     */
    fun enterFocusedGroup(): Boolean {
        if (focusedView == null || focusedView!!.tag == null) {
            return false
        }

        val tag = focusedView!!.tag
        if (tag !is PanelMenuItemData) {
            return false
        }

        if (tag.hasSubGroup()) {
            currentGroup = tag.subGroup
            updateContent()
            return true
        }

        return false
    }

    fun goBack(): Boolean {
        if (currentGroup == null || currentGroup!!.parentGroupData == null) {
            return false
        }

        currentGroup = currentGroup!!.parentGroupData

        updateContent()
        return true
    }


    // 設置當前用戶選擇的解析度
    fun setSelectedOption(option: ResolutionInfo?) {
        // The value is only stored; items already bound keep their icons until they are bound
        // again.
        this.selectedOption = option
    }

    /**
     * 設置選項數據
     *
     * @param availableOptions 可用的解析度選項列表
     */
    fun setOptions(availableOptions: ArrayList<ResolutionInfo>) {
        val allMenuList = ArrayList<PanelMenuItemData>()
        for(option in availableOptions) {
            // Inserting at index 0 reverses the input, so options A, B, C are listed as C, B, A.
            allMenuList.add(0, PanelMenuItemData(title = option.fakeResolutionName, tag = option))
        }

        val allGroupData = PanelMenuGroupData(panel.getResources().getString(R.string.all), allMenuList)
        // Linking to rootGroup lets goBack return from the "all" list to the root; each call
        // replaces the previous submenu.
        allGroupData.parentGroupData = rootGroup
        allOption.subGroup = allGroupData
    }

    fun setOnItemSelected(onItemSelected: ((ResolutionInfo) -> Unit)?) {
        this.onItemSelected = onItemSelected
    }

    fun resetPanel(show: Boolean) {
        currentGroup = rootGroup
        // Clearing first makes the diff in updateContent insert every root item afresh, so each is
        // rebound with the current selection.
        panel.arrayObjectAdapter.clear()
        updateContent()
        AnimationHelper.setVisibleAnimated(show, panel)
        // The panel always returns to the root group, but takes focus only when shown.
        if (show)
            panel.requestFocus()
    }
}
