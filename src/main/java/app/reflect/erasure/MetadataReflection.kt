/*
 * Turns a compiled function object into a reflected function. It reads the Metadata annotation on
 * the object's class and resolves data1 and data2 into a proto and a package name. Those, with a
 * metadata version, go to n1_2.h for a descriptor, which is wrapped with o_2.g.
 */
package app.reflect.erasure

import B4.g_2
import E4.m0_2
import E4.n1_2
import E4.o_2
import K4.g0_2
import i5.e_2
import i5.f_2
import i5.i_2
import kotlin.Metadata
import l4.c

/**
 * Builds a reflected function from the Kotlin metadata of a compiled function object.
 */
object MetadataReflection {

    /**
     * Returns null when the class has no Metadata annotation or its data1 is empty.
     */
    fun loadDescriptor(function: c): g_2? {
        val metadata = function.javaClass.getAnnotation(Metadata::class.java)
            ?: return null

        val data1 = metadata.data1
            .takeIf(Array<String>::isNotEmpty)
            ?: return null

        val nameResolver = i_2.j(
            data1,
            metadata.data2
        )

        val proto = nameResolver.a() as f_2
        val packageFqName = nameResolver.b() as e5.i_2
        // The extraInt bit with value 8 becomes the second argument: extraInt 9 gives true, 4
        // gives false.
        val version = e_2(
            metadata.metadataVersion,
            (metadata.extraInt and 8) != 0
        )

        val descriptor = n1_2.h(
            function.javaClass,
            packageFqName,
            proto,
            g5.g_2(
                packageFqName.h0()
            ),
            version
        ) { loader, protoBase ->
            loader.s(protoBase)
        }

        return m0_2(
            o_2.g,
            descriptor as g0_2
        )
    }
}
