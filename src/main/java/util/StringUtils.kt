package util

object StringUtils {

    fun equals(a: String?, b: String?, ignoreCase: Boolean): Boolean {
        return a.equals(b, ignoreCase)
    }
}
