/*
 * Gathers unrelated static helpers: not-null failure messages, square rings drawn into a bit grid,
 * error-correction words and bit stuffing for a bit stream, override resolution through
 * OverridingUtil, and RSA public-key loading and signature checks. The three override resolvers
 * and getAnnotationParameterByName share reportNull, whose index picks the parameter and method
 * named in the thrown message. The key helpers can be chained: fetchPublicKey yields a key string
 * for a kid, parsePublicKey turns a Base64 key into a PublicKey, and verifySignature checks data
 * against it. The class instance itself only adds a no-op response hook and a map factory.
 */
package app.crypto.keys

import android.util.Base64
import barcode.BitBuffer
import barcode.BitGrid
import coding.ErrorCorrectionEncoder
import coding.NamedToken
import com.applovin.impl.fetch.task.KeyFetchTask
import descriptors.ClassDescriptor
import descriptors.ConstructorDescriptor
import descriptors.ValueParameterDescriptor
import galois.GaloisField
import http.HttpExchange
import http.HttpResponse
import http.ResponseHook
import javaclass.JavaClassDescriptor
import json.InstanceFactory
import names.Name
import overriding.OverridingUtil
import reporting.ErrorReporter
import sdk.SdkConfig
import strategy.CollectingOverridingStrategy
import values.IntValue
import java.net.URL
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.AbstractCollection
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

class SignatureKeyUtil : ResponseHook, InstanceFactory {

    // Responses are ignored.
    override fun onResponse(exchange: HttpExchange?, response: HttpResponse) {
    }

    /**
     * Each call returns a new, empty, insertion-ordered map, so callers never share one instance.
     */
    override fun construct(): Any {
        return LinkedHashMap<Any?, Any?>()
    }

