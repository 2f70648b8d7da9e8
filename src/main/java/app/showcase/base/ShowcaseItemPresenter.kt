package app.showcase.base

import android.view.ViewGroup
import android.view.View
import androidx.leanback.widget.Presenter
import app.showcase.card.ShowcaseCardView
import app.state.ShowcaseBannerItem

/**
 * The cards of a showcase row: a ShowcaseCardView per ShowcaseBannerItem, whose focus changes and
 * clicks go to the listeners the row presenter sets.
 */
open class ShowcaseItemPresenter(private val land: Boolean = false) : Presenter() {
    private var onItemFocusChangedListener: ((View, Boolean) -> Unit)? = null
    private var onItemClickListener: ((View) -> Unit)? = null

    fun setOnItemFocusChangedListener(listener: ((View, Boolean) -> Unit)?) {
        onItemFocusChangedListener = listener
    }

    fun setOnItemClickListener(listener: ((View) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val card = ShowcaseCardView(parent.context, land)
        card.setOnFocusChangeListener { view, hasFocus -> onItemFocusChangedListener?.invoke(view, hasFocus) }
        card.setOnClickListener { view -> onItemClickListener?.invoke(view) }
        return ViewHolder(card)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (item as? ShowcaseBannerItem)?.let { (viewHolder.view as ShowcaseCardView).bind(it) }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        viewHolder.view.tag = null
    }
}
