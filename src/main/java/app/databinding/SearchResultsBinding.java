/*
 * Holds public final references to a TVVerticalGridView, a SearchBar and a ProgressBar; a subclass
 * such as SearchFragmentBinding fills them.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.normedex.lib.tv.leanback.TVVerticalGridView;
import com.normedex.tyt.tv.widget.SearchBar;

public abstract class SearchResultsBinding extends ViewDataBinding {

    public final TVVerticalGridView gridView;
    public final SearchBar searchBar;
    public final ProgressBar progressBar;

    /**
     * The parameters arrive as search bar, progress bar, grid view, which differs from the field
     * order. Each is stored unchecked, so a null argument leaves that field null.
     */
    protected SearchResultsBinding(Object _bindingComponent, View _root, int _localFieldCount, SearchBar searchBar, ProgressBar progressBar, TVVerticalGridView gridView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gridView = gridView;
        this.searchBar = searchBar;
        this.progressBar = progressBar;
    }
}
