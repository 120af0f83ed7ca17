/*
 * Enumerates two process kinds, MAIN and EXTENSION, each with an empty companion for extensions.
 */
package uniffi.xmtp_sdk

enum class LogProcessType {
    MAIN,
    EXTENSION;
    companion object
}
