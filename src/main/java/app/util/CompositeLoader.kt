/*
 * Keeps one untyped value whose shape is fixed by the constructor used. The list methods (add,
 * addSpread, size, toArray) cast it to ArrayList, while the e0_2 overrides cast it to an array of
 * child loaders. Each method therefore works only on an instance built the matching way and throws
 * ClassCastException otherwise. The loader overrides combine the children: the earliest next-load
 * and buffered positions, whether any child is loading, and repeated loading rounds.
 */
package app.util

import dg.d_2
import eg.j_2
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import y4.e0_2

/**
 * Depending on the constructor used, [items] holds a list, an array of child
 * loaders, a map or a [j_2].
 */
@Suppress("UNCHECKED_CAST")
class CompositeLoader : e0_2 {
    @JvmField
    var items: Any? = null

    constructor(capacity: Int) {
        items = ArrayList<Any?>(capacity)
    }

    /**
     * kind 3 leaves items null, kind 5 builds a j_2 with minutes, and any other kind makes a
     * ConcurrentHashMap.
     */
    constructor(kind: Int, extra: Int) {
        if (kind != 3) {
            if (kind != 5) {
                items = ConcurrentHashMap<Any, Any>()
                return
            }
            initPool(TimeUnit.MINUTES)
            return
        }
    }

    /**
     * The array is stored as given, not copied, so later changes to it are seen here.
     */
    constructor(loaders: Array<e0_2>) {
        items = loaders
    }

    constructor(timeUnit: TimeUnit) {
        initPool(timeUnit)
    }

    private fun initPool(timeUnit: TimeUnit) {
        items = j_2(d_2.i, timeUnit)
    }

    fun add(element: Any?) {
        (items as ArrayList<Any?>).add(element)
    }

    /**
     * A null container adds nothing, and a type outside the four handled here throws before
     * anything is added.
     */
    fun addSpread(container: Any?) {
        if (container == null) {
            return
        }
        if (container is Array<*>) {
            // An empty array is skipped; otherwise capacity grows once before the bulk add.
            if (container.isNotEmpty()) {
                (items as ArrayList<Any?>).ensureCapacity((items as ArrayList<Any?>).size + container.size)
                Collections.addAll(items as ArrayList<Any?>, *container)
            }
        } else if (container is Collection<*>) {
            (items as ArrayList<Any?>).addAll(container)
        } else if (container is Iterable<*>) {
            for (element in container) {
                (items as ArrayList<Any?>).add(element)
            }
        } else {
            if (container !is Iterator<*>) {
                throw UnsupportedOperationException("Don't know how to spread " + container.javaClass.toString())
            }
            while (container.hasNext()) {
                (items as ArrayList<Any?>).add(container.next())
            }
        }
    }

    /**
     * Runs rounds until a round makes no progress or no child has anything left to load, and
     * returns whether any round made progress.
     */
    override fun continueLoading(positionUs: Long): Boolean {
        var madeProgress = false
        var madeProgressThisIteration: Boolean
        do {
            val nextLoadPositionUs = getNextLoadPositionUs()
            // Long.MIN_VALUE means no child has a next load position, so loading stops.
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return madeProgress
            }
            madeProgressThisIteration = false
            for (loader in items as Array<e0_2>) {
                val loaderNextLoadPositionUs = loader.getNextLoadPositionUs()
                // A child loads if it is furthest behind (equal to the overall minimum) or its
                // position is at or before positionUs. Example: children at 100 and 500 with
                // positionUs 300 load only the first; with positionUs 600 both load.
                if (loaderNextLoadPositionUs == nextLoadPositionUs
                    || (loaderNextLoadPositionUs != Long.MIN_VALUE && loaderNextLoadPositionUs <= positionUs)
                ) {
                    madeProgressThisIteration = madeProgressThisIteration or loader.continueLoading(positionUs)
                }
            }
            madeProgress = madeProgress or madeProgressThisIteration
        } while (madeProgressThisIteration)
        return madeProgress
    }

    fun setItems(value: ea.b) {
        items = value
    }

    fun size(): Int {
        return (items as ArrayList<Any?>).size
    }

    override fun getBufferedPositionUs(): Long {
        var bufferedPositionUs = Long.MAX_VALUE
        for (loader in items as Array<e0_2>) {
            val loaderBufferedPositionUs = loader.getBufferedPositionUs()
            // Children reporting Long.MIN_VALUE are skipped. If all of them do, or the array is
            // empty, the result is Long.MIN_VALUE.
            if (loaderBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, loaderBufferedPositionUs)
            }
        }
        return if (bufferedPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else bufferedPositionUs
    }

    override fun getNextLoadPositionUs(): Long {
        var nextLoadPositionUs = Long.MAX_VALUE
        for (loader in items as Array<e0_2>) {
            val loaderNextLoadPositionUs = loader.getNextLoadPositionUs()
            // Same rule as the buffered position; for example, children at 200, MIN_VALUE and 80
            // give 80.
            if (loaderNextLoadPositionUs != Long.MIN_VALUE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, loaderNextLoadPositionUs)
            }
        }
        return if (nextLoadPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else nextLoadPositionUs
    }

    fun toArray(array: Array<Any?>): Array<Any?> {
        return (items as ArrayList<Any?>).toArray(array)
    }

    /**
     * Returns true at the first loading child; an empty array gives false.
     */
    override fun isLoading(): Boolean {
        for (loader in items as Array<e0_2>) {
            if (loader.isLoading()) {
                return true
            }
        }
        return false
    }

    /**
     * Passes positionUs to every child in array order.
     */
    override fun reevaluateBuffer(positionUs: Long) {
        for (loader in items as Array<e0_2>) {
            loader.reevaluateBuffer(positionUs)
        }
    }
}
