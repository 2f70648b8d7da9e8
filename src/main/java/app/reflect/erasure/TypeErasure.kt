package app.reflect.erasure

import B4.d
import B4.e_2
import B4.o_2
import B4.p_2
import E4.Y0_2
import E4.c1_2
import K4.f_2

/**
 * Computes the JVM erasure of reflected classifiers and types.
 */
object TypeErasure {

    /**
     * A type parameter erases to its first upper bound that is a class
     * (neither an interface nor an annotation class), else to its first
     * upper bound, else to Any.
     */
    fun jvmErasure(classifier: e_2): d {
        // A class is already erased and maps to itself.
        if (classifier is d) {
            return classifier
        }

        if (classifier !is p_2) {
            throw c1_2("Cannot calculate JVM erasure for type: $classifier")
        }

        // Every upper bound is cast to Y0_2, so a bound of any other type throws
        // ClassCastException.
        val preferredUpperBound = classifier.upperBounds.firstOrNull { bound ->
            val descriptor = (bound as Y0_2).x().I0().n()

            descriptor is K4.e_2 &&
                    descriptor.kind != f_2.INTERFACE &&
                    descriptor.kind != f_2.ANNOTATION_CLASS
        }

        val boundToUse = preferredUpperBound
            ?: classifier.upperBounds.firstOrNull()

        // A type parameter with no upper bounds erases to Any.
        return boundToUse?.let { bound ->
            jvmErasureOfType(bound)
        } ?: Any::class
    }

    /**
     * A type with no classifier throws c1_2 instead of falling back to Any.
     */
    fun jvmErasureOfType(type: o_2): d {
        val classifier = type.b()

        return when {
            classifier != null -> jvmErasure(classifier)
            else -> throw c1_2("Cannot calculate JVM erasure for type: $type")
        }
    }
}
