/*
 * Represents one logical byte sequence spread over several byte arrays without joining them. The
 * first half of directory holds, for each segment, the cumulative end offset of its bytes in the
 * sequence. The second half holds each segment's start position inside its own array, and every
 * method walks the segments using these two halves. Reads and comparisons find the starting
 * segment with segment() and then move forward one segment at a time, while operations needing one
 * contiguous array copy the bytes through joinSegments first.
 */
package app.bytes

import app.segments.segment
import app.util.arrayRangeEquals
import app.util.checkOffsetAndCount
import java.security.MessageDigest
import kotlin.math.min

/** A ByteString which is backed by an array of arrays. */
class SegmentedByteString(
    @Transient val segments: Array<ByteArray>,
    @Transient val directory: IntArray,
) : ByteString(ByteString.EMPTY.data) {
    /**
     * The last cumulative end offset is the total length. Example: segments using 3 and 5 bytes,
     * starting at array positions 2 and 0, give directory [3, 8, 2, 0], so size is 8.
     */
    override val size: Int
        get() = directory[segments.size - 1]

    override fun toEncodedString(): String {
        return ByteString(joinSegments()).toEncodedString()
    }

    override fun digest(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        var pos = 0
        segments.forEachIndexed { i, segment ->
            val segmentPos = directory[segments.size + i]
            val nextSegmentPos = directory[i]
            // pos holds the previous end offset, so nextSegmentPos - pos is this segment's length;
            // with [3, 8, 2, 0] the updates cover 3 bytes from position 2 of the first array, then
            // 5 bytes from position 0 of the second.
            digest.update(segment, segmentPos, nextSegmentPos - pos)
            pos = nextSegmentPos
        }

        val digestBytes = digest.digest()
        return ByteString(digestBytes)
    }

    override fun toAsciiLowercase(): ByteString {
        return ByteString(joinSegments()).toAsciiLowercase()
    }

    override fun internalArray(): ByteArray = joinSegments()

    override operator fun get(pos: Int): Byte {
        // Bounds-checks pos against the total size before any array is touched.
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val segment = segment(pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        // With directory [3, 8, 2, 0] and pos 5 in segment 1, segmentOffset is 3 and segmentPos is
        // 0, so segments[1][2] is read.
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    /**
     * Compares this sequence's first byteCount bytes with the first byteCount bytes of other,
     * passing each segment's chunk to the array-based rangeEquals of other.
     */
    override fun rangeEquals(other: ByteString, byteCount: Int): Boolean {
        if (size - byteCount < 0) return false

        val segmentIndex = segment(0)

        var pos = 0
        val limit = pos + byteCount
        var partOffset = 0
        var index = segmentIndex

        while (pos < limit) {
            val segmentOffset = if (index == 0) 0 else directory[index - 1]
            val segmentPos = directory[segments.size + index]
            // Reduces to directory[index], the end offset of this segment within the sequence.
            val segmentLimit = segmentOffset + (directory[index] - segmentOffset)
            val areEqual = other.rangeEquals(
                partOffset,
                segments[index],
                pos - segmentOffset + segmentPos,
                min(limit, segmentLimit) - pos,
            )
            if (!areEqual) return false

            // Example with [3, 8, 2, 0] and byteCount 5: the first chunk is 3 bytes from
            // segments[0] at 2, the second is 2 bytes from segments[1] at 0, and partOffset moves
            // from 0 to 3 to 5.
            partOffset += min(limit, segmentLimit) - pos
            pos += min(limit, segmentLimit) - pos
            index++
        }

        return true
    }

    override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        // Negative or out-of-range offsets and counts return false rather than throwing.
        if (offset < 0 || offset > size - byteCount ||
            otherOffset < 0 || otherOffset > other.size - byteCount
        ) {
            return false
        }

        val segmentIndex = segment(offset)

        var pos = offset
        val limit = pos + byteCount
        var partOffset = otherOffset
        var index = segmentIndex

        while (pos < limit) {
            val segmentOffset = if (index == 0) 0 else directory[index - 1]
            val segmentPos = directory[segments.size + index]
            val segmentLimit = segmentOffset + (directory[index] - segmentOffset)
            val areEqual = arrayRangeEquals(
                segments[index],
                pos - segmentOffset + segmentPos,
                other,
                partOffset,
                min(limit, segmentLimit) - pos,
            )
            if (!areEqual) return false

            partOffset += min(limit, segmentLimit) - pos
            pos += min(limit, segmentLimit) - pos
            index++
        }

        return true
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            // Compares content across segment boundaries, so equality depends only on the bytes
            // and not on how they are split.
            other is ByteString && other.size == size && rangeEquals(other, size) -> true
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = hash
        // Zero means not yet computed, so content whose hash is zero is rehashed on every call.
        if (result != 0) return result

        result = 1
        var s = 0
        segments.forEachIndexed { i, segment ->
            val segmentPos = directory[segments.size + i]
            val nextSegmentPos = directory[i]
            var j = segmentPos
            val l = nextSegmentPos - s + segmentPos
            while (j < l) {
                // Bytes are added as signed values, in sequence order across segments.
                result = result * 31 + segment[j]
                j++
            }
            s = nextSegmentPos
        }
        hash = result
        return result
    }

    /**
     * Appends the first byteCount bytes as new Segment objects over the existing arrays, without
     * copying them in this method.
     */
    override fun write(buffer: Buffer, byteCount: Int) {
        var pos = 0
        val limit = pos + byteCount
        var index = segment(0)

        while (pos < limit) {
            val segmentOffset = if (index == 0) 0 else directory[index - 1]
            val segmentPos = directory[segments.size + index]
            val segmentSize = (directory[index] - segmentOffset)
            val partPos = min(limit, segmentOffset + segmentSize) - pos
            val segmentPart = segmentPos + (pos - segmentOffset)
            val segmentLimit = segmentPart + partPos
            val buf = Segment(
                segments[index],
                segmentPart,
                segmentLimit,
                true,
            )
            // An empty buffer gets the first segment as a one-element circular list; each later
            // segment is pushed after the tail, head.prev.
            if (buffer.head == null) {
                buf.prev = buf
                buf.next = buf
                buffer.head = buf
            } else {
                buffer.head!!.prev!!.push(buf)
            }
            pos += partPos
            index++
        }

        // The buffer size grows by byteCount in one step, after all segments are linked.
        buffer.size += byteCount
    }

    /** Returns a copy of the bytes in these segments. */
    fun joinSegments(): ByteArray {
        // Allocates size bytes and copies each segment's used slice in order; with [3, 8, 2, 0] it
        // copies 3 bytes, then 5.
        val result = ByteArray(size)
        var resultPos = 0
        var s = 0
        segments.forEachIndexed { i, segment ->
            val segmentPos = directory[segments.size + i]
            val nextSegmentPos = directory[i]
            val segmentSize = nextSegmentPos - s
            segment.copyInto(
                destination = result,
                destinationOffset = resultPos,
                startIndex = segmentPos,
                endIndex = segmentPos + segmentSize,
            )
            resultPos += segmentSize
            s = nextSegmentPos
        }
        return result
    }

    /**
     * Java serialization writes a flat ByteString in place of this object, because segments and
     * directory are transient.
     */
    private fun writeReplace(): Any = ByteString(joinSegments())

    override fun toString() = ByteString(joinSegments()).toString()

    override fun toText(): String = throw NullPointerException()
}
