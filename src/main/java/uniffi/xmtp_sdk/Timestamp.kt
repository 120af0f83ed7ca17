/*
 * Wraps a point in time as nanoseconds since the Unix epoch. It crosses the native boundary as a
 * plain Long (FfiConverterTypeTimestamp).
 */
package uniffi.xmtp_sdk

/** A point in time, in nanoseconds since the Unix epoch. */
data class Timestamp(
    var `ns`: kotlin.Long
) {
    companion object
}
