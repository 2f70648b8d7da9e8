/*
 * Decides whether a member of a class descriptor should be kept. Two singleton filters are
 * provided: one that accepts every member, and one that rejects members carrying the annotation
 * named by AnnotationFqNames.
 */
package app.tv.resolution;

import K4.e_2;
import K4.g0_2;

public interface VisibilityFilter {
    boolean isVisible(e_2 classDescriptor, g0_2 member);

    public final class AlwaysVisibleFilter implements VisibilityFilter {
        public static final AlwaysVisibleFilter INSTANCE = new AlwaysVisibleFilter();

        private AlwaysVisibleFilter() {
        }

        @Override
        public boolean isVisible(e_2 classDescriptor, g0_2 member) {
            // Accepts every member, whatever the descriptor or member.
            return true;
        }
    }

    public final class SkipDeprecatedFilter implements VisibilityFilter {
        public static final SkipDeprecatedFilter INSTANCE = new SkipDeprecatedFilter();

        private SkipDeprecatedFilter() {
        }

        @Override
        public boolean isVisible(e_2 classDescriptor, g0_2 member) {
            // Rejects a member exactly when its annotations include the name from
            // AnnotationFqNames. The class descriptor is not consulted.
            return !member.getAnnotations().g(AnnotationFqNames.getAnnotationFqName());
        }
    }
}
