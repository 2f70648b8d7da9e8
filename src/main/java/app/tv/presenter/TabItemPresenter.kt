/*
 * Creates buttons of one ButtonType, ButtonStyle5 by default, and binds TabItemData, AcsItemDTO or
 * ContentTypeDTO items by setting their text and storing the item as the tag; TabItemData also
 * gets its left icon. setSelectedIndex arms a one-shot selection that the next matching bind uses
 * up, and unbinding clears the selection.
 */
package app.tv.presenter

import android.view.ViewGroup
import app.content.TabItemData
import app.leanback.ClickablePresenter
import com.normedex.lib.api.acs.obj.AcsItemDTO
import com.normedex.lib.api.ccc.obj.ContentTypeDTO
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.widget.TvWidgetButton
import com.normedex.tyt.tv.widget.TvWidgetButton.ButtonType

class TabItemPresenter(private var buttonType:ButtonType = ButtonType.ButtonStyle5) : ClickablePresenter() {

  /**
   * -1 means no selection is pending, and an item whose index is -1 never matches.
   */
  private var selectedIndex = -1

  companion object {
    private const val TAG = "TabItemPresenter"
  }

  override fun createViewHolder(parent: ViewGroup): ViewHolder {
    Log.e(TAG, " onCreateViewHolder()")
    return ViewHolder(buttonType.create(parent.context))
  }


  fun setSelectedIndex(index: Int) {
    selectedIndex = index
  }

  override fun onBindViewHolder(vh: ViewHolder, item: Any?) {
    if (item == null) return
    Log.e(TAG, " onBindViewHolder item = $item")
    val view = vh.view ?: return
    if (view !is TvWidgetButton) {
      Log.c(TAG, " onBindViewHolder not button")
      return
    }
    if (item is TabItemData) {
      // Example: after setSelectedIndex(2), the item with index 2 is selected and selectedIndex
      // goes back to -1, so if that item binds again later it is not selected again. Other items
      // keep whatever selection unbind left them with, which is false.
      if (selectedIndex != -1 && item.index != -1 && item.index == selectedIndex) {
        view.isSelected = true
        selectedIndex = -1
      }
      Log.b(TAG, " onBindViewHolder TabItemData , ${item.title}")
      view.setLeftIconResId(item.iconResourceId)
      view.setText(item.title)
      view.tag = item
    }
    if (item is AcsItemDTO) {
      val itemDTO = item
      Log.e(TAG, " onBindViewHolder(" + itemDTO.title)
      if (selectedIndex != -1 && itemDTO.index != -1 && itemDTO.index == selectedIndex) {
        view.isSelected = true
        selectedIndex = -1
      }
      view.setText(itemDTO.title)
      view.tag = item
    }
    if (item is ContentTypeDTO) {
      val contentTypeDTO = item
      Log.e(TAG, " onBindViewHolder(" + contentTypeDTO.contentName)
      if (selectedIndex != -1 && contentTypeDTO.index != -1 && contentTypeDTO.index == selectedIndex) {
        view.isSelected = true
        selectedIndex = -1
      }
      view.setText(contentTypeDTO.contentName)
      view.tag = item
    }
  }

  /**
   * Clears the selection so that a recycled button does not carry it over to another item.
   */
  override fun onUnbindViewHolder(vh: ViewHolder) {
    vh.view?.isSelected = false
  }

  override fun onViewAttachedToWindow(vh: ViewHolder) {
    super.onViewAttachedToWindow(vh)
  }

  override fun onViewDetachedFromWindow(vh: ViewHolder) {
    super.onViewDetachedFromWindow(vh)
  }

}
