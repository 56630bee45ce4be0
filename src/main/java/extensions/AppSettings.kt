/*
 * Starts the system's application-details screen for this package, addressed by a package-scheme
 * Uri built from the context's package name.
 */
package extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens this app's page in the system settings, where a permission refused for good can be allowed.
 */
fun Context.openAppSettings() {
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
    )
}
