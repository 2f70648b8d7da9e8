/*
 * Stores a target, an argument and a reference, then on invoke passes them unchanged to
 * Deferred.callB0 and returns its result.
 */
package app.deferred

import a5.n_2
import kotlin.jvm.internal.Ref
import v4.a_2

class DeferredB0Call(
    private val target: Deferred,
    private val argument: n_2,
    private val block: Ref.ObjectRef<*>
) : a_2 {

    override fun invoke(): Any? {
        return Deferred.callB0(target, argument, block)
    }
}
