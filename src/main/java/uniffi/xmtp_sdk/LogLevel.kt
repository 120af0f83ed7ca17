/*
 * Declares log severity levels, ordered by ordinal from OFF through TRACE.
 */
package uniffi.xmtp_sdk

enum class LogLevel {
    OFF,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE;
    companion object
}
