package app.tv.presenter2

import android.content.Context
import android.view.View
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TvCardView
import app.leanback.ClickablePresenter

/**
 * The cards of a section template: "tid00000004" (landscape pictures) shows wide cards, the
 * others ("tid00000003", "tid00000008") portrait cards.
 */
class ModuleFactory {

    fun cardType(template: String): TvCardView.CardType = when (template) {
        "tid00000004" -> TvCardView.CardType.WideCardType
        else -> TvCardView.CardType.PortraitCardType
    }

    /** How many cards of the template fit side by side in width pixels; at least one. */
    fun chunkSize(template: String, context: Context, width: Int): Int {
        val res = context.resources
        val cardWidth = res.getDimensionPixelSize(
            if (cardType(template) == TvCardView.CardType.WideCardType) R.dimen.dp384_card_view else R.dimen.dp294_card_view
        )
        val spacing = res.getDimensionPixelSize(R.dimen.section_card_spacing)
        return maxOf(1, (width + spacing) / (cardWidth + spacing))
    }

    fun createPresenter(
        template: String,
        onItemViewFocus: (View, Boolean) -> Unit,
        onItemViewClicked: (View) -> Unit,
        bind: (TvCardView.CardType, Any?, TvCardView) -> Unit
    ): ClickablePresenter {
        val presenter = CardItemPresenter.Builder().setCardType(cardType(template)).build()
        presenter.focusAction = onItemViewFocus
        presenter.clickAction = onItemViewClicked
        // CardItemPresenter hands the listener TvCardViews only.
        presenter.setOnBoundListener { cardType, item, view -> bind(cardType, item, view as TvCardView) }
        return presenter
    }
}
