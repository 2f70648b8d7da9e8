/*
 * Declares four queries on a class descriptor: constructors, functions by name, nested classifiers
 * and super-interfaces. Each returns a Collection. EmptyMemberScopeProvider is a stateless
 * singleton implementation for cases where no members should be reported.
 */
package app.tv.resolution;

import K4.e_2;

import j5.f_2;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public interface MemberScopeProvider {
    Collection getConstructors(e_2 classDescriptor);
    Collection getFunctions(f_2 name, e_2 classDescriptor);
    Collection getNestedClassifiers(e_2 classDescriptor);
    Collection getSuperInterfaces(e_2 classDescriptor);

    /**
     * Each query ignores its arguments and returns a fresh empty list from
     * CollectionsKt.emptyList(), so callers can loop over the result without null checks.
     */
    public final class EmptyMemberScopeProvider implements MemberScopeProvider {
        public static final EmptyMemberScopeProvider INSTANCE = new EmptyMemberScopeProvider();

        private EmptyMemberScopeProvider() {
        }

        @Override
        public Collection getNestedClassifiers(e_2 classDescriptor) {
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection getConstructors(e_2 classDescriptor) {
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection getSuperInterfaces(e_2 classDescriptor) {
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection getFunctions(f_2 name, e_2 classDescriptor) {
            return CollectionsKt.emptyList();
        }
    }
}
