/*
 * Presents leanback rows of channel cards in a GridContainerLayout and builds ChannelRow objects
 * ready to add to a rows adapter. createRow attaches the given focus, click and long-click
 * callbacks to the card presenter, then wraps that presenter in a new ArrayObjectAdapter for the
 * row's items. The static $default bridge fills in defaults for omitted optional arguments before
 * delegating.
 */
package app.tv.presenter;

import app.leanback.ClickablePresenter;
import app.leanback.TVBaseListRow;
import app.leanback.TVBaseListRowPresenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import com.normedex.tyt.tv.widget.GridContainerLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChannelRowPresenter extends TVBaseListRowPresenter {
    public ChannelRowPresenter(int numRows) {
        super(numRows);
    }

    // Default-argument bridge: each set bit in mask selects the default for that parameter
    public static ChannelRow createRow$default(ChannelRowPresenter rowPresenter, ClickablePresenter presenter, String adapterId, String headerTitle, int numRows, HeaderItem headerItem, Function2<? super View, ? super Boolean, Unit> focusAction, Function1<? super View, Unit> clickAction, Function1<? super View, Boolean> longClickAction, int mask, Object marker) {
        // Example: mask 0x0A (bits 2 and 8) gives adapterId "" and numRows 1 and passes the other
        // arguments through. No bit covers presenter or headerTitle, so those are always taken
        // from the caller.
        return rowPresenter.createRow(presenter, (mask & 2) != 0 ? "" : adapterId, headerTitle, (mask & 8) != 0 ? 1 : numRows, (mask & 0x10) != 0 ? null : headerItem, (mask & 0x20) != 0 ? null : focusAction, (mask & 0x40) != 0 ? null : clickAction, (mask & 0x80) != 0 ? null : longClickAction);
    }

    @Override // androidx.leanback.widget.ListRowPresenter
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // Rows whose header item is null get their header view hidden instead of an empty header.
        getHeaderPresenter().setNullItemVisibilityGone(true);
        // The row's grid comes from the container layout, so the custom layout decides where the
        // grid sits.
        return new ChannelRowViewHolder(new GridContainerLayout(parent.getContext()), this);
    }

    public final ChannelRow createRow(ClickablePresenter presenter, String adapterId, String headerTitle, int numRows, HeaderItem headerItem, Function2<? super View, ? super Boolean, Unit> focusAction, Function1<? super View, Unit> clickAction, Function1<? super View, Boolean> longClickAction) {
        // The callbacks are stored on the shared card presenter, so every row built with that
        // presenter uses whichever actions were set last.
        presenter.setClickAction(clickAction);
        presenter.setFocusAction(focusAction);
        presenter.setLongClickAction(longClickAction);
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(presenter);
        // headerTitle fills the row's first constructor slot, and the adapter starts empty.
        return new ChannelRow(headerTitle, headerItem, adapter);
    }

    /**
     * Keeps a reference to the presenter that created this holder.
     */
    public static class ChannelRowViewHolder extends ListRowPresenter.ViewHolder {
        private final ChannelRowPresenter owner;

        public ChannelRowViewHolder(GridContainerLayout view, ChannelRowPresenter channelRowPresenter) {
            super(view, view.getGridView(), channelRowPresenter);
            this.owner = channelRowPresenter;
        }
    }

    public static class ChannelRow extends TVBaseListRow {
        public ChannelRow(String adapterId, HeaderItem headerItem, ArrayObjectAdapter adapter) {
            // Forwards the three values to the base row and adds a fixed empty string as the
            // fourth argument.
            super(adapterId, headerItem, adapter, "");
        }
    }
}
