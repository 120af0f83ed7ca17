/*
 * Groups error codes into broad categories for error details. The wire value is the ordinal plus
 * one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Broad category of an error. */
enum class ErrorCategory {
    NETWORK,
    STORAGE,
    IDENTITY,
    VALIDATION,
    PERMISSION,
    STREAM,
    INTERNAL;

    companion object
}
