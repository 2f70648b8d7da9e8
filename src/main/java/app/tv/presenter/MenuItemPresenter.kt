/*
 * Creates TvWidgetMenuItem views and fills them from MenuItemData: icon URL, text, selection
 * state, and the data itself as the tag. Holders with another view type, and items of another
 * type, are logged and left unbound; unbinding resets the widget. The presenter also remembers a
 * selected view for callers of getSelectedView.
 */
package app.tv.presenter

import android.view.View
import android.view.ViewGroup
import app.content.MenuItemData
import app.leanback.ClickablePresenter
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.widget.TvWidgetMenuItem

class MenuItemPresenter : ClickablePresenter() {
  companion object {
    private const val TAG = "MenuItemPresenter"
  }

  fun getSelectedView(): View? {
    return mSelectedView
  }

  /**
   * Set whenever a selected item binds and never cleared here, so it keeps the last such view even
   * after that view is unbound and reused.
   */
  private var mSelectedView: View? = null

  /**
   * Returns obj as MenuItemData, or null when obj is null or of any other type.
   */
  private fun getMenuItemData(obj: Any?): MenuItemData? {
    return if (null == obj) {
      null
    } else if (obj !is MenuItemData) {
      null
    } else obj
  }

  private fun getTvWidgetMenuItem(vh: ViewHolder?): TvWidgetMenuItem? {
    if (null == vh) return null
    val view = vh.view ?: return null
    return if (view is TvWidgetMenuItem) view else null
  }

  override fun createViewHolder(parent: ViewGroup): ViewHolder {
    return ViewHolder(TvWidgetMenuItem(parent.context))
  }

  override fun onBindViewHolder(vh: ViewHolder, obj: Any?) {
    val tvWidgetMenuItem = getTvWidgetMenuItem(vh)
    if (null == tvWidgetMenuItem) {
      Log.c(TAG, "onBindViewHolder2 ignore, getTvWidgetMenuItem = $tvWidgetMenuItem")
      return
    }
    val menuItemData = getMenuItemData(obj)
    if (null == menuItemData) {
      Log.c(TAG, "onBindViewHolder2 ignore, menuData = $menuItemData")
      return
    }
    tvWidgetMenuItem.setIconURL(menuItemData.iconUri)
    tvWidgetMenuItem.setText(menuItemData.menuText)
    tvWidgetMenuItem.setTextVisible(true)
    tvWidgetMenuItem.tag = menuItemData
    tvWidgetMenuItem.setSelected(menuItemData.isSelected)
    if (menuItemData.isSelected) {
      mSelectedView = tvWidgetMenuItem
    }
    Log.e(TAG, "onBindViewHolder2 menuData.text = " + menuItemData.menuText + ", ")
  }

  override fun onUnbindViewHolder(vh: ViewHolder) {
    val view = getTvWidgetMenuItem(vh) ?: return
    view.reset()
  }
}
