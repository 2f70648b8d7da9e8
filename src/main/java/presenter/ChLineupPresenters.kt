package presenter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.leanback.ClickablePresenter
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.tyt.tv.widget.CategoryView
import com.normedex.tyt.tv.widget.ChannelView

/**
 * Items of the v1 channel lineup's grids: each view carries its item as its tag, shows it, then
 * goes to the bind listener; focus and clicks go to the listeners set here.
 */
abstract class ChItemPresenter<T, V : View> : ClickablePresenter() {
    private var bindListener: ((T, V) -> Unit)? = null

    fun setOnItemBindListener(listener: (T, V) -> Unit) {
        bindListener = listener
    }

    fun setOnItemFocusListener(listener: (View, Boolean) -> Unit) {
        focusAction = listener
    }

    fun setOnItemClickListener(listener: (View) -> Unit) {
        clickAction = listener
    }

    abstract fun createView(context: Context): V

    abstract fun show(item: T, view: V)

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(createView(parent.context))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val view = viewHolder.view as V
        view.tag = item
        show(item as T, view)
        bindListener?.invoke(item, view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        viewHolder.view.tag = null
    }
}

class ChCategoryPresenter : ChItemPresenter<EpgCategoryDTO, CategoryView>() {
    override fun createView(context: Context) = CategoryView(context)

    override fun show(item: EpgCategoryDTO, view: CategoryView) {
        view.setText(item.categoryZhTW)
    }
}

class ChLineupPresenter : ChItemPresenter<EpgLineupDTO, ChannelView>() {
    override fun createView(context: Context) = ChannelView(context)

    override fun show(item: EpgLineupDTO, view: ChannelView) {
        view.setChNumber(item.channelId.toString())
        view.setChName(item.name)
    }
}
