/*
 * Collects unrelated helpers in one singleton that also implements several callback interfaces.
 * The helpers encode bytes as hex, find an activity's root view, flag sensitive TextView input,
 * strip a dotted-name prefix and run a bounded worklist search over types. The overrides bind an
 * asset-module binder, build new objects and turn a JSON profile response into a Profile. The
 * object keeps no state besides the key array, so calls have no required order.
 */
package app.facebook

import android.app.Activity
import android.net.Uri
import android.os.IBinder
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.TextView

import c7.e0_2
import c7.g0_2
import c7.h_2
import c7.w_2

import com.facebook.Profile
import com.facebook.internal.f0_2

import ee.c_2

import h2.y_2

import hf.t_2

import k8.f_2

import l2.e_2

import org.json.JSONObject

import qf.b

import tf.o0_2
import tf.p0_2

import ve.d_2

import w8.j_2

import assetpack.v0_2

import ye.i_2
import ye.l_2

object FacebookHelper : f0_2.a_2, f_2, j_2<Any>, w_2, h_2 {
    @JvmField
    val deviceParamKeys = arrayOf(
        "tkv",
        "apm",
        "apor",
        "apv",
        "bat",
        "bid",
        "chrgt",
        "cncdn",
        "connt",
        "apilvl",
        "scrnh",
        "dfs",
        "lang",
        "make",
        "model",
        "os",
        "osv",
        "osvf",
        "mem",
        "sscl",
        "vol",
        "scrnw",
        "tai",
        "imm",
        "instlr",
        "chrg",
        "lat",
        "tsu",
        "md",
        "medv",
        "ompv",
        "omv",
        "owp",
        "plugin",
        "ptype",
        "rt",
        "sdcrd",
        "sdia",
        "sdra",
        "sdkv",
        "simop",
        "ua",
        "usid",
        "gaid",
        "apky",
        "auid",
        "cnst",
        "gpi",
        "icc",
        "ltime",
        "lpm",
        "carrier",
        "mcc",
        "mnc",
        "sid",
        "tkgp",
        "tz",
        "tzoff",
        "vpn",
        "debug",
        "ctgp",
        "sdba",
        "tca",
        "tcs",
        "asid",
        "itp",
        "stid",
        "eof",
        "do",
        "mt",
        "cte",
    )

    @JvmStatic
    fun wrapLogger(
        fileName: String,
        logger: b,
    ): o0_2 = o0_2(fileName, p0_2(logger))

    @JvmStatic
    fun ByteArray.toHexString(): String {
        val buffer = StringBuffer()
        for (byte in this) {
            // Each byte gives two lowercase hex digits, negative bytes as unsigned: 10 gives "0a",
            // -1 gives "ff".
            buffer.append(String.format("%02x", byte))
        }
        return buffer.toString()
    }

    @JvmStatic
    fun findRootView(activity: Activity?): View? =
        try {
            // A null activity, window or decor view yields null, and so does any exception thrown
            // while reading them.
            activity?.window?.decorView?.rootView
        } catch (ignored: Exception) {
            null
        }

    // Walks the supertypes of [type] until one passes the same check as [type] itself.
    @JvmStatic
    fun d_2.hasMatchingSupertype(type: i_2, supertypesPolicy: d_2.a_2): Boolean {
        // The start type gets the same test later applied to each candidate, and a hit returns
        // before the search state is touched.
        val context = this.b()
        if (context.g(type) && !context.M(type) || context.K(type)) {
            return true
        }
        // c() runs before the nullable b and c are read with !!, and a() runs before each later
        // return.
        this.c()
        val deque = this.b!!
        val visited = this.c!!
        deque.push(type)
        while (!deque.isEmpty()) {
            // The search aborts once visited.b passes 1000.
            if (visited.b > 1000) {
                throw IllegalStateException(
                    "Too many supertypes for type: $type. Supertypes = ${visited.joinToString()}",
                )
            }
            val current = deque.pop()
            // A node whose add into visited returns false was expanded already, which breaks
            // cycles.
            if (!visited.add(current)) {
                continue
            }
            // A node passing M, or a caller policy equal to d_2.a_2.c_2.a, leaves policy null, so
            // the node is not expanded.
            var policy: d_2.a_2? = if (context.M(current)) d_2.a_2.c_2.a else supertypesPolicy
            if (policy == d_2.a_2.c_2.a) {
                policy = null
            }
            if (policy == null) {
                continue
            }
            val supertypeContext = this.b()
            for (supertype in supertypeContext.V(supertypeContext.b(current))) {
                // The policy's mapped value, not the raw supertype, is tested and queued.
                val next = policy.a(this, supertype)
                if (context.g(next) && !context.M(next) || context.K(next)) {
                    this.a()
                    return true
                }
                deque.add(next)
            }
        }
        this.a()
        return false
    }

