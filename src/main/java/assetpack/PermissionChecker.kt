/*
 * Stateless checks the screens make before acting: API level, runtime permissions, an
 * internet-capable active network and the overlay grant. It also opens the overlay settings
 * screen.
 */
package assetpack

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

/** Permission, network and SDK-level checks shared by the screens. */
object PermissionChecker {
    /**
     * Compares with the device's API level. On an API 33 device, 33 gives true and 34 gives false.
     */
    @JvmStatic
    fun isSdkAtLeast(sdk: Int): Boolean = Build.VERSION.SDK_INT >= sdk

    /**
     * An empty list gives true, because all holds when there are no elements.
     */
    @JvmStatic
    fun hasPermissions(context: Context, permissions: List<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the capabilities are null, so the result is false.
        // NET_CAPABILITY_INTERNET does not mean the connection was validated.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Whether the app may draw over other apps, which the fake call needs to come to the front. */
    @JvmStatic
    fun isGranted(context: Context): Boolean = Settings.canDrawOverlays(context)

    /** Opens the system screen where the user lets the app draw over other apps. */
    @JvmStatic
    fun requestOverlayPermission(activity: Activity) {
        // The package URI opens the settings entry for this app. The user's choice is not reported
        // back here, so the grant must be read again with isGranted.
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
    }
}
