/*
 * Keeps a single FallbackBuiltIns, created when the companion loads and returned by getInstance;
 * its init calls f(true).
 */
package builtins.fallback

import A5.f_2
import H4.i_2

private class FallbackBuiltIns private constructor() : i_2(f_2("FallbackBuiltIns")) {

    init {
        f(true)
    }

    override fun M(): M4.c.a_2 {
        return M4.c.a_2.a
    }

    companion object Companion {
        private val instance: i_2 = FallbackBuiltIns()

        fun getInstance(): i_2 {
            return instance
        }
    }
}
