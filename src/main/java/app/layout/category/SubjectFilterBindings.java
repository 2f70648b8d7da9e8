package app.layout.category;

import com.normedex.tyt.tv.page.subject.FragmentSubjectFilter;

import tvcard.adapter.TvCardDataAdapter;

public abstract class SubjectFilterBindings {
    /**
     * Assigns the field directly, so it must stay non-private.
     */
    public static void bindUi(FragmentSubjectFilter fragment, TvCardDataAdapter adapter) {
        fragment.adapter = adapter;
    }
}
