/*
 * Leanback presenter that creates card views of one configured card type and prepares them for
 * binding. The Builder collects the card type and a score-display flag before construction. On
 * bind, the card is reset and its score flag is set, and then an external listener fills in the
 * card for the item. On unbind, the card is reset and its images are released.
 */
package app.tv.presenter2

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.widget.TvCardView
import app.leanback.ClickablePresenter

class CardItemPresenter private constructor(builder: Builder) : ClickablePresenter() {

    companion object {
        private const val TAG = "TvCardItemPresenter"
    }

    /**
     * Defaults are the portrait card type and no score display when the setters are not called.
     */
    class Builder {
        private var cardType: TvCardView.CardType = TvCardView.CardType.PortraitCardType
        private var showScore = false

        fun setCardType(cardType: TvCardView.CardType) = apply {
            this.cardType = cardType
        }

        fun setShowScore(showScore: Boolean) = apply {
            this.showScore = showScore
        }

        fun getCardType() = cardType

        fun isShowScore() = showScore

        fun build() = CardItemPresenter(this)

    }

    /**
     * Values are read once at construction, so changing the builder later does not affect this
     * presenter.
     */
    private var cardType: TvCardView.CardType = builder.getCardType()
    private var showScore: Boolean = builder.isShowScore()
    private var listener: ((TvCardView.CardType, Any, View) -> Unit)? = null

    /**
     * The card type decides which concrete view is created for every holder from this presenter.
     */
    override fun createViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return Presenter.ViewHolder(cardType.createView(parent.context))
    }

    fun setOnBoundListener(listener: ((TvCardView.CardType, Any, View) -> Unit)?) {
        this.listener = listener
    }

    /**
     * Stops silently on a null item or holder, or on a view that is not a TvCardView, so the
     * listener only ever receives cards that have been reset.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        if (item == null) return
        if (viewHolder == null) {
            return
        }
        val view = viewHolder.view ?: return
        if (view is TvCardView) {
            view.reset()
            view.setIsDisplayScore(showScore)
        } else {
            return
        }
        Log.i(TAG, "onBindViewHolder , item = $item")
        listener?.invoke(cardType, item, view)
    }

    /**
     * Any exception is swallowed, including the cast failure when the view is not a TvCardView.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        if (viewHolder == null) return
        try {
            (viewHolder.view as TvCardView).reset()
            (viewHolder.view as TvCardView).recycleImages()
        } catch (e: Exception) {
        }
    }

}
