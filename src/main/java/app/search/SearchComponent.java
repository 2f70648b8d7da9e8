package app.search;

import com.normedex.tyt.tv.page.search.TvActivitySearch;

/** Injects dependencies into {@link TvActivitySearch}. */
public interface SearchComponent {
    void inject(TvActivitySearch activity);
}
