package com.syderex.lorrovia.testing

import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import com.syderex.stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Starts the app as the launcher does (the stand-in servers first), then taps views by id name,
 * as a user walks to a screen; it can write the screen as a PNG and its visible view tree.
 */
class AppDriver(network: Boolean = true) {
    val controller: ActivityController<MainActivity>
    val activity: MainActivity

    init {
        // The click debounce keeps its last click time in a static that outlives a test, while each
        // test's clock starts again near 0: cleared so the first taps are not taken for repeats.
        util.ImageLoader.lastClickTime = 0L
        StubServer.start()
        standin.FenreRiaAdServer.start()
        setNetwork(network)
        // the throttled clicks' shared last-click time outlives a test; the clock restarts with each
        util.ImageLoader.lastClickTime = 0L
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.syderex.lorrovia", MainActivity::class.java.name)
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        activity = controller.get()
        idle()
    }

    /** The device's network: connected to the internet or not. */
    fun setNetwork(connected: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (connected) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /** Runs the main looper (and the background work it waits for) for the given time. */
    fun idle(millis: Long = 500) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = millis
        while (left > 0) {
            Thread.sleep(20)
            looper.idleFor(Duration.ofMillis(50))
            left -= 50
        }
        looper.idle()
    }

    fun view(idName: String): View {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        require(id != 0) { "no id named $idName" }
        return visible(activity.window.decorView).firstOrNull { it.id == id }
            ?: activity.supportFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments }
                .mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView?.findViewById<View>(id) }
                .firstOrNull()
            ?: error("no visible view $idName")
    }

    fun tap(vararg idNames: String) {
        for (name in idNames) {
            view(name).performClick()
            idle()
        }
    }

    private fun visible(root: View): List<View> =
        if (root.visibility != View.VISIBLE) emptyList()
        else listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    /** Writes the screen as target/NAME.png and its visible view tree as target/NAME.txt. */
    fun snapshot(name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File("target").mkdirs()
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File("target/$name.txt").writeText(tree(root, ""))
    }

    private fun tree(v: View, indent: String): String {
        if (v.visibility != View.VISIBLE) return ""
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? android.widget.TextView)?.text?.let { " \"$it\"" } ?: ""
        val line = "$indent${v.javaClass.simpleName}${if (id.isNotEmpty()) " #$id" else ""}$text\n"
        return line + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { tree(g.getChildAt(it), "$indent  ") } } ?: "")
    }
}