    @JvmStatic
    fun matchesTypeConstructor(state: d_2, type: i_2, constructor: l_2): Boolean {
        // Order matters: E accepts, then M rejects, then f0 counts only when state.e() holds, and
        // only then is m consulted.
        val context = state.b()
        if (context.E(type)) {
            return true
        }
        if (context.M(type)) {
            return false
        }
        if (state.e() && context.f0(type)) {
            return true
        }
        return context.m(context.b(type), constructor)
    }

    // Password fields, card numbers (Luhn check), number/phone inputs and e-mail fields count as sensitive.
    @JvmStatic
    fun isSensitiveUserData(view: View?): Boolean {
        if (view !is TextView) {
            return false
        }
        // The inputType tests here and below use exact equality, so a value carrying extra flag
        // bits matches none of them.
        if (view.inputType == 128 || view.transformationMethod is PasswordTransformationMethod) {
            return true
        }
        // Whitespace is removed first, so four blocks of four digits count as a 16-digit run.
        val digits = Regex("\\s").replace(e_2.h(view), "")
        val length = digits.length
        var isCardNumber = false
        if (length in 12..19) {
            var sum = 0
            var doubleDigit = false
            var allDigits = true
            // Luhn sum from the rightmost digit, doubling every second one: a doubled 7 gives 14,
            // folded to 14 % 10 + 1 = 5; twelve zeros sum to 0 and pass.
            for (index in length - 1 downTo 0) {
                val charAt = digits[index]
                // Any non-digit, such as a dash, rules out the card case.
                if (!Character.isDigit(charAt)) {
                    allDigits = false
                    break
                }
                var digit = charAt.digitToInt()
                if (doubleDigit) {
                    digit *= 2
                    if (digit > 9) {
                        digit = digit % 10 + 1
                    }
                }
                sum += digit
                doubleDigit = !doubleDigit
            }
            isCardNumber = allDigits && sum % 10 == 0
        }
        if (isCardNumber) {
            return true
        }
        if (view.inputType == 96 || view.inputType == 112 || view.inputType == 3) {
            return true
        }
        if (view.inputType == 32) {
            return true
        }
        val text = e_2.h(view)
        // The pattern must match the whole text as given, without whitespace removal; empty text
        // is not sensitive.
        return if (text.length == 0) false else Patterns.EMAIL_ADDRESS.matcher(text).matches()
    }

    // Turns an exceptional completion state into a failure result; other states pass through.
    @JvmStatic
    fun toResultState(state: Any?): Any? = if (state is t_2) ec.w_2.B(state.a) else state

    // Returns this name relative to [prefix], or the name itself when it does not lie under [prefix].
    @JvmStatic
    fun c_2.stripPrefix(prefix: c_2): c_2 {
        // Besides equality or prefix.d(), the name must start with the prefix text followed
        // directly by a dot, so "a.bc" is not under "a.b".
        val isUnderPrefix =
            if (this == prefix || prefix.d()) {
                true
            } else {
                val name = this.b()
                val prefixName = prefix.b()
                name.startsWith(prefixName, false) && name[prefixName.length] == '.'
            }
        if (!isUnderPrefix || prefix.d()) {
            return this
        }
        // With name "a.b.c" and prefix "a.b" the result is "c" from substring(4); an equal name
        // gives c_2.c.
        return if (this == prefix) {
            c_2.c
        } else {
            c_2(this.b().substring(prefix.b().length + 1))
        }
    }

    override fun a(binder: IBinder?) =
        when (binder) {
            null -> null
            else ->
                binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService") as? g0_2
                    ?: e0_2(binder)
        }

    override fun construct() = w8.i_2<Any, Any>()

    override fun b(error: h2.h_2?) {
        Log.e("Profile", "Got unexpected exception: $error")
    }

    override fun c(jsonObject: JSONObject?) {
        // A null object goes straight to the warning, and optString keeps missing name fields from
        // throwing.
        val id = jsonObject?.optString("id")
        if (jsonObject != null && id != null) {
            val modifiedFirstName = jsonObject.optString("first_name")
            val modifiedMiddleName = jsonObject.optString("middle_name")
            val modifiedLastName = jsonObject.optString("last_name")
            val modifiedName = jsonObject.optString("name")
            val linkUri = jsonObject.optString("link")?.let { Uri.parse(it) }
            // The null fallback makes a missing picture give a null Uri.
            val pictureUri = jsonObject.optString("profile_picture", null)?.let { Uri.parse(it) }
            val profile =
                Profile(
                    id,
                    modifiedFirstName,
                    modifiedMiddleName,
                    modifiedLastName,
                    modifiedName,
                    linkUri,
                    pictureUri,
                )
            y_2.d.a().a(profile, true)
        } else {
            Log.w("Profile", "No user ID returned on Me request")
        }
    }

    override fun zza() = v0_2()
}
