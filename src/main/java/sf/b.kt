/*
 * Declares reads of one typed value per call, each addressed by a descriptor and an element index.
 * It covers primitives, strings, a nested d_2 reader and values built by a passed deserializer.
 * Some reads take an o1_2 descriptor and others take an rf.e_2 one.
 */
package sf

import tf.o1_2

interface b {
    public fun b(): bf.a_2

    public fun c(descriptor: rf.e_2)

    public fun g(descriptor: rf.e_2, index: Int): Boolean;

    public fun s(descriptor: o1_2, index: Int): Byte

    public fun B(descriptor: o1_2, index: Int): Short

    public fun D(descriptor: rf.e_2, index: Int): Int

    public fun I(descriptor: rf.e_2, index: Int): Long

    public fun K(descriptor: rf.e_2, index: Int): Float

    public fun A(descriptor: o1_2, index: Int): Double

    public fun H(descriptor: o1_2, index: Int): Char

    public fun F(descriptor: rf.e_2, index: Int): String

    public fun h(descriptor: o1_2, index: Int): d_2

    public fun <T> y(
        descriptor: rf.e_2,
        index: Int,
        deserializer: qf.a_2<T>,
        previousValue: T?
    ): T

    /**
     * Unlike y, n takes a qf.b<Any?> and returns Any?, so the caller gets an untyped result.
     */
    public fun n(
        descriptor: rf.e_2,
        index: Int,
        deserializer: qf.b<Any?>,
        previousValue: Any?
    ): Any?

    public fun f(descriptor: rf.e_2): Int

    public fun r()
}
