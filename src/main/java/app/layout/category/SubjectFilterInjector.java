package app.layout.category;

import com.normedex.tyt.tv.page.subject.FragmentSubjectFilter;

/** Injects dependencies into {@link FragmentSubjectFilter}. */
public interface SubjectFilterInjector {
    /**
     * Called once per fragment from BaseSubjectFragment.injectOnce.
     */
    void injectFilter(FragmentSubjectFilter fragment);
}
