/*
 * Binds one setting menu entry into a TitleBarView row of the channel setting panel. It sets the
 * left icon, the title, a right icon chosen by whether the entry has submenus, and the right-hand
 * text. Focus and click events on the row are forwarded to the panel's dispatch methods. Views of
 * any other type are left unchanged.
 */
package com.normedex.tyt.tv.page.player.ch.v2;

import app.paging.PageViewModel;

import android.view.View;

import com.normedex.tyt.tv.widget.TitleBarView;

import java.util.Collection;

public final class ChSettingItemBinder extends PageViewModel {
  final TvLayoutChSettingPanelV2 layout;

  ChSettingItemBinder(TvLayoutChSettingPanelV2 view) {
    layout = view;
  }

  public void bindSettingItem(View view, TvLayoutChSettingPanelV2.SettingMenuData setting, int position) {
    if (!(view instanceof TitleBarView)) {
      return;
    }
    TitleBarView row = (TitleBarView) view;
    row.setLeftIcon(setting.getIconResId());
    row.setTitle(setting.getTitle());
    Collection subMenus = setting.getSubSettingMenuDataList();
    // Items with a submenu show a right-hand icon.
    if (subMenus != null && !subMenus.isEmpty()) {
      row.setRightIcon(2131231002);
    } else {
      // A null or empty submenu list passes 0 instead of the fixed icon value.
      row.setRightIcon(0);
    }
    row.setSubMenuSelectedText(setting.getRightText());
    view.setOnFocusChangeListener((focusedView, hasFocus) -> layout.dispatchFocusChange(focusedView, hasFocus));
    view.setOnClickListener(clickedView -> layout.dispatchItemClick(clickedView));
  }

  @Override
  public void bindView(View view, Object data, int position) {
    // Non-null data of any other type throws ClassCastException here.
    bindSettingItem(view, (TvLayoutChSettingPanelV2.SettingMenuData) data, position);
  }
}
