/*
 * Declares writes of one value per call, with no element index, plus a default method that routes
 * a serializer and value.
 */
package sf

import qf.i_2

interface e_2 {

    fun b(): bf.a_2

    fun v(value: Boolean)

    fun f(value: Byte)

    fun s(value: Short)

    fun E(value: Int)

    fun n(value: Long)

    fun x(value: Float)

    fun e(value: Double)

    fun z(value: Char)

    fun G(value: String)

    fun y(enumDescriptor: rf.e_2, index: Int)

    fun w(descriptor: rf.e_2): e_2

    fun r()

    fun A()

    /**
     * If the serializer's descriptor returns true from b(), the value goes straight to k, null or
     * not. Otherwise a null value calls only r(), and a non-null one calls A() before k.
     */
    fun a(serializer: qf.b<Any?>, value: Any?) {
        when {
            serializer.descriptor.b() -> k(serializer, value)
            value == null -> r()
            else -> {
                A()
                k(serializer, value)
            }
        }
    }

    fun <T> k(serializer: i_2<in T>, value: T)

    fun a(descriptor: rf.e_2): c_2

    fun i(descriptor: rf.e_2): c_2
}
