/*
 * A list-row presenter that fixes each row's grid height and vertical spacing from dimension
 * resources. The row height is set before the base class initializes the row view holder. Spacing
 * is looked up once on the first bind, then applied to the grid on every bind.
 */
package app.tv.presenter;

import app.leanback.TVBaseListRowPresenter;

import android.content.res.Resources;
import android.view.View;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.RowPresenter;

public final class RowHeightPresenter extends TVBaseListRowPresenter {
    /**
     * -1 means not yet resolved. The first bind replaces it, and the value is then reused for
     * every later row.
     */
    private int verticalSpacing;

    public RowHeightPresenter(int numRows) {
        super(numRows);
        this.verticalSpacing = -1;
    }

    @Override // androidx.leanback.widget.ListRowPresenter
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        View view;
        Resources resources;
        super.onBindRowViewHolder(holder, item);
        try {
            if (this.verticalSpacing == -1) {
                // Falls back to 36 pixels when the holder, view or resources are missing, so
                // spacing is always set once this runs.
                this.verticalSpacing = (holder == null || (view = holder.view) == null || (resources = view.getResources()) == null) ? 36 : resources.getDimensionPixelSize(2131166638);
            }
            // The grid may not exist yet, and then the height and spacing steps are skipped.
            HorizontalGridView gridView = getGridView();
            if (gridView != null) {
                gridView.setRowHeight(getRowHeight());
            }
            BaseGridView baseGridView = getGridView();
            if (baseGridView == null) {
                return;
            }
            baseGridView.setVerticalSpacing(this.verticalSpacing);
        } catch (Exception unused) {
        }
    }

    @Override // androidx.leanback.widget.ListRowPresenter
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        // 100 is used only when no holder is given. Otherwise the resource dimension replaces it.
        setRowHeight(100);
        if (holder != null) {
            setRowHeight(holder.view.getResources().getDimensionPixelOffset(2131165300));
        }
        // Called last so the base initialization sees the height set above.
        super.initializeRowViewHolder(holder);
    }
}
