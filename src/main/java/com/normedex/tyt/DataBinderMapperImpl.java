/*
 * Maps this app module's layout resources to their data-binding classes and back. A layout id goes
 * through INTERNAL_LAYOUT_ID_LOOKUP to a small internal constant. A switch on that constant checks
 * the root view's tag string and constructs the binding class paired with that layout. getLayoutId
 * runs the other way, from a tag string through InnerLayoutIdLookup to an R.layout id.
 * convertBrIdToString names bindable property ids through InnerBrLookup. All tables are static and
 * filled once by static initialisers, and collectDependencies lists the mappers of two other
 * modules.
 */
package com.normedex.tyt;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.AdsPlayerBindingImpl;
import app.databinding.ButtonPanelBinding;
import app.databinding.CategoryLazyLoadBindingImpl;
import app.databinding.ChCategoryBindingImpl;
import app.databinding.ChLineupBindingImpl;
import app.databinding.ChLineupPanelBinding;
import app.databinding.ChScheduleListBinding;
import app.databinding.ChannelBannerBindingImpl;
import app.databinding.ChannelBannerMenuBindingImpl;
import app.databinding.ChannelLineupBinding;
import app.databinding.ChannelItemBindingImpl;
import app.databinding.ChannelPlayerBinding;
import app.databinding.ChannelPlayerExitBindingImpl;
import app.databinding.ConfirmDialogBinding;
import app.databinding.ConstraintPanelBindingImpl;
import app.databinding.ConstraintRootBindingImpl;
import app.databinding.EmptyLayoutBinding;
import app.databinding.FormScreenBindingImpl;
import app.databinding.GridPanelBinding2;
import app.databinding.IconRootBindingImpl;
import app.databinding.IconTextBindingImpl;
import app.databinding.ImageBaseBindingImpl;
import app.databinding.ImageOnlyBindingImpl;
import app.databinding.ImageRowBindingImpl;
import app.databinding.ListPageBinding;
import app.databinding.PlayerWithPanelBinding;
import app.databinding.RootLayoutBinding;
import app.databinding.RootLayoutBindingImpl;
import app.databinding.ScheduleProgramBindingImpl;
import app.databinding.ScrollLinearBindingImpl;
import app.databinding.SearchFragmentBinding;
import app.databinding.SingleLayoutBindingImpl;
import app.databinding.SystemInfoBindingImpl;
import app.databinding.TipsBinding;
import app.databinding.TvFragmentBookmarkAndFavBinding;
import app.databinding.TvFragmentChannelPlayerBinding;
import app.databinding.TvFragmentMenuBinding;
import app.databinding.TvFragmentProgressBinding;
import app.databinding.TvFragmentSectionBinding;
import app.databinding.TvFragmentSettingClearDataBinding;
import app.databinding.TvFragmentSettingCopyrightBinding;
import app.databinding.TvFragmentSettingPrivacyBinding;
import app.databinding.TvLayoutChSchedulePanel2Binding;
import app.databinding.TvLayoutChSchedulePanelBinding;
import app.databinding.TvLayoutChSettingPanelV2Binding;
import app.databinding.TvLayoutPlayNextCompletedBackgroundBinding;
import app.databinding.TvLayoutR18DialogBinding;
import app.databinding.TvLayoutScrollTextPanelBinding;
import app.databinding.TvLayoutStupidExitConfirmBinding;
import app.databinding.TvLayoutVodPlayerBottomPanelIqiyiBinding;
import app.databinding.TvLayoutVodPlayerBottomPanelWetvBinding;
import app.databinding.HorizontalGridImageBindingImpl;
import app.databinding.HorizontalGridTextBindingImpl;
import app.databinding.HorizontalGridBindingImpl;
import app.databinding.TipsPanelBindingImpl;
import app.databinding.RowHeaderBindingImpl;
import databinding.TvWidgetChBannerMenuIconBinding;
import app.databinding.TextOnlyBindingImpl;
import databinding.TvWidgetChCategoryItemV2Binding;
import app.databinding.ItemInfoBinding;
import databinding.TvWidgetChLineupItemV2Binding;
import databinding.TvWidgetChScheduleDescriptionBinding;
import app.databinding.ChScheduleHeaderBinding;
import databinding.TvWidgetChScheduleItemV2Binding;
import databinding.TvWidgetChSettingPanelV2BtnBinding;
import app.databinding.TvWidgetMenuItemBinding;
import app.databinding.TvWidgetPanelItemTextBinding;
import app.databinding.TvWidgetPlayerMediaControllerBinding;
import databinding.TvWidgetPlayerMediaControllerV2Binding;
import databinding.TvWidgetPlayerMediaControllerV2PreviewThumbnailBinding;
import databinding.TvWidgetPlayerToolbarBinding;
import app.databinding.TvWidgetSectionMenuItemBinding;
import databinding.SystemInfoTextRowBindingImpl;
import databinding.TvFavoriteVodBindingImpl;
import app.databinding.TvWidgetTipsBinding;
import app.databinding.TvWidgetTwoColumnTextBinding;
import app.databinding.VerticalGridBindingImpl;
import app.databinding.VerticalGridFormBindingImpl;
import app.databinding.VerticalGridPanelBindingImpl;
import app.databinding.WebViewScrollBindingImpl;
import app.databinding.WidgetShowcaseCardBinding;
import app.ui.databinding.PlayerPageBindingImpl;

