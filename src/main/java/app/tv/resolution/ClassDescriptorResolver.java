/*
 * Declares lookups that check names, list class names and resolve descriptors for a package.
 */
package app.tv.resolution;

import K4.e_2;

import j5.f_2;

import java.util.Collection;

public interface ClassDescriptorResolver {
    boolean containsName(j5.c packageFqName, f_2 name);
    Collection getClassNames(j5.c packageFqName);
    e_2 resolveClassDescriptor(j5.b_2 classId);
}
