/*
 * Supplies one extra member function named clone: j returns a one-element list with a descriptor
 * built by O_2.h1 and set up by N0 with E_2.OPEN.
 */
package builtins.fallback

import K4.E_2
import K4.h0_2
import N4.O_2

class CloneFunctionDescriptor(storageManager: A5.n_2, containingClass: K4.e_2) : u5.f_2(storageManager, containingClass) {

    override fun j(): List<O_2>
    {
        val simpleFunctionDescriptorImpl = O_2.h1(m(), L4.h_2.a.b(), CLONE_NAME, K4.b_2.a_2.DECLARATION, h0_2.a)
        simpleFunctionDescriptorImpl.N0(null, m().E0(), emptyList(), emptyList(), emptyList(), r5.e_2.m(m()).i(), E_2.OPEN, K4.t_2.c_3)
        return listOf(simpleFunctionDescriptorImpl)
    }

    companion object Companion {
        private val CLONE_NAME: j5.f_2 = j5.f_2.f("clone")

        fun getCloneName(): j5.f_2 {
            return CLONE_NAME
        }
    }
}
