/*
 * Turns an index into a type table into a qualified name by following each record's next link
 * until -1. Package segments go before the slash-separated prefix and class segments after it.
 * Segment text comes from the string table, and any LOCAL record in the chain marks the result as
 * local.
 */
package app.metadata

import proto.ProtoTable
import proto.StringTable
import java.util.LinkedList

class ClassNameResolver(private val strings: StringTable,

                        private val types: ProtoTable) : NameResolver {

    override fun isLocalClass(index: Int) : Boolean {

        return buildClassId(index).third
    }

    override fun getQualifiedName(index: Int): String {

        val (prefix, name, _) = buildClassId(index)
        val suffix = name.joinToString(".")

        // For example, Inner → Outer → package kotlin yields prefix [kotlin] and name [Outer,
        // Inner], giving "kotlin/Outer.Inner".
        return if (prefix.isNotEmpty()) {
            prefix.joinToString("/") + "/" + suffix
        } else suffix
    }

    override fun getString(index: Int) : String {

        return strings.get(index)
    }

    // Walks the parent chain, collecting package and class segments.
    private fun buildClassId(index: Int): Triple<LinkedList<String>, LinkedList<String>, Boolean> {

        val prefix =  LinkedList<String>()
        val name = LinkedList<String>()
        var local = false
        var current : Int = index

        while (current != -1) {
            val record = types.get(current)
            val string  = strings.get(record.stringIndex)

            when (record.kind) {
                // addFirst is used because the walk goes from the innermost record outward.
                ProtoTable.ProtoRecord.Kind.PACKAGE -> prefix.addFirst(string)
                ProtoTable.ProtoRecord.Kind.CLASS   -> name.addFirst(string)
                ProtoTable.ProtoRecord.Kind.LOCAL   -> {
                    name.addFirst(string)
                    local = true
                }
            }
            current = record.next
        }
        return Triple(prefix, name, local)
    }
}