    companion object {
        /**
         * One shared zero-length array that callers can use instead of allocating empty ones.
         */
        @JvmField
        val EMPTY_INTS = IntArray(0)

        @JvmField
        val RESUME_TOKEN = NamedToken("RESUME_TOKEN", 4)

        @JvmField
        val DEFAULT_INT_VALUE = IntValue(4)

        // Builds the message for a null argument (or a null result for index 18) and throws it.
        @JvmStatic
        fun reportNull(index: Int): Nothing {
            // Index 18 is the only return-value case; it gets a two-placeholder format and an
            // IllegalStateException, while every other index gets three placeholders and an
            // IllegalArgumentException.
            val format = if (index != 18) "Argument for @NotNull parameter '%s' of %s.%s must not be null"
            else "@NotNull method %s.%s must not return null"
            val args = arrayOfNulls<Any>(if (index != 18) 3 else 2)
            // Indices come in groups of six per method, offset by 0, 6 or 12. For example, 7 gives
            // "membersFromSupertypes" here, the class path as args[1] and
            // "resolveOverridesForStaticMembers" as args[2]; 0 falls through to "name" and
            // "resolveOverridesForNonStaticMembers".
            args[0] = when (index) {
                1, 7, 13 -> "membersFromSupertypes"
                2, 8, 14 -> "membersFromCurrent"
                3, 9, 15 -> "classDescriptor"
                4, 10, 16 -> "errorReporter"
                5, 11, 17 -> "overridingUtil"
                18 -> "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
                20 -> "annotationClass"
                else -> "name"
            }
            if (index != 18) {
                args[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
            } else {
                args[1] = "resolveOverrides"
            }
            // Index 18 leaves args[2] unset, which its shorter array and format already allow for.
            when (index) {
                6, 7, 8, 9, 10, 11 -> args[2] = "resolveOverridesForStaticMembers"
                12, 13, 14, 15, 16, 17 -> args[2] = "resolveOverrides"
                18 -> {
                }
                19, 20 -> args[2] = "getAnnotationParameterByName"
                else -> args[2] = "resolveOverridesForNonStaticMembers"
            }
            val message = String.format(format, *args)
            throw if (index != 18) IllegalArgumentException(message) else IllegalStateException(message)
        }

        // Draws nested square rings around the center, then the orientation marks at the corners.
        @JvmStatic
        fun drawConcentricSquares(matrix: BitGrid, center: Int, size: Int) {
            // Ring steps by 2, so only even distances below size are drawn. With center 5 and size
            // 4, ring 0 sets just (5,5) and ring 2 sets the border of the square spanning 3..7;
            // the marks then land at (1,1), (2,1), (1,2), (9,1), (9,2) and (9,8).
            var ring = 0
            while (ring < size) {
                val start = center - ring
                var position = start
                while (position <= center + ring) {
                    matrix.set(position, start)
                    matrix.set(position, center + ring)
                    matrix.set(start, position)
                    matrix.set(center + ring, position)
                    position++
                }
                ring += 2
            }
            // The marks sit at distance size from the center, one cell beyond the outermost
            // possible ring, so the grid must cover center ± size.
            val near = center - size
            matrix.set(near, near)
            val nearNext = near + 1
            matrix.set(nearNext, near)
            matrix.set(near, nearNext)
            val far = center + size
            matrix.set(far, near)
            matrix.set(far, nearNext)
            matrix.set(far, far - 1)
        }

        // Splits the bits into words, appends error correction words and packs the result.
        @JvmStatic
        fun generateCheckWords(bits: BitBuffer, totalBits: Int, wordSize: Int): BitBuffer {
            // Any bits past the last whole word are dropped. words has totalWords slots, so
            // bits.size / wordSize must not exceed totalBits / wordSize or the packing loop
            // overruns it.
            val messageWords = bits.size / wordSize
            val field = when (wordSize) {
                4 -> GaloisField.FIELD_4
                6 -> GaloisField.FIELD_6
                8 -> GaloisField.FIELD_8
                10 -> GaloisField.FIELD_10
                12 -> GaloisField.FIELD_12
                else -> throw IllegalArgumentException("Unsupported word size $wordSize")
            }
            val encoder = ErrorCorrectionEncoder(field)
            val totalWords = totalBits / wordSize
            val words = IntArray(totalWords)
            val wordCount = bits.size / wordSize
            for (wordIndex in 0 until wordCount) {
                var value = 0
                for (bitIndex in 0 until wordSize) {
                    // Words are packed most significant bit first: the first bit read becomes bit
                    // wordSize-1.
                    value = value or if (bits.get(wordIndex * wordSize + bitIndex)) 1 shl (wordSize - bitIndex - 1) else 0
                }
                words[wordIndex] = value
            }
            // The encoder is given the number of check words, that is the slots left after the
            // message words.
            encoder.encode(totalWords - messageWords, words)
            // Leading zero bits make the result exactly totalBits long. With totalBits 26 and
            // wordSize 6 there are 4 words and 2 pad bits; 12 input bits would give 2 message
            // words and 2 check words.
            val startPad = totalBits % wordSize
            val result = BitBuffer()
            result.appendBits(0, startPad)
            for (index in 0 until totalWords) {
                result.appendBits(words[index], wordSize)
            }
            return result
        }

        @JvmStatic
        fun getAnnotationParameterByName(name: Name?, annotationClass: ClassDescriptor?): ValueParameterDescriptor? {
            if (name == null) {
                reportNull(19)
            }
            if (annotationClass == null) {
                reportNull(20)
            }
            // Only a class with exactly one constructor is searched; zero or several constructors
            // give null rather than a guess.
            val constructors: Collection<ConstructorDescriptor> = annotationClass.constructors
            if (constructors.size != 1) {
                return null
            }
            // The first parameter whose name equals the requested one is returned, so later
            // duplicates are never reached.
            for (parameter in constructors.iterator().next().valueParameters) {
                if (parameter.name.equals(name)) {
                    return parameter
                }
            }
            return null
        }

        @JvmStatic
        fun parsePublicKey(publicKeyString: String): PublicKey {
            // Line breaks and the end marker are removed so that only the Base64 body reaches the
            // decoder, which is then read as an X.509 RSA key; malformed input throws instead of
            // returning.
            val cleanKey = publicKeyString
                .replace("\n", "")
                .replace("", "")
                .replace("-----END PUBLIC KEY-----", "")

            val keyBytes = Base64.decode(cleanKey, Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(keyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePublic(keySpec)
        }

        // Starts the key request on the SDK executor and waits up to five seconds for its result.
        @JvmStatic
        fun fetchPublicKey(kid: String): String? {
            val host = SdkConfig.domain + ""
            // The host comes from SdkConfig and the path is fixed; only kid varies between calls.
            val url = URL("https", host, "/.well-known/oauth/openid/keys/")
            val lock = ReentrantLock()
            val condition = lock.newCondition()
            val result = Ref.ObjectRef<String?>()
            // The task receives the lock, condition and result holder; the returned value is
            // whatever it has stored in result.element when the wait ends.
            SdkConfig.getExecutor().execute(KeyFetchTask(url, result, kid, lock, condition, 1))
            lock.lock()
            try {
                condition.await(5000L, TimeUnit.MILLISECONDS)
            } finally {
                lock.unlock()
            }
            // On timeout this is still whatever the task has stored by then, which is null if it
            // has stored nothing.
            return result.element
        }

        @JvmStatic
        fun resolveOverrides(
            name: Name?,
            membersFromSupertypes: Collection<*>?,
            membersFromCurrent: Collection<*>?,
            classDescriptor: ClassDescriptor?,
            errorReporter: ErrorReporter?,
            overridingUtil: OverridingUtil?,
            isStaticContext: Boolean,
        ): LinkedHashSet<Any?> {
            // Each null argument is reported with indices 12–17, so the message names
            // resolveOverrides itself.
            if (name == null) {
                reportNull(12)
            }
            if (membersFromSupertypes == null) {
                reportNull(13)
            }
            if (classDescriptor == null) {
                reportNull(15)
            }
            if (errorReporter == null) {
                reportNull(16)
            }
            if (overridingUtil == null) {
                reportNull(17)
            }
            // The set is handed to the strategy, so whatever it collects during generateOverrides
            // comes back in insertion order with duplicates dropped.
            val result = LinkedHashSet<Any?>()
            overridingUtil.generateOverrides(
                name,
                membersFromSupertypes,
                membersFromCurrent,
                classDescriptor,
                CollectingOverridingStrategy(errorReporter, result, isStaticContext)
            )
            return result
        }

        @JvmStatic
        fun resolveOverridesForNonStaticMembers(
            name: Name?,
            membersFromSupertypes: AbstractCollection<*>?,
            membersFromCurrent: Collection<*>?,
            classDescriptor: ClassDescriptor?,
            errorReporter: ErrorReporter?,
            overridingUtil: OverridingUtil?,
        ): LinkedHashSet<Any?> {
            // Only these four are checked here; a null membersFromSupertypes is caught one level
            // down and reported as index 13 against resolveOverrides.
            if (name == null) {
                reportNull(0)
            }
            if (classDescriptor == null) {
                reportNull(3)
            }
            if (errorReporter == null) {
                reportNull(4)
            }
            if (overridingUtil == null) {
                reportNull(5)
            }
            // Passing false marks the strategy as working on non-static members; the static
            // variant passes true.
            return resolveOverrides(
                name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false
            )
        }

        @JvmStatic
        fun resolveOverridesForStaticMembers(
            name: Name?,
            membersFromSupertypes: Collection<*>?,
            membersFromCurrent: AbstractCollection<*>?,
            classDescriptor: JavaClassDescriptor?,
            errorReporter: ErrorReporter?,
            overridingUtil: OverridingUtil?,
        ): LinkedHashSet<Any?> {
            // Indices 6–11 make the messages name resolveOverridesForStaticMembers.
            if (name == null) {
                reportNull(6)
            }
            if (membersFromSupertypes == null) {
                reportNull(7)
            }
            if (classDescriptor == null) {
                reportNull(9)
            }
            if (errorReporter == null) {
                reportNull(10)
            }
            if (overridingUtil == null) {
                reportNull(11)
            }
            return resolveOverrides(
                name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, true
            )
        }

        // Packs the bits into words; words whose upper bits are all equal get a stuffed bit
        // and the next word starts one bit earlier. Missing trailing bits count as ones.
        @JvmStatic
        fun stuffBits(wordSize: Int, bits: BitBuffer): BitBuffer {
            val result = BitBuffer()
            val size = bits.size
            // The mask keeps every bit except the lowest. For wordSize 6 it is 62 (111110), so the
            // test is whether the top five bits are all ones or all zeros.
            val mask = (1 shl wordSize) - 2
            var start = 0
            // Each pass advances by wordSize, or by wordSize-1 after stuffing, so wordSize must be
            // at least 2 for the loop to make progress.
            while (start < size) {
                var word = 0
                for (offset in 0 until wordSize) {
                    val index = start + offset
                    if (index >= size || bits.get(index)) {
                        word = word or (1 shl (wordSize - 1 - offset))
                    }
                }
                val masked = word and mask
                if (masked == mask) {
                    // For wordSize 6, input 111111 yields 111110; the reread bit then starts the
                    // next word. Input 000000 yields 000001 in the branch below.
                    result.appendBits(masked, wordSize)
                    start--
                } else if (masked != 0) {
                    result.appendBits(word, wordSize)
                } else {
                    result.appendBits(word or 1, wordSize)
                    start--
                }
                start += wordSize
            }
            return result
        }

        @JvmStatic
        fun verifySignature(
            publicKey: PublicKey?,
            data: String,
            signature: String,
        ): Boolean {
            // Any exception, including one from a null key or bad Base64, yields false instead of
            // propagating.
            return try {
                val sig = Signature.getInstance("")
                sig.initVerify(publicKey)
                sig.update(data.toByteArray(Charsets.UTF_8))
                // The signature is decoded as URL-safe Base64, while the data is signed as its
                // UTF-8 bytes.
                val signatureBytes = Base64.decode(signature, Base64.URL_SAFE)
                sig.verify(signatureBytes)
            } catch (e: Exception) {
                false
            }
        }
    }
}
