/*
 * List row presenter whose row height comes from the card type shown in the row. The constructor
 * passes the given height to the base class. The init block then replaces it with the card type's
 * height plus a fixed dp_22 margin, except for card types that have no matching case.
 */
package app.tv.presenter2

import android.content.res.Resources
import androidx.leanback.widget.RowPresenter
import com.normedex.tyt.R
import com.normedex.tyt.tv.widget.TvCardView
import app.leanback.TVBaseListRowPresenter

class CardRowPresenter(
    private var cardType: TvCardView.CardType,
    rowHeight: Int,
    resources: Resources
) : TVBaseListRowPresenter(rowHeight) {

    /**
     * Runs after the base constructor has stored rowHeight, so the value set here overrides it for
     * the matched card types.
     */
    init {
        updateRowHeight(cardType, resources)
    }

    /**
     * Adds nothing beyond the base class setup.
     */
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder?) {
        super.initializeRowViewHolder(holder)
    }

    private fun updateRowHeight(cardType: TvCardView.CardType, resources: Resources) {
        // Extra space added under every card type that sets its own height. For example, a 300px
        // tall card plus a 22px offset gives a 322px row.
        val dp22 = resources.getDimensionPixelOffset(R.dimen.dp_22)

        when (cardType) {
            // row height = card height + dp22
            TvCardView.CardType.TallCardType -> {
                setRowHeight(resources.getDimensionPixelOffset(R.dimen.tv_card_tall_height) + dp22)
            }
            TvCardView.CardType.WideCardType -> {
                setRowHeight(resources.getDimensionPixelOffset(R.dimen.tv_card_wide_height) + dp22)
            }
            // Portrait and ranked cards share one height resource.
            TvCardView.CardType.PortraitCardType,
            TvCardView.CardType.RankedCardType -> {
                setRowHeight(resources.getDimensionPixelOffset(R.dimen.tv_card_portrait_height) + dp22)
            }
            // big image cards keep the row height given to the constructor
            TvCardView.CardType.BigImageCardType -> {
            }
            else -> {
            }
        }
    }
}
