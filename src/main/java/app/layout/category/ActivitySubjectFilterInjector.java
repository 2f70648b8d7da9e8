package app.layout.category;

import com.normedex.tyt.tv.page.subject.TvActivitySubjectFilter;

/** Injects dependencies into {@link TvActivitySubjectFilter}. */
public interface ActivitySubjectFilterInjector {
    /**
     * Counterpart of SubjectFilterInjector for the activity rather than the fragment.
     */
    void injectTvActivitySubjectFilter(TvActivitySubjectFilter activity);
}
