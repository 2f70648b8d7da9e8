/*
 * Binds one row of the channel settings panel: it sets the row's icon and title, marks it as
 * checked when its quality or banner-expand value matches the panel's current choice, and sends
 * focus and click events back to the panel. Rows of the other, menu-only types get no mark.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import android.view.View
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TitleBarView
import app.paging.PageViewModel

class ChSettingItemBinder2 internal constructor(private val panel: TvLayoutChSettingPanelV2) : PageViewModel() {

    override fun bindView(view: View?, data: Any?, position: Int) {
        // The cast throws ClassCastException if the adapter passes any other data type.
        bindItem(view, data as TvLayoutChSettingPanelV2.SettingMenuData, position)
    }

    fun bindItem(view: View?, data: TvLayoutChSettingPanelV2.SettingMenuData, position: Int) {
        // Views of other classes are skipped entirely, so they get no listeners either.
        if (view !is TitleBarView) {
            return
        }
        view.setLeftIcon(data.iconResId)
        view.setTitle(data.title)
        val type = data.type
        when (type) {
            is TvLayoutChSettingPanelV2.SettingType.QualityItem -> {
                val selected = panel.nowPlayingItem?.type
                // A row matches only when the panel's playing item is also a quality item with the
                // same resolutionSource.
                if (selected != null && selected is TvLayoutChSettingPanelV2.SettingType.QualityItem &&
                    selected.resolutionSource == type.resolutionSource
                ) {
                    view.setSelected(true)
                    view.setRightIcon(R.drawable.f_vac_02_ic_check)
                    setPosition(position)
                } else {
                    view.setSelected(false)
                    // Both the selected state and the icon are reset, so a reused row does not
                    // keep a check from an earlier bind.
                    view.setRightIcon(0)
                }
            }
            is TvLayoutChSettingPanelV2.SettingType.StupidBannerExpandSettingItem -> {
                val selected = panel.stupidBannerExpandItem?.type
                // Matching here compares isExpand against the panel's stupidBannerExpandItem.
                if (selected != null && selected is TvLayoutChSettingPanelV2.SettingType.StupidBannerExpandSettingItem &&
                    selected.isExpand == type.isExpand
                ) {
                    view.setSelected(true)
                    view.setRightIcon(R.drawable.f_vac_02_ic_check)
                    setPosition(position)
                } else {
                    view.setSelected(false)
                    view.setRightIcon(0)
                }
            }
            // Menu entries carry no selection mark
            TvLayoutChSettingPanelV2.SettingType.ExitType, TvLayoutChSettingPanelV2.SettingType.FavoriteType,
            TvLayoutChSettingPanelV2.SettingType.QualityMenuType, TvLayoutChSettingPanelV2.SettingType.StupidBannerMenuType -> {
            }
        }
        // Listeners are set again on every bind, so a reused view reports to this panel.
        view.setOnFocusChangeListener { v, hasFocus ->
            panel.dispatchFocusChange(v, hasFocus)
        }
        view.setOnClickListener { v ->
            panel.dispatchItemClick(v)
        }
    }
}
