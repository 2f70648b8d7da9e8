/*
 * Holds a version as integer components and exposes major, minor and patch, using -1 for any
 * position the array does not reach. The isAtLeast and isAtMost checks compare major, then minor,
 * then patch, and ignore further numbers. Equality and hashing do include those further numbers.
 * Subclasses call isCompatibleWith to apply the major/minor rule against another version.
 */
package app.metadata

abstract class BinaryVersion {
    val major: Int
    val minor: Int

    private val patch: Int

    // Components beyond major.minor.patch
    private val extraNumbers: List<Int>

    val components: IntArray

    constructor(vararg components: Int) {

        this.components = components
        // A version built from 1, 4 gets patch -1, so isAtLeast(1, 4, 0) is false.
        this.major = this.components.getOrNull(0) ?: -1
        this.minor = this.components.getOrNull(1) ?: -1
        this.patch = this.components.getOrNull(2) ?: -1
        this.extraNumbers = if (this.components.size > 3) {
            // Arrays of 4 to 1024 components keep their trailing numbers, and longer arrays are
            // rejected.
            if (this.components.size > 1024) {
                throw IllegalArgumentException("BinaryVersion with length more than 1024 are not supported. Provided length " + this.components.size + ".")
            } else {
                // toList copies the subList view, so extraNumbers is a separate list.
                this.components.asList().subList(3, this.components.size)
                    .toList()
            }
        } else {
            emptyList()
        }
    }

    /**
     * Checks field by field and stops at the first difference. For example, 1.5.0 against 1.4.9
     * returns true at the minor step without looking at patch.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major > major) {
            return true
        }
        if (this.major < major) {
            return false
        }
        if (this.minor > minor) {
            return true
        }
        return if (this.minor < minor) {
            false
        } else this.patch >= patch
    }

    /**
     * Only major, minor and patch are compared, so extra numbers never affect the result.
     */
    fun isAtLeastVersion(version: BinaryVersion): Boolean {
        return isAtLeast(version.major, version.minor, version.patch)
    }

    fun isAtMost(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major < major) {
            return true
        }
        if (this.major > major) {
            return false
        }
        if (this.minor < minor) {
            return true
        }
        return if (this.minor > minor) {
            false
        } else this.patch <= patch
    }

    // With major version 0 the minor versions must match exactly.
    protected fun isCompatibleWith(version2: BinaryVersion): Boolean {
        // For example, 0.3 matches only 0.3, while 1.2 accepts 1.2 or 1.7 but not 2.0 or 1.1.
        return if (this.major == 0) {
            version2.major == 0 && this.minor == version2.minor
        } else {
            this.major == version2.major && this.minor <= version2.minor
        }
    }

    override fun equals(obj: Any?): Boolean {
        // The concrete subclass must match, so equal numbers in different subclasses compare
        // unequal.
        if (obj != null && javaClass == obj.javaClass) {
            obj as BinaryVersion
            if (major == obj.major && minor == obj.minor && patch == obj.patch && extraNumbers == obj.extraNumbers) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraNumbers.hashCode()
        return result
    }

    override fun toString(): String {
        // Components are listed up to the first -1 placeholder.
        val sb = ArrayList<Int>()
        // A version with no components, or whose first component is -1, prints as unknown.
        for (c in components) {
            if (c == -1) {
                break
            }
            sb.add(c)
        }
        return  if (sb.isEmpty()) "unknown" else  sb.joinToString(".")
    }

    companion object

}
