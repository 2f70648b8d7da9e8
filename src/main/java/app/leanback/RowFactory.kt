package app.leanback

import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem

/**
 * Builds a content row of a section page: its items show through presenter, and its template is
 * the key MapPresenterSelector picks the row presenter by.
 */
class RowFactory {
    fun createRow(
        presenter: ClickablePresenter,
        template: String,
        header: HeaderItem?,
        onItemViewFocus: (View, Boolean) -> Unit,
        onItemViewClicked: (View) -> Unit
    ): TVBaseListRow {
        presenter.focusAction = onItemViewFocus
        presenter.clickAction = onItemViewClicked
        // The adapter starts empty; the caller adds the row's items.
        return TVBaseListRow(template, header, ArrayObjectAdapter(presenter))
    }
}
