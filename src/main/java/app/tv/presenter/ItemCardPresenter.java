/*
 * Binds cards for leanback rows, showing either a plain String or a PanelMenuItemData in an
 * IconTextView. Each bound view carries its item as its tag, so click handlers can read the item
 * back. For menu items, an optional callback runs after binding, so callers can adjust the card
 * further.
 */
package app.tv.presenter;

import app.content.PanelMenuItemData;
import app.leanback.ClickablePresenter;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.normedex.tyt.tv.widget.IconTextView;

import kotlin.jvm.functions.Function2;

public final class ItemCardPresenter extends ClickablePresenter {
    /**
     * Optional hook run only for PanelMenuItemData items. It gets the item and the card after the
     * title, subtitle, icon and tag are set.
     */
    private Function2<? super PanelMenuItemData, ? super IconTextView, kotlin.Unit> bindCallback;

    @Override
    public Presenter.ViewHolder createViewHolder(ViewGroup parent) {
        return new ItemCardViewHolder(new IconTextView(parent.getContext()));
    }

    @Override // androidx.leanback.widget.Presenter
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        // Null holders or items are ignored, so the view keeps whatever it last showed.
        if (viewHolder == null || obj == null) {
            return;
        }
        // Strings set only the text and tag.
        if ((viewHolder instanceof ItemCardViewHolder) && (obj instanceof String)) {
            ((ItemCardViewHolder) viewHolder).getCardView().setText((String) obj);
            ((ItemCardViewHolder) viewHolder).getCardView().setTag(obj);
        }
        // Menu items fill title, subtitle and icon from the data object.
        if ((viewHolder instanceof ItemCardViewHolder) && (obj instanceof PanelMenuItemData)) {
            ((ItemCardViewHolder) viewHolder).getCardView().setText(((PanelMenuItemData) obj).getTitle());
            ((ItemCardViewHolder) viewHolder).getCardView().setSubText(((PanelMenuItemData) obj).getSubTitle());
            ((ItemCardViewHolder) viewHolder).getCardView().setIconResource(((PanelMenuItemData) obj).getIconResId());
            ((ItemCardViewHolder) viewHolder).getCardView().setTag(obj);
            // Read into a local so one bind uses a single callback value throughout.
            Function2<? super PanelMenuItemData, ? super IconTextView, kotlin.Unit> callback = this.bindCallback;
            if (callback != null) {
                callback.invoke((PanelMenuItemData) obj, ((ItemCardViewHolder) viewHolder).getCardView());
            }
        }
    }

    /**
     * Nothing is cleared on unbind, and the next bind overwrites the fields it sets.
     */
    @Override // androidx.leanback.widget.Presenter
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    /**
     * Passing null turns the post-bind hook off.
     */
    public final void setBindCallback(Function2<? super PanelMenuItemData, ? super IconTextView, kotlin.Unit> callback) {
        this.bindCallback = callback;
    }

    public static final class ItemCardViewHolder extends Presenter.ViewHolder {
        private final IconTextView cardView;

        public ItemCardViewHolder(IconTextView iconTextView) {
            super(iconTextView);
            this.cardView = iconTextView;
        }

        public final IconTextView getCardView() {
            return this.cardView;
        }
    }
}
