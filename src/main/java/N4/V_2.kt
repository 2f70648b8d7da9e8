/*
 * Models an indexed declaration belonging to an owner of type K4.a_2, with a name, type,
 * annotations, an optional vararg type and three flags. The companion factory a builds a plain V_2
 * when no initializer is given, or the nested b_2 subclass, which also holds a lazily computed
 * list. Each instance keeps a link to an original, and a() follows that link until it reaches an
 * instance that is its own original. o0 makes copies under a new owner, name and index; each copy
 * has no original, so it is its own root.
 */
package N4

import B5.G0
import K4.h0_2
import K4.t0_2

open class V_2(
    owner: K4.a_2,
    original: t0_2?,
    private val j: Int,
    annotations: L4.h_2,
    name: j5.f_2,
    type: B5.S_2,
    private val l: Boolean,
    private val o: Boolean,
    private val p: Boolean,
    private val s: B5.S_2?,
    source: h0_2
) : X_2(
    owner,
    annotations,
    name,
    type,
    source
), t0_2 {

    companion object {
        @JvmStatic
        fun a(
            owner: K4.a_2,
            original: t0_2?,
            index: Int,
            annotations: L4.h_2,
            name: j5.f_2,
            type: B5.S_2,
            declaresDefault: Boolean,
            isCrossinline: Boolean,
            isNoinline: Boolean,
            varargType: B5.S_2?,
            source: h0_2,
            initializer: (() -> List<*>)?
        ): V_2 {
            // With no initializer the plain class is enough; otherwise b_2 is built so the list
            // can be produced on demand.
            initializer ?: return V_2(owner, original, index, annotations, name, type, declaresDefault, isCrossinline, isNoinline, varargType, source)
            return b_2(owner, original, index, annotations, name, type, declaresDefault, isCrossinline, isNoinline, varargType, source, initializer)

        }
    }

    /**
     * Falls back to this, so a() always has a value to follow and stops at an instance whose t is
     * itself.
     */
    private val t: t0_2 = original ?: this

    override fun B0_3(): K4.p_2 {
        return a()
    }

    /**
     * Recurses through the chain of originals, for example copy to base to root, and returns the
     * first instance that points to itself.
     */
    override fun a(): t0_2 {
        return if (t == this) {
            this
        } else {
            t.a()
        }
    }

    override fun b_6(): K4.a_2 {
        return super.b_6() as K4.a_2
    }

    override fun l0(): Void? {
        return null
    }

    override fun c_4(substitutor: G0): t0_2 {
        // Only a substitutor whose k() is true is accepted, and then the same instance is returned
        // unchanged; any other substitutor throws.
        if (!substitutor.k()) throw UnsupportedOperationException()
        return this
    }

    override fun N(): Boolean {
        return false
    }

    override fun d(): Collection<t0_2> {
        // Gives one result per entry of the owner's d(), each being the h() entry at this
        // instance's own index f().
        return b_6().d().map {
            it.h()[f()]
        }
    }
    override fun f(): Int {
        return j
    }
    override fun getVisibility(): K4.u_2 {
        return K4.t_2.f
    }
    override fun m0(): Boolean {
        return p
    }

    override fun n0(): Boolean {
        return o
    }
    /**
     * The copy gets a null original, so it becomes its own root, and takes x0() rather than the
     * raw flag l. So if l is true but the owner's kind is rejected, the copy stores false.
     */
    override fun o0(newOwner: K4.a_2, newName: j5.f_2, index: Int): t0_2 {
        return V_2(
            newOwner,
            null,
            index,
            annotations,
            newName,
            type,
            x0(),
            n0(),
            m0(),
            s0(),
            h0_2.a
        )
    }

    override fun s0(): B5.S_2? {
        return s
    }

    override fun x0(): Boolean {
        // True only when the stored flag is set and the owner, cast to K4.b_2, has a kind whose
        // a() is true. The cast throws if the owner is another type.
        return l && (b_6() as K4.b_2).kind.a()
    }

    override fun <R, D> z(visitor: K4.o_2<R, D>, data: D): R {
        return visitor.d(this, data)
    }

    class b_2(
        owner: K4.a_2,
        original: t0_2?,
        index: Int,
        annotations: L4.h_2,
        name: j5.f_2,
        type: B5.S_2,
        declaresDefault: Boolean,
        isCrossinline: Boolean,
        isNoinline: Boolean,
        varargType: B5.S_2?,
        source: h0_2,
        initializer: () -> List<*>
    ) : V_2(
        owner,
        original,
        index,
        annotations,
        name,
        type,
        declaresDefault,
        isCrossinline,
        isNoinline,
        varargType,
        source
    ) {
        /**
         * The initializer runs at most once, on the first L0() call, and the result is then
         * cached.
         */
        private val v = lazy(initializer)

        fun L0(): List<*> {
            return v.value
        }

        /**
         * The copy gets a lambda that reads this instance's L0(), so both share one computed list,
         * and it is computed when either of them first asks for it.
         */
        override fun o0(newOwner: K4.a_2, newName: j5.f_2, index: Int): t0_2 {
            return b_2(
                newOwner,
                null,
                index,
                annotations,
                newName,
                type,
                x0(),
                n0(),
                m0(),
                s0(),
                h0_2.a
            ) { L0() }
        }
    }
}
