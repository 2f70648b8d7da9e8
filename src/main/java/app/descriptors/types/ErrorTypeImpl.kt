/*
 * Holds an error type with its constructor, member scope, arguments and nullability flag, and
 * builds a display name once by applying formatArgs to the pattern from formatter.b(). The
 * accessor overrides return these stored values. Changing nullability or arguments builds a new
 * instance that copies every other field, while replacing annotations or attributes returns this
 * unchanged.
 */
package app.descriptors.types

import B5.M0_2
import B5.d0_2
import B5.r0_2
import B5.v0_2
import C5.g_2
import D5.k_2

/**
 * Error type whose name is built from a format pattern and its arguments.
 */
class ErrorTypeImpl(
    private val typeConstructor: v0_2,
    private val memberScope: u5.k_2,
    private val formatter: k_2,
    private val arguments: List<Any> = emptyList(),
    private val markedNullable: Boolean = false,
    private vararg val formatArgs: String
) : d0_2() {

    /**
     * String.format throws here when the pattern needs more arguments than formatArgs supplies.
     */
    private val formattedName: String =
        String.format(formatter.b(), *formatArgs)

    override fun G0(): List<Any> =
        arguments

    override fun H0(): r0_2 =
        r0_2.d.j()

    override fun I0(): v0_2 =
        typeConstructor

    override fun J0(): Boolean =
        markedNullable

    /**
     * Goes through P0_3, so the result is a fresh copy rather than a change to this instance.
     */
    override fun M0(z: Boolean): M0_2 =
        P0_3(z)

    override fun N0(newAnnotations: g_2): M0_2 =
        K0(newAnnotations)

    override fun O0(newAttributes: r0_2): M0_2 =
        Q0_4(newAttributes)

    /**
     * formatArgs is spread again, so the copy formats the same name.
     */
    override fun P0_3(z: Boolean): d0_2 =
        ErrorTypeImpl(
            typeConstructor = typeConstructor,
            memberScope = memberScope,
            formatter = formatter,
            arguments = arguments,
            markedNullable = z,
            *formatArgs
        )

    /**
     * The new attributes are dropped, and H0 still returns r0_2.d.j().
     */
    override fun Q0_4(newAttributes: r0_2): d0_2 =
        this

    override fun K0(newAnnotations: g_2): ErrorTypeImpl =
        this

    override fun l(): u5.k_2 =
        memberScope

    fun withArguments(newArguments: List<Any>): ErrorTypeImpl {
        return ErrorTypeImpl(
            typeConstructor = typeConstructor,
            memberScope = memberScope,
            formatter = formatter,
            arguments = newArguments,
            markedNullable = markedNullable,
            *formatArgs
        )
    }

    fun getFormattedName(): String =
        formattedName

    fun getFormatter(): k_2 =
        formatter
}
