/*
 * Declares reads of one value per call with no descriptor or index. These cover primitives and
 * strings, an Int from o for an enum descriptor, a nested d_2 from C, a b reader from a, and
 * deserializer-built values from i.
 */
package sf

interface d_2 {
    public fun J(): Byte

    public fun t(): Short

    public fun k(): Int

    public fun p(): Long

    public fun u(): Float

    public fun v(): Double

    public fun G(): Boolean

    public fun x(): Char

    public fun E(): String

    public fun o(enumDescriptor: rf.e_2): Int

    public fun C(descriptor: rf.e_2): d_2

    public fun w(): Boolean

    public fun l()

    public fun <T> i(deserializer: qf.a_2<T>): T

    public fun a(descriptor: rf.e_2): b
}
