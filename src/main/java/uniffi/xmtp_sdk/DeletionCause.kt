/*
 * Names who caused a message deletion: its sender or an admin. The wire value is the ordinal plus
 * one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Cause of a message deletion. */
enum class DeletionCause {
    SENDER,
    ADMIN;

    companion object
}