/**
 * Supporting a layout takes several matching entries: a LAYOUT_ constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder, and a key in
 * InnerLayoutIdLookup equal to that case's tag literal. Layouts built from several roots also need
 * a case in the View[] overload. Leaving a piece out does not throw. A missing put or case yields
 * a null binding, and a missing key makes getLayoutId return 0. The class holds no instance
 * fields, so any two instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run densely from 1 to 81 and do not depend on the R.layout values; they only key
   * the switch statements below. Keep them unique and non-zero, because 0 is what
   * INTERNAL_LAYOUT_ID_LOOKUP returns for a missing key, and a layout given 0 could never be
   * bound.
   */
  private static final int LAYOUT_ACTIVITYCONFIGSLEEPTIME = 1;

  private static final int LAYOUT_ACTIVITYDEBUGCONFIG = 2;

  private static final int LAYOUT_ACTIVITYDEVICEINFO = 3;

  private static final int LAYOUT_APPLOGO = 4;

  /**
   * The plain and v2 activity channel player layouts have separate constants and bind different
   * classes (ChannelPlayerExitBindingImpl and RootLayoutBindingImpl), so they cannot share an
   * entry.
   */
  private static final int LAYOUT_TVACTIVITYCHANNELPLAYER = 5;

  private static final int LAYOUT_TVACTIVITYCHANNELPLAYERV2 = 6;

  private static final int LAYOUT_TVACTIVITYFILTER = 7;

  private static final int LAYOUT_TVACTIVITYLOGIN = 8;

  private static final int LAYOUT_TVACTIVITYMAIN = 9;

  private static final int LAYOUT_TVACTIVITYSEARCH = 10;

  private static final int LAYOUT_TVACTIVITYSECTION = 11;

  private static final int LAYOUT_TVACTIVITYSUBJECTFILTER = 12;

  private static final int LAYOUT_TVACTIVITYVODDETAIL = 13;

  private static final int LAYOUT_TVACTIVITYVODPLAYER = 14;

  private static final int LAYOUT_TVALERTDIALOG = 15;

  private static final int LAYOUT_TVFRAGMENTBOOKMARKANDFAV = 16;

  private static final int LAYOUT_TVFRAGMENTCHANNELPLAYER = 17;

  private static final int LAYOUT_TVFRAGMENTCHANNELPLAYERV2 = 18;

  private static final int LAYOUT_TVFRAGMENTFILTER = 19;

  private static final int LAYOUT_TVFRAGMENTMAIN = 20;

  private static final int LAYOUT_TVFRAGMENTMENU = 21;

  private static final int LAYOUT_TVFRAGMENTPROGRESS = 22;

  private static final int LAYOUT_TVFRAGMENTSECTION = 23;

  private static final int LAYOUT_TVFRAGMENTSETTINGCLEARDATA = 24;

  private static final int LAYOUT_TVFRAGMENTSETTINGCOPYRIGHT = 25;

  private static final int LAYOUT_TVFRAGMENTSETTINGPRIVACY = 26;

  private static final int LAYOUT_TVFRAGMENTSETTINGSYSTEMINFO = 27;

  private static final int LAYOUT_TVFRAGMENTSETTINGTERMOFSERVICE = 28;

  private static final int LAYOUT_TVFRAGMENTSUBJECTFILTER = 29;

  private static final int LAYOUT_TVFRAGMENTTOPIC = 30;

  private static final int LAYOUT_TVFRAGMENTWELCOME = 31;

  private static final int LAYOUT_TVLAYOUTCHBANNER = 32;

  private static final int LAYOUT_TVLAYOUTCHBANNERV2 = 33;

  /**
   * This is one of six constants whose binding takes a View[]. Both getDataBinder overloads handle
   * it: the single-view path wraps its view in an array, and the array path passes the caller's
   * array through.
   */
  private static final int LAYOUT_TVLAYOUTCHLINEUP = 34;

  /**
   * This one also takes a View[] and has a case in both getDataBinder overloads, like
   * LAYOUT_TVLAYOUTCHLINEUP.
   */
  private static final int LAYOUT_TVLAYOUTCHLINEUPINDICATOR = 35;

  private static final int LAYOUT_TVLAYOUTCHLINEUPV2 = 36;

  private static final int LAYOUT_TVLAYOUTCHLINEUPV2PANELCAT = 37;

  private static final int LAYOUT_TVLAYOUTCHLINEUPV2PANELLINEUP = 38;

  private static final int LAYOUT_TVLAYOUTCHLINEUPV2PANELSCHEDULE = 39;

  private static final int LAYOUT_TVLAYOUTCHPLAYER = 40;

  private static final int LAYOUT_TVLAYOUTCHSCHEDULEPANEL = 41;

  private static final int LAYOUT_TVLAYOUTCHSCHEDULEPANEL2 = 42;

  private static final int LAYOUT_TVLAYOUTCHSETTINGPANELV2 = 43;

  /**
   * It is handled by both getDataBinder overloads because its binding class is built from a
   * View[].
   */
  private static final int LAYOUT_TVLAYOUTCUSTOMERFEEDBACKQRCODE = 44;

  private static final int LAYOUT_TVLAYOUTPANELVERTICALGRID = 45;

  private static final int LAYOUT_TVLAYOUTPLAYNEXT = 46;

  private static final int LAYOUT_TVLAYOUTPLAYNEXTCOMPLETEDBACKGROUND = 47;

  private static final int LAYOUT_TVLAYOUTR18DIALOG = 48;

  private static final int LAYOUT_TVLAYOUTSCROLLTEXTPANEL = 49;

  private static final int LAYOUT_TVLAYOUTSTUPIDEXITCONFIRM = 50;

  private static final int LAYOUT_TVLAYOUTVODPLAYERBOTTOMPANELIQIYI = 51;

  private static final int LAYOUT_TVLAYOUTVODPLAYERBOTTOMPANELWETV = 52;

  private static final int LAYOUT_TVLISTROWBOX = 53;

  private static final int LAYOUT_TVLISTROWVODFILTER = 54;

  private static final int LAYOUT_TVLISTROWVODSERIES = 55;

  private static final int LAYOUT_TVROWHEADERDETAILINFO = 56;

  private static final int LAYOUT_TVROWHEADERSHOWCASETYT = 57;

  private static final int LAYOUT_TVWIDGETCHBANNERMENUICON = 58;

  private static final int LAYOUT_TVWIDGETCHCATEGORYITEM = 59;

  private static final int LAYOUT_TVWIDGETCHCATEGORYITEMV2 = 60;

  private static final int LAYOUT_TVWIDGETCHLINEUPITEM = 61;

  private static final int LAYOUT_TVWIDGETCHLINEUPITEMV2 = 62;

  private static final int LAYOUT_TVWIDGETCHSCHEDULEDESCRIPTION = 63;

  private static final int LAYOUT_TVWIDGETCHSCHEDULEITEM = 64;

  private static final int LAYOUT_TVWIDGETCHSCHEDULEITEMV2 = 65;

  private static final int LAYOUT_TVWIDGETCHSETTINGPANELV2BTN = 66;

  private static final int LAYOUT_TVWIDGETMENUITEM = 67;

  private static final int LAYOUT_TVWIDGETPANELITEMTEXT = 68;

  private static final int LAYOUT_TVWIDGETPLAYERMEDIACONTROLLER = 69;

  private static final int LAYOUT_TVWIDGETPLAYERMEDIACONTROLLERV2 = 70;

  /**
   * This is the last value in the 1 to 71 run. The next constant declared breaks the numeric
   * order, and the order resumes at 72 after it.
   */
  private static final int LAYOUT_TVWIDGETPLAYERMEDIACONTROLLERV2PREVIEWTHUMBNAIL = 71;

  /**
   * The value 82 is out of step with its neighbours, but only uniqueness and non-zero matter. The
   * switch matches by value, and INTERNAL_LAYOUT_ID_LOOKUP keys on resource ids, not on these
   * constants. It is the largest value in use, so a new constant needs a value not already taken,
   * such as 83.
   */
  private static final int LAYOUT_IMAGEBASE = 82;

  private static final int LAYOUT_TVWIDGETPLAYERTOOLBAR = 72;

  private static final int LAYOUT_TVWIDGETSECTIONMENUITEM = 73;

  /**
   * This is another View[]-built layout with a case in both getDataBinder overloads.
   */
  private static final int LAYOUT_TVWIDGETSYSTEMINFOTEXTROW = 74;

  private static final int LAYOUT_TVWIDGETTIPS = 75;

  private static final int LAYOUT_TVWIDGETTWOCOLUMNTEXT = 76;

  /**
   * It has a case in both getDataBinder overloads, since WidgetShowcaseCardBinding is constructed
   * from a View[].
   */
  private static final int LAYOUT_WIDGETSHOWCASECARD = 77;

  /**
   * This is the landscape card layout, bound by ImageRowBindingImpl rather than the card's own
   * binding class. It appears in both getDataBinder overloads.
   */
  private static final int LAYOUT_WIDGETSHOWCASECARDLAND = 78;

  private static final int LAYOUT_CHANNELITEM = 79;

  private static final int LAYOUT_PLAYERPAGE = 80;

  /**
   * The value continues the run that LAYOUT_IMAGEBASE interrupts. A switch case and a table entry
   * must both exist for any constant to be reachable.
   */
  private static final int LAYOUT_TVFAVORITEVOD = 81;

  /**
   * Sized for the 81 entries put below. Maps an R.layout resource id to one of the LAYOUT_
   * constants; putting the same resource id twice would silently keep only the later constant.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(81);

  static {
    // Runs once when this class is initialised, so the table is full before either getDataBinder
    // overload reads it. Keys are R.layout ids from this package's R class, and values are the
    // LAYOUT_ constants. SparseIntArray keeps its keys sorted and searches them by binary search,
    // so the order of these puts does not affect lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_config_sleep_time, LAYOUT_ACTIVITYCONFIGSLEEPTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_debug_config, LAYOUT_ACTIVITYDEBUGCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_info, LAYOUT_ACTIVITYDEVICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_logo, LAYOUT_APPLOGO);
    // Each put pairs one resource id with one constant. Two layouts sharing a constant would reach
    // the same case and then fail its tag check, because each case accepts a single tag literal.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_activity_channel_player, LAYOUT_TVACTIVITYCHANNELPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_activity_channel_player_v2, LAYOUT_TVACTIVITYCHANNELPLAYERV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_activity_filter, LAYOUT_TVACTIVITYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_activity_login, LAYOUT_TVACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_activity_main, LAYOUT_TVACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_activity_search, LAYOUT_TVACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_activity_section, LAYOUT_TVACTIVITYSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_activity_subject_filter, LAYOUT_TVACTIVITYSUBJECTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_activity_vod_detail, LAYOUT_TVACTIVITYVODDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_activity_vod_player, LAYOUT_TVACTIVITYVODPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_alert_dialog, LAYOUT_TVALERTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_bookmark_and_fav, LAYOUT_TVFRAGMENTBOOKMARKANDFAV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_channel_player, LAYOUT_TVFRAGMENTCHANNELPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_channel_player_v2, LAYOUT_TVFRAGMENTCHANNELPLAYERV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_filter, LAYOUT_TVFRAGMENTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_main, LAYOUT_TVFRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_menu, LAYOUT_TVFRAGMENTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_progress, LAYOUT_TVFRAGMENTPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_section, LAYOUT_TVFRAGMENTSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_setting_clear_data, LAYOUT_TVFRAGMENTSETTINGCLEARDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_setting_copyright, LAYOUT_TVFRAGMENTSETTINGCOPYRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_setting_privacy, LAYOUT_TVFRAGMENTSETTINGPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_setting_system_info, LAYOUT_TVFRAGMENTSETTINGSYSTEMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_setting_term_of_service, LAYOUT_TVFRAGMENTSETTINGTERMOFSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_subject_filter, LAYOUT_TVFRAGMENTSUBJECTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_topic, LAYOUT_TVFRAGMENTTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_welcome, LAYOUT_TVFRAGMENTWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_banner, LAYOUT_TVLAYOUTCHBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_banner_v2, LAYOUT_TVLAYOUTCHBANNERV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_lineup, LAYOUT_TVLAYOUTCHLINEUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_lineup_indicator, LAYOUT_TVLAYOUTCHLINEUPINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_lineup_v2, LAYOUT_TVLAYOUTCHLINEUPV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_lineup_v2_panel_cat, LAYOUT_TVLAYOUTCHLINEUPV2PANELCAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_lineup_v2_panel_lineup, LAYOUT_TVLAYOUTCHLINEUPV2PANELLINEUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_lineup_v2_panel_schedule, LAYOUT_TVLAYOUTCHLINEUPV2PANELSCHEDULE);
    // tv_layout_ch_player maps to its own constant, and its case binds ChannelLineupBinding. Which
    // class serves which layout is decided only by the switch, so read the case rather than the
    // names.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_player, LAYOUT_TVLAYOUTCHPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_schedule_panel, LAYOUT_TVLAYOUTCHSCHEDULEPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_schedule_panel2, LAYOUT_TVLAYOUTCHSCHEDULEPANEL2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_ch_setting_panel_v2, LAYOUT_TVLAYOUTCHSETTINGPANELV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_customer_feedback_qr_code, LAYOUT_TVLAYOUTCUSTOMERFEEDBACKQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_panel_vertical_grid, LAYOUT_TVLAYOUTPANELVERTICALGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_play_next, LAYOUT_TVLAYOUTPLAYNEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_play_next_completed_background, LAYOUT_TVLAYOUTPLAYNEXTCOMPLETEDBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_r18_dialog, LAYOUT_TVLAYOUTR18DIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_scroll_text_panel, LAYOUT_TVLAYOUTSCROLLTEXTPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_stupid_exit_confirm, LAYOUT_TVLAYOUTSTUPIDEXITCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_vod_player_bottom_panel_iqiyi, LAYOUT_TVLAYOUTVODPLAYERBOTTOMPANELIQIYI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_vod_player_bottom_panel_wetv, LAYOUT_TVLAYOUTVODPLAYERBOTTOMPANELWETV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_list_row_box, LAYOUT_TVLISTROWBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_list_row_vod_filter, LAYOUT_TVLISTROWVODFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_list_row_vod_series, LAYOUT_TVLISTROWVODSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_row_header_detail_info, LAYOUT_TVROWHEADERDETAILINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_row_header_showcase_tyt, LAYOUT_TVROWHEADERSHOWCASETYT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_ch_banner_menu_icon, LAYOUT_TVWIDGETCHBANNERMENUICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_ch_category_item, LAYOUT_TVWIDGETCHCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_ch_category_item_v2, LAYOUT_TVWIDGETCHCATEGORYITEMV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_ch_lineup_item, LAYOUT_TVWIDGETCHLINEUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_ch_lineup_item_v2, LAYOUT_TVWIDGETCHLINEUPITEMV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_ch_schedule_description, LAYOUT_TVWIDGETCHSCHEDULEDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_ch_schedule_item, LAYOUT_TVWIDGETCHSCHEDULEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_ch_schedule_item_v2, LAYOUT_TVWIDGETCHSCHEDULEITEMV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_ch_setting_panel_v2_btn, LAYOUT_TVWIDGETCHSETTINGPANELV2BTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_menu_item, LAYOUT_TVWIDGETMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_panel_item_text, LAYOUT_TVWIDGETPANELITEMTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_player_media_controller, LAYOUT_TVWIDGETPLAYERMEDIACONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_player_media_controller_v2, LAYOUT_TVWIDGETPLAYERMEDIACONTROLLERV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_player_media_controller_v2_preview_thumbnail, LAYOUT_TVWIDGETPLAYERMEDIACONTROLLERV2PREVIEWTHUMBNAIL);
    // The position of this put among the others is immaterial, because SparseIntArray orders
    // entries by key. It is paired with LAYOUT_IMAGEBASE like any other entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_base, LAYOUT_IMAGEBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_player_toolbar, LAYOUT_TVWIDGETPLAYERTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_section_menu_item, LAYOUT_TVWIDGETSECTIONMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_system_info_text_row, LAYOUT_TVWIDGETSYSTEMINFOTEXTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_tips, LAYOUT_TVWIDGETTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_widget_two_column_text, LAYOUT_TVWIDGETTWOCOLUMNTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_showcase_card, LAYOUT_WIDGETSHOWCASECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_showcase_card_land, LAYOUT_WIDGETSHOWCASECARDLAND);
    // channel_item, player_page and tv_favorite_vod follow the same pattern as the tv_ layouts.
    // Their constants, cases and tag keys must exist in the same places.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channel_item, LAYOUT_CHANNELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_page, LAYOUT_PLAYERPAGE);
    // An id with no put here is unknown to both getDataBinder overloads. The lookup gives 0 and
    // they return null, even if a switch case exists for the matching constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_favorite_vod, LAYOUT_TVFAVORITEVOD);
  }

  /**
   * Turns one inflated root view into its binding. For example, layoutId R.layout.app_logo looks
   * up to LAYOUT_APPLOGO (4), and with tag "layout/app_logo_0" the switch returns a new
   * ImageOnlyBindingImpl built on that view. An unregistered id returns null. A registered id with
   * a null tag throws RuntimeException, and with any other tag throws IllegalArgumentException
   * naming the tag it received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, and the internal constants start at
    // 1, so 0 here means the layout id is not one of the 81 registered in this class. That case
    // skips the switch and returns null instead of throwing, so a null result means this mapper
    // has no binding for the id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is only checked for registered ids. An unknown layout with an untagged view still
    // returns null instead of throwing.
    if(localizedLayoutId > 0) {
      // Only this one view's tag decides whether construction proceeds. Its children are not
      // inspected here.
      final Object tag = view.getTag();
      if(tag == null) {
        // This is a plain RuntimeException, not an IllegalArgumentException, so code that catches
        // only the latter will not catch the missing-tag case.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with a literal, using the literal as the receiver of equals. A
      // tag that is not a String just fails the comparison and leads to IllegalArgumentException,
      // not ClassCastException. Each literal must equal the InnerLayoutIdLookup key for the same
      // layout so that getLayoutId and this method agree.
      switch(localizedLayoutId) {
        // The binding class is chosen per layout here, and its name need not resemble the
        // layout's. activity_config_sleep_time, for example, is bound by FormScreenBindingImpl.
        case  LAYOUT_ACTIVITYCONFIGSLEEPTIME:
          if ("layout/activity_config_sleep_time_0".equals(tag)) {
            return new FormScreenBindingImpl(component, view);
          }
          // Reached when the layout id is registered but the tag names something else. An example
          // is a view inflated from app_logo passed with this layout's id, whose tag
          // "layout/app_logo_0" is then quoted in the message.
          throw new IllegalArgumentException("The tag for activity_config_sleep_time is invalid. Received: " + tag);
        case  LAYOUT_ACTIVITYDEBUGCONFIG:
          if ("layout/activity_debug_config_0".equals(tag)) {
            return new VerticalGridFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_debug_config is invalid. Received: " + tag);
        case  LAYOUT_ACTIVITYDEVICEINFO:
          if ("layout/activity_device_info_0".equals(tag)) {
            return new ScrollLinearBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_info is invalid. Received: " + tag);
        case  LAYOUT_APPLOGO:
          if ("layout/app_logo_0".equals(tag)) {
            return new ImageOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_logo is invalid. Received: " + tag);
        case  LAYOUT_TVACTIVITYCHANNELPLAYER:
          if ("layout/tv_activity_channel_player_0".equals(tag)) {
            return new ChannelPlayerExitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_activity_channel_player is invalid. Received: " + tag);
        case  LAYOUT_TVACTIVITYCHANNELPLAYERV2:
          if ("layout/tv_activity_channel_player_v2_0".equals(tag)) {
            // RootLayoutBindingImpl here and RootLayoutBinding in the tv_fragment_main case are
            // two different imported classes. Keep each layout paired with its own class when
            // editing.
            return new RootLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_activity_channel_player_v2 is invalid. Received: " + tag);
        case  LAYOUT_TVACTIVITYFILTER:
          if ("layout/tv_activity_filter_0".equals(tag)) {
            return new ConstraintRootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_activity_filter is invalid. Received: " + tag);
        case  LAYOUT_TVACTIVITYLOGIN:
          if ("layout/tv_activity_login_0".equals(tag)) {
            return new ConstraintPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_activity_login is invalid. Received: " + tag);
        case  LAYOUT_TVACTIVITYMAIN:
          if ("layout/tv_activity_main_0".equals(tag)) {
            return new IconRootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_activity_main is invalid. Received: " + tag);
        case  LAYOUT_TVACTIVITYSEARCH:
          if ("layout/tv_activity_search_0".equals(tag)) {
            return new SearchFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_activity_search is invalid. Received: " + tag);
        case  LAYOUT_TVACTIVITYSECTION:
          if ("layout/tv_activity_section_0".equals(tag)) {
            // tv_activity_section binds EmptyLayoutBinding, while tv_fragment_section further down
            // binds TvFragmentSectionBinding. The two layouts do not share a binding.
            return new EmptyLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_activity_section is invalid. Received: " + tag);
        case  LAYOUT_TVACTIVITYSUBJECTFILTER:
          if ("layout/tv_activity_subject_filter_0".equals(tag)) {
            return new SingleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_activity_subject_filter is invalid. Received: " + tag);
        case  LAYOUT_TVACTIVITYVODDETAIL:
          if ("layout/tv_activity_vod_detail_0".equals(tag)) {
            return new ScheduleProgramBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_activity_vod_detail is invalid. Received: " + tag);
        case  LAYOUT_TVACTIVITYVODPLAYER:
          if ("layout/tv_activity_vod_player_0".equals(tag)) {
            return new PlayerWithPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_activity_vod_player is invalid. Received: " + tag);
        case  LAYOUT_TVALERTDIALOG:
          if ("layout/tv_alert_dialog_0".equals(tag)) {
            return new ConfirmDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_alert_dialog is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTBOOKMARKANDFAV:
          if ("layout/tv_fragment_bookmark_and_fav_0".equals(tag)) {
            return new TvFragmentBookmarkAndFavBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_bookmark_and_fav is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTCHANNELPLAYER:
          if ("layout/tv_fragment_channel_player_0".equals(tag)) {
            return new TvFragmentChannelPlayerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_channel_player is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTCHANNELPLAYERV2:
          if ("layout/tv_fragment_channel_player_v2_0".equals(tag)) {
            return new ChannelPlayerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_channel_player_v2 is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTFILTER:
          if ("layout/tv_fragment_filter_0".equals(tag)) {
            return new ListPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_filter is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTMAIN:
          if ("layout/tv_fragment_main_0".equals(tag)) {
            // This is not the same class as the RootLayoutBindingImpl used for
            // tv_activity_channel_player_v2. Swapping them would hand a layout a binding built for
            // another view tree.
            return new RootLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_main is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTMENU:
          if ("layout/tv_fragment_menu_0".equals(tag)) {
            return new TvFragmentMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_menu is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTPROGRESS:
          if ("layout/tv_fragment_progress_0".equals(tag)) {
            return new TvFragmentProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_progress is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTSECTION:
          if ("layout/tv_fragment_section_0".equals(tag)) {
            return new TvFragmentSectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_section is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTSETTINGCLEARDATA:
          if ("layout/tv_fragment_setting_clear_data_0".equals(tag)) {
            return new TvFragmentSettingClearDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_setting_clear_data is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTSETTINGCOPYRIGHT:
          if ("layout/tv_fragment_setting_copyright_0".equals(tag)) {
            return new TvFragmentSettingCopyrightBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_setting_copyright is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTSETTINGPRIVACY:
          if ("layout/tv_fragment_setting_privacy_0".equals(tag)) {
            return new TvFragmentSettingPrivacyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_setting_privacy is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTSETTINGSYSTEMINFO:
          if ("layout/tv_fragment_setting_system_info_0".equals(tag)) {
            return new SystemInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_setting_system_info is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTSETTINGTERMOFSERVICE:
          if ("layout/tv_fragment_setting_term_of_service_0".equals(tag)) {
            return new WebViewScrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_setting_term_of_service is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTSUBJECTFILTER:
          if ("layout/tv_fragment_subject_filter_0".equals(tag)) {
            return new CategoryLazyLoadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_subject_filter is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTTOPIC:
          if ("layout/tv_fragment_topic_0".equals(tag)) {
            return new VerticalGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_topic is invalid. Received: " + tag);
        case  LAYOUT_TVFRAGMENTWELCOME:
          if ("layout/tv_fragment_welcome_0".equals(tag)) {
            return new AdsPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_fragment_welcome is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHBANNER:
          if ("layout/tv_layout_ch_banner_0".equals(tag)) {
            // The banner and banner v2 layouts use ChannelBannerMenuBindingImpl and
            // ChannelBannerBindingImpl respectively. The similar names make the two cases easy to
            // confuse.
            return new ChannelBannerMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_banner is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHBANNERV2:
          if ("layout/tv_layout_ch_banner_v2_0".equals(tag)) {
            return new ChannelBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_banner_v2 is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHLINEUP:
          if ("layout/tv_layout_ch_lineup_0".equals(tag)) {
            // This binding's constructor takes a View[], so the single view is wrapped in a
            // one-element array. The View[] overload below constructs the same class from the
            // caller's array.
            return new VerticalGridPanelBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_lineup is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHLINEUPINDICATOR:
          if ("layout/tv_layout_ch_lineup_indicator_0".equals(tag)) {
            // This case uses the same one-element wrapping as the tv_layout_ch_lineup case. A
            // caller that has several roots should use the View[] overload instead.
            return new IconTextBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_lineup_indicator is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHLINEUPV2:
          if ("layout/tv_layout_ch_lineup_v2_0".equals(tag)) {
            // The lineup v2 layout binds ChLineupPanelBinding, and its lineup sub-panel below
            // binds ChLineupBindingImpl. They are separate classes for separate layouts.
            return new ChLineupPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_lineup_v2 is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHLINEUPV2PANELCAT:
          if ("layout/tv_layout_ch_lineup_v2_panel_cat_0".equals(tag)) {
            return new ChCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_lineup_v2_panel_cat is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHLINEUPV2PANELLINEUP:
          if ("layout/tv_layout_ch_lineup_v2_panel_lineup_0".equals(tag)) {
            return new ChLineupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_lineup_v2_panel_lineup is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHLINEUPV2PANELSCHEDULE:
          if ("layout/tv_layout_ch_lineup_v2_panel_schedule_0".equals(tag)) {
            return new ChScheduleListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_lineup_v2_panel_schedule is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHPLAYER:
          if ("layout/tv_layout_ch_player_0".equals(tag)) {
            return new ChannelLineupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_player is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHSCHEDULEPANEL:
          if ("layout/tv_layout_ch_schedule_panel_0".equals(tag)) {
            return new TvLayoutChSchedulePanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_schedule_panel is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHSCHEDULEPANEL2:
          if ("layout/tv_layout_ch_schedule_panel2_0".equals(tag)) {
            return new TvLayoutChSchedulePanel2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_schedule_panel2 is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCHSETTINGPANELV2:
          if ("layout/tv_layout_ch_setting_panel_v2_0".equals(tag)) {
            return new TvLayoutChSettingPanelV2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_setting_panel_v2 is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTCUSTOMERFEEDBACKQRCODE:
          if ("layout/tv_layout_customer_feedback_qr_code_0".equals(tag)) {
            // This case also wraps the view in a one-element array to reach the View[]
            // constructor.
            return new ButtonPanelBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for tv_layout_customer_feedback_qr_code is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTPANELVERTICALGRID:
          if ("layout/tv_layout_panel_vertical_grid_0".equals(tag)) {
            // tv_layout_panel_vertical_grid binds TipsBinding. That class is distinct from
            // TvWidgetTipsBinding (tv_widget_tips) and TipsPanelBindingImpl
            // (tv_row_header_detail_info).
            return new TipsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_panel_vertical_grid is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTPLAYNEXT:
          if ("layout/tv_layout_play_next_0".equals(tag)) {
            return new GridPanelBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_play_next is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTPLAYNEXTCOMPLETEDBACKGROUND:
          if ("layout/tv_layout_play_next_completed_background_0".equals(tag)) {
            return new TvLayoutPlayNextCompletedBackgroundBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_play_next_completed_background is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTR18DIALOG:
          if ("layout/tv_layout_r18_dialog_0".equals(tag)) {
            return new TvLayoutR18DialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_r18_dialog is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTSCROLLTEXTPANEL:
          if ("layout/tv_layout_scroll_text_panel_0".equals(tag)) {
            return new TvLayoutScrollTextPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_scroll_text_panel is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTSTUPIDEXITCONFIRM:
          if ("layout/tv_layout_stupid_exit_confirm_0".equals(tag)) {
            return new TvLayoutStupidExitConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_stupid_exit_confirm is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTVODPLAYERBOTTOMPANELIQIYI:
          if ("layout/tv_layout_vod_player_bottom_panel_iqiyi_0".equals(tag)) {
            return new TvLayoutVodPlayerBottomPanelIqiyiBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_vod_player_bottom_panel_iqiyi is invalid. Received: " + tag);
        case  LAYOUT_TVLAYOUTVODPLAYERBOTTOMPANELWETV:
          if ("layout/tv_layout_vod_player_bottom_panel_wetv_0".equals(tag)) {
            return new TvLayoutVodPlayerBottomPanelWetvBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_vod_player_bottom_panel_wetv is invalid. Received: " + tag);
        case  LAYOUT_TVLISTROWBOX:
          if ("layout/tv_list_row_box_0".equals(tag)) {
            return new HorizontalGridImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_list_row_box is invalid. Received: " + tag);
        case  LAYOUT_TVLISTROWVODFILTER:
          if ("layout/tv_list_row_vod_filter_0".equals(tag)) {
            return new HorizontalGridTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_list_row_vod_filter is invalid. Received: " + tag);
        case  LAYOUT_TVLISTROWVODSERIES:
          if ("layout/tv_list_row_vod_series_0".equals(tag)) {
            return new HorizontalGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_list_row_vod_series is invalid. Received: " + tag);
        case  LAYOUT_TVROWHEADERDETAILINFO:
          if ("layout/tv_row_header_detail_info_0".equals(tag)) {
            return new TipsPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_row_header_detail_info is invalid. Received: " + tag);
        case  LAYOUT_TVROWHEADERSHOWCASETYT:
          if ("layout/tv_row_header_showcase_tyt_0".equals(tag)) {
            return new RowHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_row_header_showcase_tyt is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETCHBANNERMENUICON:
          if ("layout/tv_widget_ch_banner_menu_icon_0".equals(tag)) {
            return new TvWidgetChBannerMenuIconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_ch_banner_menu_icon is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETCHCATEGORYITEM:
          if ("layout/tv_widget_ch_category_item_0".equals(tag)) {
            // The first category item layout binds TextOnlyBindingImpl, and its v2 layout binds
            // TvWidgetChCategoryItemV2Binding. The two versions of a layout do not share a
            // binding.
            return new TextOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_ch_category_item is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETCHCATEGORYITEMV2:
          if ("layout/tv_widget_ch_category_item_v2_0".equals(tag)) {
            return new TvWidgetChCategoryItemV2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_ch_category_item_v2 is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETCHLINEUPITEM:
          if ("layout/tv_widget_ch_lineup_item_0".equals(tag)) {
            return new ItemInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_ch_lineup_item is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETCHLINEUPITEMV2:
          if ("layout/tv_widget_ch_lineup_item_v2_0".equals(tag)) {
            return new TvWidgetChLineupItemV2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_ch_lineup_item_v2 is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETCHSCHEDULEDESCRIPTION:
          if ("layout/tv_widget_ch_schedule_description_0".equals(tag)) {
            return new TvWidgetChScheduleDescriptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_ch_schedule_description is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETCHSCHEDULEITEM:
          if ("layout/tv_widget_ch_schedule_item_0".equals(tag)) {
            // tv_widget_ch_schedule_item binds ChScheduleHeaderBinding, and its v2 layout binds
            // TvWidgetChScheduleItemV2Binding.
            return new ChScheduleHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_ch_schedule_item is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETCHSCHEDULEITEMV2:
          if ("layout/tv_widget_ch_schedule_item_v2_0".equals(tag)) {
            return new TvWidgetChScheduleItemV2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_ch_schedule_item_v2 is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETCHSETTINGPANELV2BTN:
          if ("layout/tv_widget_ch_setting_panel_v2_btn_0".equals(tag)) {
            return new TvWidgetChSettingPanelV2BtnBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_ch_setting_panel_v2_btn is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETMENUITEM:
          if ("layout/tv_widget_menu_item_0".equals(tag)) {
            return new TvWidgetMenuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_menu_item is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETPANELITEMTEXT:
          if ("layout/tv_widget_panel_item_text_0".equals(tag)) {
            return new TvWidgetPanelItemTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_panel_item_text is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETPLAYERMEDIACONTROLLER:
          if ("layout/tv_widget_player_media_controller_0".equals(tag)) {
            return new TvWidgetPlayerMediaControllerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_player_media_controller is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETPLAYERMEDIACONTROLLERV2:
          if ("layout/tv_widget_player_media_controller_v2_0".equals(tag)) {
            return new TvWidgetPlayerMediaControllerV2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_player_media_controller_v2 is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETPLAYERMEDIACONTROLLERV2PREVIEWTHUMBNAIL:
          if ("layout/tv_widget_player_media_controller_v2_preview_thumbnail_0".equals(tag)) {
            return new TvWidgetPlayerMediaControllerV2PreviewThumbnailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_player_media_controller_v2_preview_thumbnail is invalid. Received: " + tag);
        // This case sits in declaration order rather than numeric order. A switch on an int
        // matches by value, so moving it changes nothing.
        case  LAYOUT_IMAGEBASE:
          if ("layout/image_base_0".equals(tag)) {
            return new ImageBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_base is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETPLAYERTOOLBAR:
          if ("layout/tv_widget_player_toolbar_0".equals(tag)) {
            return new TvWidgetPlayerToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_player_toolbar is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETSECTIONMENUITEM:
          if ("layout/tv_widget_section_menu_item_0".equals(tag)) {
            return new TvWidgetSectionMenuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_section_menu_item is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETSYSTEMINFOTEXTROW:
          if ("layout/tv_widget_system_info_text_row_0".equals(tag)) {
            // This is the same one-element array wrapping as the other View[]-built layouts.
            return new SystemInfoTextRowBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for tv_widget_system_info_text_row is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETTIPS:
          if ("layout/tv_widget_tips_0".equals(tag)) {
            return new TvWidgetTipsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_tips is invalid. Received: " + tag);
        case  LAYOUT_TVWIDGETTWOCOLUMNTEXT:
          if ("layout/tv_widget_two_column_text_0".equals(tag)) {
            return new TvWidgetTwoColumnTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tv_widget_two_column_text is invalid. Received: " + tag);
        case  LAYOUT_WIDGETSHOWCASECARD:
          if ("layout/widget_showcase_card_0".equals(tag)) {
            // It is wrapped in a one-element array because WidgetShowcaseCardBinding is built from
            // a View[], as in the array overload.
            return new WidgetShowcaseCardBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for widget_showcase_card is invalid. Received: " + tag);
        case  LAYOUT_WIDGETSHOWCASECARDLAND:
          if ("layout/widget_showcase_card_land_0".equals(tag)) {
            // The landscape card uses ImageRowBindingImpl through the same array-wrapping
            // constructor call.
            return new ImageRowBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for widget_showcase_card_land is invalid. Received: " + tag);
        case  LAYOUT_CHANNELITEM:
          if ("layout/channel_item_0".equals(tag)) {
            return new ChannelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channel_item is invalid. Received: " + tag);
        case  LAYOUT_PLAYERPAGE:
          if ("layout/player_page_0".equals(tag)) {
            // PlayerPageBindingImpl is imported from a different package than most bindings here.
            // Moving that class means updating its import, not this case.
            return new PlayerPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_page is invalid. Received: " + tag);
        case  LAYOUT_TVFAVORITEVOD:
          if ("layout/tv_favorite_vod_0".equals(tag)) {
            return new TvFavoriteVodBindingImpl(component, view);
          }
          // This is the last case. A constant that has a table entry but no case here would fall
          // out of the switch to the null return below.
          throw new IllegalArgumentException("The tag for tv_favorite_vod is invalid. Received: " + tag);
      }
    }
    // Reached only when the lookup gave 0. All 81 constants have a case above, and each case
    // returns or throws.
    return null;
  }

  /**
   * Binds a layout whose binding is built from several root views. Only six constants have cases
   * here, the same six whose single-view case wraps its view in an array. Any other registered
   * layout falls out of the switch and returns null. For example, R.layout.tv_activity_main maps
   * to 9, which has no case here, so the result is null even with a correct tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This check runs before views[0] is read, which would throw on an empty array. A null or
    // empty array therefore returns null quietly rather than throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    // This reads the same table as the single-view path, so a layout must be registered there
    // before it can reach this switch.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag selects the binding. The other views are passed to the
      // constructor without their tags being checked here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view overload, a missing tag on a registered layout is a
        // RuntimeException, while an unregistered layout returns null before this point.
        throw new RuntimeException("view must have a tag");
      }
      // The braces around each case only scope its block. The tag checks and exceptions behave as
      // in the single-view cases.
      switch(localizedLayoutId) {
        case  LAYOUT_TVLAYOUTCHLINEUP: {
          if ("layout/tv_layout_ch_lineup_0".equals(tag)) {
            // The constructor receives the caller's whole array, not a one-element wrapper, so the
            // binding built here gets every root view passed in.
            return new VerticalGridPanelBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_lineup is invalid. Received: " + tag);
        }
        case  LAYOUT_TVLAYOUTCHLINEUPINDICATOR: {
          if ("layout/tv_layout_ch_lineup_indicator_0".equals(tag)) {
            return new IconTextBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for tv_layout_ch_lineup_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_TVLAYOUTCUSTOMERFEEDBACKQRCODE: {
          if ("layout/tv_layout_customer_feedback_qr_code_0".equals(tag)) {
            return new ButtonPanelBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for tv_layout_customer_feedback_qr_code is invalid. Received: " + tag);
        }
        case  LAYOUT_TVWIDGETSYSTEMINFOTEXTROW: {
          if ("layout/tv_widget_system_info_text_row_0".equals(tag)) {
            return new SystemInfoTextRowBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for tv_widget_system_info_text_row is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETSHOWCASECARD: {
          if ("layout/widget_showcase_card_0".equals(tag)) {
            return new WidgetShowcaseCardBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for widget_showcase_card is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETSHOWCASECARDLAND: {
          if ("layout/widget_showcase_card_land_0".equals(tag)) {
            return new ImageRowBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for widget_showcase_card_land is invalid. Received: " + tag);
        }
      }
    }
    // Reached both for unregistered ids and for registered ids that have no case in this switch,
    // so null here does not mean the id is unknown.
    return null;
  }

  /**
   * Runs the reverse of the tag check, turning a tag such as "layout/app_logo_0" into
   * R.layout.app_logo. The result 0 means no layout. It is returned for a null tag and for any
   * string not in the map, including one with another suffix such as "layout/app_logo_1".
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading sKeys initialises InnerLayoutIdLookup on first use, so the first non-null lookup
    // fills the whole map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test is required, because unboxing a null Integer into the int return value would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a bindable property id to its name through InnerBrLookup. Ids 0 to 5 have names: 4 gives
   * "subText" and 0 gives "_all". Any other id, including a negative one, gives null, because
   * SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initialises InnerBrLookup. Later calls read the already-filled table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list holding new mapper instances on every call. One mapper comes from the
   * androidx.databinding base adapters and one from the com.normedex.lib.tv package, and the
   * ArrayList is sized for exactly these two. This mapper returns null or 0 for layouts those
   * modules own, and the list only names the other mappers.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.normedex.lib.tv.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the name table in a static field, so its initialiser runs on the first
   * convertBrIdToString call rather than when the outer class loads. It is abstract and has no
   * subclass here, so it is never instantiated and only carries the table.
   */
  private abstract static class InnerBrLookup {
    /**
     * The capacity of 6 matches the six ids put below, so no resize is needed.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Keys are ints and values are names. A later put with the same key would replace the
      // earlier name, so each id appears once.
      sKeys.put(0, "_all");
      sKeys.put(1, "channel_name");
      sKeys.put(2, "channel_number");
      sKeys.put(3, "now_schedule");
      sKeys.put(4, "subText");
      sKeys.put(5, "text");
    }
  }

  /**
   * Holder class with the same lazy pattern as InnerBrLookup. The 81-entry map is built on the
   * first getLayoutId call with a non-null tag, not when this mapper loads.
   */
  private abstract static class InnerLayoutIdLookup {
    /**
     * HashMap(81) rounds its table up to 128 buckets, which gives a resize threshold of 96 at the
     * default load factor of 0.75. The 81 entries therefore fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(81);

    static {
      // Keys are the exact tag strings the single-view getDataBinder compares against. Values are
      // the R.layout ids that INTERNAL_LAYOUT_ID_LOOKUP uses as keys, so a tag goes from here to a
      // constant and then to a case. For example, "layout/tv_fragment_menu_0" gives
      // R.layout.tv_fragment_menu, which the lookup turns into LAYOUT_TVFRAGMENTMENU (21).
      sKeys.put("layout/activity_config_sleep_time_0", R.layout.activity_config_sleep_time);
      sKeys.put("layout/activity_debug_config_0", R.layout.activity_debug_config);
      sKeys.put("layout/activity_device_info_0", R.layout.activity_device_info);
      sKeys.put("layout/app_logo_0", R.layout.app_logo);
      sKeys.put("layout/tv_activity_channel_player_0", R.layout.tv_activity_channel_player);
      sKeys.put("layout/tv_activity_channel_player_v2_0", R.layout.tv_activity_channel_player_v2);
      sKeys.put("layout/tv_activity_filter_0", R.layout.tv_activity_filter);
      sKeys.put("layout/tv_activity_login_0", R.layout.tv_activity_login);
      sKeys.put("layout/tv_activity_main_0", R.layout.tv_activity_main);
      sKeys.put("layout/tv_activity_search_0", R.layout.tv_activity_search);
      sKeys.put("layout/tv_activity_section_0", R.layout.tv_activity_section);
      sKeys.put("layout/tv_activity_subject_filter_0", R.layout.tv_activity_subject_filter);
      sKeys.put("layout/tv_activity_vod_detail_0", R.layout.tv_activity_vod_detail);
      sKeys.put("layout/tv_activity_vod_player_0", R.layout.tv_activity_vod_player);
      sKeys.put("layout/tv_alert_dialog_0", R.layout.tv_alert_dialog);
      sKeys.put("layout/tv_fragment_bookmark_and_fav_0", R.layout.tv_fragment_bookmark_and_fav);
      sKeys.put("layout/tv_fragment_channel_player_0", R.layout.tv_fragment_channel_player);
      sKeys.put("layout/tv_fragment_channel_player_v2_0", R.layout.tv_fragment_channel_player_v2);
      sKeys.put("layout/tv_fragment_filter_0", R.layout.tv_fragment_filter);
      sKeys.put("layout/tv_fragment_main_0", R.layout.tv_fragment_main);
      sKeys.put("layout/tv_fragment_menu_0", R.layout.tv_fragment_menu);
      sKeys.put("layout/tv_fragment_progress_0", R.layout.tv_fragment_progress);
      sKeys.put("layout/tv_fragment_section_0", R.layout.tv_fragment_section);
      sKeys.put("layout/tv_fragment_setting_clear_data_0", R.layout.tv_fragment_setting_clear_data);
      sKeys.put("layout/tv_fragment_setting_copyright_0", R.layout.tv_fragment_setting_copyright);
      sKeys.put("layout/tv_fragment_setting_privacy_0", R.layout.tv_fragment_setting_privacy);
      sKeys.put("layout/tv_fragment_setting_system_info_0", R.layout.tv_fragment_setting_system_info);
      sKeys.put("layout/tv_fragment_setting_term_of_service_0", R.layout.tv_fragment_setting_term_of_service);
      sKeys.put("layout/tv_fragment_subject_filter_0", R.layout.tv_fragment_subject_filter);
      sKeys.put("layout/tv_fragment_topic_0", R.layout.tv_fragment_topic);
      sKeys.put("layout/tv_fragment_welcome_0", R.layout.tv_fragment_welcome);
      sKeys.put("layout/tv_layout_ch_banner_0", R.layout.tv_layout_ch_banner);
      sKeys.put("layout/tv_layout_ch_banner_v2_0", R.layout.tv_layout_ch_banner_v2);
      sKeys.put("layout/tv_layout_ch_lineup_0", R.layout.tv_layout_ch_lineup);
      sKeys.put("layout/tv_layout_ch_lineup_indicator_0", R.layout.tv_layout_ch_lineup_indicator);
      sKeys.put("layout/tv_layout_ch_lineup_v2_0", R.layout.tv_layout_ch_lineup_v2);
      sKeys.put("layout/tv_layout_ch_lineup_v2_panel_cat_0", R.layout.tv_layout_ch_lineup_v2_panel_cat);
      sKeys.put("layout/tv_layout_ch_lineup_v2_panel_lineup_0", R.layout.tv_layout_ch_lineup_v2_panel_lineup);
      sKeys.put("layout/tv_layout_ch_lineup_v2_panel_schedule_0", R.layout.tv_layout_ch_lineup_v2_panel_schedule);
      sKeys.put("layout/tv_layout_ch_player_0", R.layout.tv_layout_ch_player);
      sKeys.put("layout/tv_layout_ch_schedule_panel_0", R.layout.tv_layout_ch_schedule_panel);
      // The schedule panel and schedule panel2 keys differ only in the name before "_0". Each maps
      // to its own layout and binds its own class in getDataBinder.
      sKeys.put("layout/tv_layout_ch_schedule_panel2_0", R.layout.tv_layout_ch_schedule_panel2);
      sKeys.put("layout/tv_layout_ch_setting_panel_v2_0", R.layout.tv_layout_ch_setting_panel_v2);
      sKeys.put("layout/tv_layout_customer_feedback_qr_code_0", R.layout.tv_layout_customer_feedback_qr_code);
      sKeys.put("layout/tv_layout_panel_vertical_grid_0", R.layout.tv_layout_panel_vertical_grid);
      sKeys.put("layout/tv_layout_play_next_0", R.layout.tv_layout_play_next);
      sKeys.put("layout/tv_layout_play_next_completed_background_0", R.layout.tv_layout_play_next_completed_background);
      sKeys.put("layout/tv_layout_r18_dialog_0", R.layout.tv_layout_r18_dialog);
      sKeys.put("layout/tv_layout_scroll_text_panel_0", R.layout.tv_layout_scroll_text_panel);
      sKeys.put("layout/tv_layout_stupid_exit_confirm_0", R.layout.tv_layout_stupid_exit_confirm);
      sKeys.put("layout/tv_layout_vod_player_bottom_panel_iqiyi_0", R.layout.tv_layout_vod_player_bottom_panel_iqiyi);
      sKeys.put("layout/tv_layout_vod_player_bottom_panel_wetv_0", R.layout.tv_layout_vod_player_bottom_panel_wetv);
      sKeys.put("layout/tv_list_row_box_0", R.layout.tv_list_row_box);
      sKeys.put("layout/tv_list_row_vod_filter_0", R.layout.tv_list_row_vod_filter);
      sKeys.put("layout/tv_list_row_vod_series_0", R.layout.tv_list_row_vod_series);
      sKeys.put("layout/tv_row_header_detail_info_0", R.layout.tv_row_header_detail_info);
      sKeys.put("layout/tv_row_header_showcase_tyt_0", R.layout.tv_row_header_showcase_tyt);
      sKeys.put("layout/tv_widget_ch_banner_menu_icon_0", R.layout.tv_widget_ch_banner_menu_icon);
      sKeys.put("layout/tv_widget_ch_category_item_0", R.layout.tv_widget_ch_category_item);
      sKeys.put("layout/tv_widget_ch_category_item_v2_0", R.layout.tv_widget_ch_category_item_v2);
      sKeys.put("layout/tv_widget_ch_lineup_item_0", R.layout.tv_widget_ch_lineup_item);
      sKeys.put("layout/tv_widget_ch_lineup_item_v2_0", R.layout.tv_widget_ch_lineup_item_v2);
      sKeys.put("layout/tv_widget_ch_schedule_description_0", R.layout.tv_widget_ch_schedule_description);
      sKeys.put("layout/tv_widget_ch_schedule_item_0", R.layout.tv_widget_ch_schedule_item);
      sKeys.put("layout/tv_widget_ch_schedule_item_v2_0", R.layout.tv_widget_ch_schedule_item_v2);
      sKeys.put("layout/tv_widget_ch_setting_panel_v2_btn_0", R.layout.tv_widget_ch_setting_panel_v2_btn);
      sKeys.put("layout/tv_widget_menu_item_0", R.layout.tv_widget_menu_item);
      sKeys.put("layout/tv_widget_panel_item_text_0", R.layout.tv_widget_panel_item_text);
      sKeys.put("layout/tv_widget_player_media_controller_0", R.layout.tv_widget_player_media_controller);
      sKeys.put("layout/tv_widget_player_media_controller_v2_0", R.layout.tv_widget_player_media_controller_v2);
      sKeys.put("layout/tv_widget_player_media_controller_v2_preview_thumbnail_0", R.layout.tv_widget_player_media_controller_v2_preview_thumbnail);
      // image_base follows the same "layout/<name>_0" tag form as the rest. Its place in this list
      // has no effect on HashMap lookups.
      sKeys.put("layout/image_base_0", R.layout.image_base);
      sKeys.put("layout/tv_widget_player_toolbar_0", R.layout.tv_widget_player_toolbar);
      sKeys.put("layout/tv_widget_section_menu_item_0", R.layout.tv_widget_section_menu_item);
      sKeys.put("layout/tv_widget_system_info_text_row_0", R.layout.tv_widget_system_info_text_row);
      sKeys.put("layout/tv_widget_tips_0", R.layout.tv_widget_tips);
      sKeys.put("layout/tv_widget_two_column_text_0", R.layout.tv_widget_two_column_text);
      sKeys.put("layout/widget_showcase_card_0", R.layout.widget_showcase_card);
      sKeys.put("layout/widget_showcase_card_land_0", R.layout.widget_showcase_card_land);
      sKeys.put("layout/channel_item_0", R.layout.channel_item);
      sKeys.put("layout/player_page_0", R.layout.player_page);
      // A layout missing from this map still binds through getDataBinder when its layout id is
      // registered, but getLayoutId returns 0 for its tag.
      sKeys.put("layout/tv_favorite_vod_0", R.layout.tv_favorite_vod);
    }
  }
}
