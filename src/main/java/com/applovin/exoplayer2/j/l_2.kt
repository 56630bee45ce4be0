/*
 * Implements one Comparator whose ordering rule is picked by the integer kind given at
 * construction, so a single class can serve many sort sites. Each branch casts both arguments to
 * the type its rule needs. Passing another type, or a null where a non-null cast is used, throws.
 * Kinds 0 to 7 each have a branch, and any other kind compares File objects by name.
 */
package com.applovin.exoplayer2.j

import java.io.File
import java.util.Comparator

import logs.LogRecord
import ranking.RankedSet
import reports.Report
import selection.TrackSelector
import timeline.TimedEntry

// Compares two values in one of several ways, selected by kind.
class l_2(@JvmField val a: Int) : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?): Int {
        when (a) {
            0 -> {
                return c_2.d(
                    p0 as Int?,
                    p1 as Int?
                )
            }
            1 -> {
                val o1 = p0 as Report
                val o2 = p1 as Report
                return o1.compareWith(o2)
            }
            2 -> {
                val thisTime = p0 as LogRecord
                val otherTime = p1 as LogRecord
                return when (thisTime.timestamp) {
                    null -> {
                        if (otherTime.timestamp == null) 0 else -1
                    }
                    else -> {
                        when (otherTime.timestamp) {
                            null -> {
                                // This mirrors the null case above, so records without a timestamp
                                // always sort ahead of timestamped ones.
                                1
                            }
                            else -> {
                                // This orders later timestamps first. For example, this=5 and
                                // other=3 gives -1. A null in `p0` gives -1 unless `p1` is
                                // also null.
                                if (otherTime.timestamp!! < thisTime.timestamp!!) {
                                    -1
                                } else if (otherTime.timestamp != thisTime.timestamp) {
                                    1
                                } else {
                                    0
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                val first = p0 as TimedEntry
                val second = p1 as TimedEntry
                return first.time.compareTo(second.time)
            }
            4 -> {
                val thisTimeUs = p0 as Int
                val otherTimeUs = p1 as Int
                // Here -1 acts as an unset value that sorts before every other value, and two
                // unset values compare equal. Otherwise the plain difference gives ascending
                // order: for example, 7 and 3 give 4.
                return if (thisTimeUs == -1) {
                    if (otherTimeUs == -1) 0 else -1
                } else {
                    if (otherTimeUs == -1) 1 else thisTimeUs - otherTimeUs
                }
            }
            5 -> {
                return TrackSelector.Candidate.compare(
                    p0 as TrackSelector.Candidate?,
                    p1 as TrackSelector.Candidate?
                )
            }
            6 -> {
                val this2 = p0 as com.google.android.exoplayer2.ui.c_2.b
                val other = p1 as com.google.android.exoplayer2.ui.c_2.b
                // The arguments are swapped in each compareTo, so the order is descending by a,
                // then by c when a ties, then by d when c also ties.
                var compare = other.a.compareTo(this2.a)
                if (compare == 0) {
                    compare = other.c.compareTo(this2.c)
                    if (compare == 0) {
                        compare = other.d.compareTo(this2.d)
                    }
                }
                return compare
            }
            7 -> {
                val uv = p0 as RankedSet.Item
                val vv = p1 as RankedSet.Item
                // This gives ascending order by rank: rank 2 against rank 5 gives -3, so the lower
                // rank comes first.
                return uv.rank - vv.rank
            }
            else -> {
                // p1's name is compared against p0's, which reverses the usual string order. Files
                // therefore sort by name descending and case-sensitively, so "b" comes before "a".
                val compareFileName: String =
                    (p1 as File).name
                val uvCompareFileName =
                    (p0 as File).name
                return compareFileName.compareTo(uvCompareFileName)
            }
        }
    }
}
