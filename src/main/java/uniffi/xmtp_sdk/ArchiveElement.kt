/*
 * Lists the kinds of data an archive can hold. The wire value is the ordinal plus one, so the order
 * of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Kind of data in an archive. */
enum class ArchiveElement {
    MESSAGES,
    CONSENT;

    companion object
}
