/*
 * Binds an EPG category into a channel lineup category row. bindView casts the data and calls
 * bindCategory. bindCategory skips views that are not TvWidgetChCategoryItemV2 and categories with
 * a null or empty label. A bound row is marked selected when its id matches the layout's
 * now-playing category, tagged with its data and passed to the layout's optional binding listener.
 * It also gets focus and click handlers that call back into the layout.
 */
package com.normedex.tyt.tv.page.player.ch.v2;

import app.paging.PageViewModel;

import android.view.View;

import com.normedex.lib.api.epg.obj.EpgCategoryDTO;
import com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2;

import kotlin.jvm.functions.Function2;

public final class ChLineupCategoryBinder extends PageViewModel {
  final TvLayoutChLineupV2 layout;

  ChLineupCategoryBinder(TvLayoutChLineupV2 layout) {
    this.layout = layout;
  }

  public void bindCategory(View _view, EpgCategoryDTO data, int position) {
    if (!(_view instanceof TvWidgetChCategoryItemV2)) {
      return;
    }
    String categoryZhTW = data.getCategoryZhTW();
    if (categoryZhTW == null || categoryZhTW.length() == 0) {
      return;
    }
    TvWidgetChCategoryItemV2 categoryItemView = (TvWidgetChCategoryItemV2) _view;
    EpgCategoryDTO nowPlayingCategory = layout.getNowPlayingEpgCategory();
    // With no now-playing category the row is unselected. With ids 5 and 5 the row is selected;
    // with 5 and 7 it is not.
    boolean selected = nowPlayingCategory == null ? false : nowPlayingCategory.getCategoryId() == data.getCategoryId();
    categoryItemView.setSelected(selected);
    categoryItemView.setText(categoryZhTW);
    // The tag carries the category on the same view that the focus and click callbacks below
    // receive.
    categoryItemView.setTag(data);
    Function2 listener = layout.getCategoryBindingListener();
    if (listener != null) {
      listener.invoke(data, _view);
    }
    _view.setOnFocusChangeListener((focusedView, hasFocus) -> layout.onItemFocusChange(focusedView, hasFocus));
    _view.setOnClickListener(clickedView -> layout.onCategoryItemClick(clickedView));
  }

  @Override
  public void bindView(View view, Object data, int position) {
    // Non-null data that is not an EpgCategoryDTO throws ClassCastException here.
    bindCategory(view, (EpgCategoryDTO) data, position);
  }
}
