/*
 * Lists the compression schemes a message payload may be sent with. The wire value is the ordinal
 * plus one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Compression applied to an outgoing payload. */
enum class Compression {
    DEFLATE,
    GZIP;

    companion object
}
