/*
 * Declares writes of one value per call at an element index of a descriptor. It covers primitives,
 * strings and serializer-driven values, with F giving an e_2 writer for an element. As with b,
 * some writes take an o1_2 descriptor and others an rf.e_2 one.
 */
package sf

import qf.i_2
import tf.o1_2

interface c_2 {

    public fun <T : Any> g(
        descriptor: rf.e_2,
        index: Int,
        serializer: i_2<in T>,
        value: T,
    )

    public fun m(
        descriptor: rf.e_2,
        index: Int,
        serializer: qf.b<Any?>,
        value: Any?,
    )


    public fun B(descriptor: rf.e_2, index: Int, value: Boolean)

    public fun p(descriptor: o1_2, index: Int, value: Byte)

    public fun o(descriptor: o1_2, index: Int, value: Short)

    /**
     * D and u take the index and value first and the descriptor last, unlike the other writes, so
     * callers must keep that argument order.
     */
    public fun D(index: Int, value: Int, descriptor: rf.e_2)

    public fun C(descriptor: rf.e_2, index: Int, value: Long)

    public fun j(descriptor: rf.e_2, index: Int, value: Float)

    public fun l(descriptor: o1_2, index: Int, value: Double)

    public fun q(descriptor: o1_2, index: Int, value: Char)

    public fun u(index: Int, value: String, descriptor: rf.e_2)

    public fun F(descriptor: o1_2, index: Int): e_2

    public fun t(descriptor: rf.e_2): Boolean

    public fun c(descriptor: rf.e_2)
}
