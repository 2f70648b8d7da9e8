/*
 * Holds a version number list on top of app.metadata.BinaryVersion. It checks compatibility
 * against the current version 1.0.7.
 */
package app.version

import java.io.DataInputStream
import java.io.InputStream

class BinaryVersion(vararg numbers: Int) : app.metadata.BinaryVersion(*numbers) {

    val isCompatible: Boolean
        get() = isCompatibleWith(CURRENT_VERSION)

    companion object {

        val CURRENT_VERSION = BinaryVersion(1, 0, 7)

        val EMPTY_VERSION = BinaryVersion()

        fun readVersion(inputStream: InputStream): BinaryVersion {
            val `in` = DataInputStream(inputStream)
            val size = `in`.readInt()
            // The stream holds a count followed by that many ints, so 3,1,0,7 reads as 1.0.7. A
            // count of 0 or less gives an empty version.
            val array = (1..size).map { `in`.readInt() }.toIntArray()
            return BinaryVersion(*array)
        }
    }
}
