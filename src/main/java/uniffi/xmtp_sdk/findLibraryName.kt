/*
 * Names the native library JNA loads for a component: the value of the system property
 * uniffi.component.<componentName>.libraryOverride when set, else "xmtp_sdk" (libxmtp_sdk.so,
 * looked up on jna.library.path).
 */
package uniffi.xmtp_sdk

internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "xmtp_sdk"
}
