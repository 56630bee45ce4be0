/*
 * Returns the API base address by reading the lorrovia.api.url system property on each call, so a
 * value set later applies to later calls. When the property is unset, base is returned.
 */
package app.text

/**
 * Stand-in for the app's hidden base-URL step. The real one turns the manifest meta-data
 * baseValue/ivValue into the backend address; it is not recovered. This returns the address of the
 * local stand-in server: the system property lorrovia.api.url (StubServer.start() sets it), else
 * baseValue as it is.
 */
object PermissionNames {
    @JvmStatic
    fun buildName(base: String, packageName: String, iv: String): String =
        System.getProperty("lorrovia.api.url") ?: base
}
