/*
 * Describes how a Java type is being used, adding flexibility, raw and annotation-parameter flags
 * to TypeAttributes. Every change goes through copy, so each with call and addTypeParameter
 * returns a new instance and leaves the receiver unchanged.
 */
package types.attributes

import app.types.SimpleType
import app.types.TypeAttributes
import app.types.TypeUsage
import descriptors.TypeParameterDescriptor

data class JavaTypeAttributes(
    override val howThisTypeIsUsed: TypeUsage,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isRaw: Boolean = false,
    val isForAnnotationParameter: Boolean = false,
    override val visitedTypeParameters: Set<TypeParameterDescriptor>? = null,
    override val defaultType: SimpleType? = null
) : TypeAttributes(howThisTypeIsUsed, visitedTypeParameters, defaultType) {
    fun withRaw(isRaw: Boolean) = copy(isRaw = isRaw)
    override fun withDefaultType(defaultType: SimpleType?) = copy(defaultType = defaultType)
    fun withFlexibility(flexibility: JavaTypeFlexibility) = copy(flexibility = flexibility)

    /**
     * A null set becomes a one-element set, and adding a parameter that is already present gives
     * an equal set.
     */
    override fun addTypeParameter(typeParameter: TypeParameterDescriptor): JavaTypeAttributes {
        val newSet = if (visitedTypeParameters != null)
            visitedTypeParameters + typeParameter
        else
            setOf(typeParameter)

        return copy(visitedTypeParameters = newSet)
    }

    /**
     * visitedTypeParameters is left out of equality, so attributes that differ only in visited
     * parameters are equal, and hashCode uses the same five fields to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is JavaTypeAttributes) return false

        return other.defaultType == defaultType &&
                other.howThisTypeIsUsed == howThisTypeIsUsed &&
                other.flexibility == flexibility &&
                other.isRaw == isRaw &&
                other.isForAnnotationParameter == isForAnnotationParameter
    }

    override fun hashCode(): Int {
        var result = (defaultType?.hashCode() ?: 0)
        result += 31 * result + howThisTypeIsUsed.hashCode()
        result += 31 * result + flexibility.hashCode()
        result += 31 * result + if (isRaw) 1 else 0
        result += 31 * result + if (isForAnnotationParameter) 1 else 0
        return result
    }

    /**
     * Unlike equals and hashCode, the text includes visitedTypeParameters.
     */
    override fun toString() =
        "JavaTypeAttributes(howThisTypeIsUsed=$howThisTypeIsUsed, flexibility=$flexibility, " +
                "isRaw=$isRaw, isForAnnotationParameter=$isForAnnotationParameter, " +
                "visitedTypeParameters=$visitedTypeParameters, defaultType=$defaultType)"

}
