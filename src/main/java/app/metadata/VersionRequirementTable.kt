/*
 * Wraps the requirement entries of a VersionRequirementProto behind a private constructor, and
 * create returns the shared empty instance when the proto has no entries.
 */
package app.metadata

import proto.VersionRequirementProto

class VersionRequirementTable private constructor(private val infos: List<VersionRequirementProto.VersionRequirement>){

    companion object {

        val empty: VersionRequirementTable  = VersionRequirementTable(emptyList())

        fun create(table: VersionRequirementProto): VersionRequirementTable {

            return if (table.count() == 0) empty else VersionRequirementTable(table.infos())
        }
    }

}
