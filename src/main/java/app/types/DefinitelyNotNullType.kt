/*
 * Wraps a simple type so that it reads as non-null, and delegates everything else to the wrapped
 * type. Outside the class, create is the way to build one. It returns an existing instance
 * unchanged, returns null when no marking is needed, and otherwise wraps the non-null form of the
 * lower bound of a flexible type. Copies made by replaceAttributes and replaceDelegate keep the
 * nullable flag, which refineType passes on when rebuilding a type.
 */
package app.types

import checker.CapturedType
import checker.NullabilityChecks
import descriptorimpl.ClassDescriptor
import descriptors.TypeParameterDescriptor
import refinement.TypeRefiner

// A type marked as definitely non-null, rendered as "T & Any".
class DefinitelyNotNullType private constructor(underlying: SimpleType, private val nullable: Boolean) : DelegatingSimpleType(), NotNullMarker, TypeRefiner {
    val underlying: SimpleType

    /**
     * Always false. A nullable version is obtained through makeSimpleNullableAsSpecified instead,
     * which unwraps.
     */
    override val isMarkedNullable: Boolean
        get() = false

    init {
        this.underlying = underlying
    }

    override fun isTypeParameterBased(): Boolean {
        delegate().getConstructor()
        return delegate().getConstructor().getDeclarationDescriptor() is TypeParameterDescriptor
    }

    override fun delegate(): SimpleType {
        return underlying
    }

    override fun makeNullableAsSpecified(nullable: Boolean): UnwrappedType {
        return makeSimpleNullableAsSpecified(nullable)
    }

    override fun makeSimpleNullableAsSpecified(nullable: Boolean): SimpleType {
        // Asking for nullable drops the wrapper and returns the wrapped type made nullable. Asking
        // for non-null returns this unchanged.
        if (nullable) return delegate().makeSimpleNullableAsSpecified(nullable)
        else return this
    }

    override fun replaceAttributesUnwrapped(newAttributes: TypeAttributes): UnwrappedType {
        return replaceAttributes(newAttributes)
    }

    override fun replaceAttributes(newAttributes: TypeAttributes): SimpleType {
        return DefinitelyNotNullType(delegate().replaceAttributes(newAttributes), nullable)
    }

    override fun replaceDelegate(delegate: SimpleType): DefinitelyNotNullType {
        return DefinitelyNotNullType(delegate, nullable)
    }

    override fun refineType(type: TopicRepository): TopicRepository {
        return SimpleTypes.make(type.unwrap(), nullable)
    }

    override fun toString(): String {
        return delegate().toString() + " & Any"
    }

    companion object {
        fun create(original: UnwrappedType, nullable: Boolean = false,
                   notNullMarking: Boolean = false): DefinitelyNotNullType? {
            // An already marked type is returned directly, so wrappers never nest.
            if (original is DefinitelyNotNullType) return original

            // A true notNullMarking forces wrapping. Otherwise needsNotNullMarking decides, and a
            // false answer yields null.
            if (!notNullMarking && !needsNotNullMarking(original, nullable)) return null
            if (original is FlexibleType) {
                assert(original.lowerBound().getConstructor() == original.upperBound().getConstructor())
            }

            return DefinitelyNotNullType(lowerIfFlexible(original).makeSimpleNullableAsSpecified(
                    false), nullable)
        }

        private fun needsNotNullMarking(type: UnwrappedType, nullable: Boolean): Boolean {
            // Only captured types, or types whose constructor comes from a type parameter, can
            // need marking. An uninitialized class descriptor forces marking. A nullable request
            // on a type parameter defers to hasNullableBound, and otherwise
            // NullabilityChecks.isNullable decides.
            if (!isSimpleNotNullable(type)) return false

            val descriptor = type.getConstructor().getDeclarationDescriptor() as? ClassDescriptor
            if (descriptor != null && !descriptor.isInitialized()) return true

            if (nullable && type.getConstructor().getDeclarationDescriptor() is TypeParameterDescriptor) return hasNullableBound(type)

            return NullabilityChecks.isNullable(type)
        }

        private fun isSimpleNotNullable(type: UnwrappedType): Boolean {
            type.getConstructor()
            return type.getConstructor().getDeclarationDescriptor() is TypeParameterDescriptor || type is CapturedType
        }
    }
}
