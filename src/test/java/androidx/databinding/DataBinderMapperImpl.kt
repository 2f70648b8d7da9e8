package androidx.databinding

import android.view.View
import app.databinding.ConfirmDialogBinding
import app.databinding.ConstraintPanelBindingImpl
import app.databinding.FormScreenBindingImpl
import app.databinding.HorizontalGridBindingImpl
import app.databinding.ChCategoryBindingImpl
import app.databinding.ChLineupBindingImpl
import app.databinding.ChLineupPanelBinding
import app.databinding.ChannelPlayerBinding
import app.databinding.ChannelBannerBindingImpl
import app.databinding.ChannelBannerMenuBindingImpl
import app.databinding.ChannelLineupBinding
import app.databinding.ChannelItemBindingImpl
import app.databinding.ChScheduleListBinding
import app.databinding.IconTextBindingImpl
import app.databinding.TipsBinding
import app.databinding.EmptyLayoutBinding
import app.databinding.TvFragmentSectionBinding
import app.databinding.TvWidgetMenuItemBinding
import app.databinding.HorizontalGridImageBindingImpl
import app.databinding.ItemInfoBinding
import app.databinding.TvLayoutChSchedulePanelBinding
import app.databinding.VerticalGridPanelBindingImpl
import app.databinding.GridPanelBinding2
import app.databinding.TvLayoutPlayNextCompletedBackgroundBinding
import app.databinding.TvLayoutChSettingPanelV2Binding
import databinding.TvWidgetChCategoryItemV2Binding
import databinding.TvWidgetChLineupItemV2Binding
import databinding.TvWidgetChScheduleItemV2Binding
import databinding.TvWidgetChScheduleDescriptionBinding
import com.normedex.tyt.R

/**
 * Test stand-in for the generated mapper that DataBindingUtil loads, while src/main's (and the
 * com.normedex.tyt mapper it merges) waits for its bindings: it binds tv_alert_dialog, tv_activity_login,
 * activity_config_sleep_time, tv_layout_panel_vertical_grid, the section page (tv_activity_section,
 * tv_fragment_section, the menu's tv_widget_menu_item, the button
 * row's tv_list_row_box), the v2 channel lineup (its panels, items and
 * indicators), the v2 channel banner and settings panel (with channel_item rows), the v2 channel page, the
 * series row, the VOD player's play-next panel and completed background, the v1 channel lineup
 * (with its schedule panel and channel rows) and the v1 channel player (with its banner and description) only.
 * Delete it when androidx/databinding/DataBinderMapperImpl.java leaves build-excluded.txt.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.tv_alert_dialog -> ConfirmDialogBinding(component, view)
            R.layout.tv_activity_login -> ConstraintPanelBindingImpl(component, view)
            // Through the constructor itself: its component parameter is marked non-null, and it is null here.
            R.layout.activity_config_sleep_time -> FormScreenBindingImpl::class.java
                .getConstructor(DataBindingComponent::class.java, View::class.java).newInstance(component, view)
            R.layout.tv_layout_panel_vertical_grid -> TipsBinding(component, view)
            R.layout.tv_activity_section -> EmptyLayoutBinding(component, view)
            R.layout.tv_fragment_section -> TvFragmentSectionBinding(component, view)
            R.layout.tv_widget_menu_item -> TvWidgetMenuItemBinding(component, view)
            R.layout.tv_list_row_box -> HorizontalGridImageBindingImpl::class.java
                .getConstructor(DataBindingComponent::class.java, View::class.java).newInstance(component, view)
            R.layout.tv_layout_ch_lineup_v2 -> ChLineupPanelBinding(component, view)
            R.layout.tv_layout_ch_lineup_v2_panel_cat -> ChCategoryBindingImpl(component, view)
            R.layout.tv_layout_ch_lineup_v2_panel_lineup -> ChLineupBindingImpl(component, view)
            R.layout.tv_layout_ch_lineup_v2_panel_schedule -> ChScheduleListBinding(component, view)
            R.layout.tv_widget_ch_category_item_v2 -> TvWidgetChCategoryItemV2Binding(component, view)
            R.layout.tv_widget_ch_lineup_item_v2 -> TvWidgetChLineupItemV2Binding(component, view)
            R.layout.tv_widget_ch_schedule_item_v2 -> TvWidgetChScheduleItemV2Binding(component, view)
            R.layout.tv_layout_ch_banner_v2 -> ChannelBannerBindingImpl(component, view)
            R.layout.tv_layout_ch_setting_panel_v2 -> TvLayoutChSettingPanelV2Binding(component, view)
            R.layout.tv_fragment_channel_player_v2 -> ChannelPlayerBinding(component, view)
            R.layout.channel_item -> ChannelItemBindingImpl(component, view)
            R.layout.tv_list_row_vod_series -> HorizontalGridBindingImpl(component, view)
            R.layout.tv_layout_play_next -> GridPanelBinding2(component, view)
            R.layout.tv_layout_ch_lineup -> VerticalGridPanelBindingImpl(component, arrayOf(view))
            R.layout.tv_layout_ch_schedule_panel -> TvLayoutChSchedulePanelBinding(component, view)
            R.layout.tv_widget_ch_lineup_item -> ItemInfoBinding(component, view)
            R.layout.tv_layout_play_next_completed_background -> TvLayoutPlayNextCompletedBackgroundBinding(component, view)
            R.layout.tv_layout_ch_player -> ChannelLineupBinding(component, view)
            R.layout.tv_layout_ch_banner -> ChannelBannerMenuBindingImpl(component, view)
            R.layout.tv_widget_ch_schedule_description -> TvWidgetChScheduleDescriptionBinding(component, view)
            else -> null
        }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.tv_layout_ch_lineup_indicator) IconTextBindingImpl(component, views!!.map { it }.toTypedArray()) else null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
