/*
 * Holds one annotation name value, taken from another class when this class loads.
 */
package app.tv.resolution;

import H4.o_2;

public abstract class AnnotationFqNames {
    private static final j5.c annotationFqName = o_2.a_2.T;

    public static final j5.c getAnnotationFqName() {
        return annotationFqName;
    }
}
