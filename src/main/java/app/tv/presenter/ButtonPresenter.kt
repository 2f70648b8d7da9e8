/*
 * Creates buttons of the type the Builder holds, ButtonStyle2 by default, and passes each bind to
 * a listener supplied by the caller, along with that type, the item and the view. Unbinding blanks
 * the text and the left icon.
 */
package app.tv.presenter

import android.view.View
import android.view.ViewGroup
import app.leanback.ClickablePresenter
import com.normedex.tyt.tv.widget.TvWidgetButton
import com.normedex.tyt.tv.widget.TvWidgetButton.ButtonType

class ButtonPresenter private constructor(builder: Builder) :
  ClickablePresenter() {

  /**
   * 如何绑定，把这里的绑定逻辑抽离出去
   */
  private var bindListener: ((ButtonType, Any, View) -> Unit)? =null

  private var buttonType: ButtonType = builder.getButtonType()

  override fun createViewHolder(parent: ViewGroup): ViewHolder {
      return ViewHolder(buttonType.create(parent.context))
  }

  fun setBindListener( listener: (ButtonType, Any, View) -> Unit ) {
    bindListener = listener

  }


  /**
   * Skips null items, null holders and views that are not a TvWidgetButton; if no listener is set,
   * nothing is bound.
   */
  override fun onBindViewHolder(vh:ViewHolder?, item: Any?) {
    item ?: return
    vh?:return
    val view = vh.view?: return
    if (view !is TvWidgetButton) {
      return
    }
    bindListener?.invoke(buttonType,item,view)
  }

  /**
   * A view that is not a TvWidgetButton fails the cast, and the exception is swallowed, so that
   * view is left as it is.
   */
  override fun onUnbindViewHolder(vh: ViewHolder?) {
    vh ?: return
    try {
      vh.view.let {
        (it as TvWidgetButton).setText("")
        it.setLeftIconResId(0)
      }
    }catch (e:Exception){

    }

  }

  open class Builder {
    private var buttonType: ButtonType = ButtonType.ButtonStyle2
    fun setButtonType(buttonType: ButtonType): Builder {
      this.buttonType = buttonType
      return this

    }
    fun getButtonType(): ButtonType {
      return buttonType
    }
    fun build():ButtonPresenter{
      return ButtonPresenter(this)
    }
  }
}
