/*
 * Base for substitutions that find a replacement projection by a type's constructor, with
 * substitute forwarding each type's constructor to substituteType. The companion builds a
 * substitution from a constructor's parameters and a type's arguments, choosing either a map-based
 * MapSubstitution or an IndexedSubstitution. MapSubstitution answers lookups and emptiness from
 * its map.
 */
package app.types

abstract class TypeSubstitution : TypeSubstitutor() {
    abstract fun substituteType(key: TypeConstructor): TypeProjection?

    override fun substitute(type: TopicRepository): TypeProjection? {
        return substituteType(type.getConstructor())
    }

    companion object {
        fun fromType(type: TopicRepository): TypeSubstitutor {
            return buildSubstitution(type.getConstructor(), type.getArguments())
        }

        @JvmStatic
        fun buildSubstitution(key: TypeConstructor, list: List<TypeProjection>): TypeSubstitutor {
            // With no parameters, lastOrNull is null and the indexed form is used.
            val parameters = key.getParameters()
            // Parameters captured from an outer declaration are matched by constructor instead of by index
            if (parameters.lastOrNull()?.isCapturedFromOuter() == true) {
                // zip stops at the shorter list, so with three parameters and two arguments the
                // third parameter gets no mapping and looks up as null.
                return fromMap(key.getParameters().map { p -> p.getTypeConstructor() }.zip(list).toMap())
            }
            return IndexedSubstitution(parameters, list)
        }

        @JvmStatic
        @JvmOverloads
        fun fromMap(map: Map<TypeConstructor, TypeProjection>,
                    allowsApproximation: Boolean = false): TypeSubstitution {
            return MapSubstitution(map, allowsApproximation)
        }
    }

    private class MapSubstitution(val map: Map<TypeConstructor, TypeProjection>,
                                  override val isApproximating: Boolean) : TypeSubstitution() {

        override fun substituteType(key: TypeConstructor): TypeProjection? {
            return map[key]
        }

        override fun isEmpty(): Boolean {
            return map.isEmpty()
        }
    }
}
