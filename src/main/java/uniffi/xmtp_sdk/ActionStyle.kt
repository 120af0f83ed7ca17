/*
 * Lists the display styles of an action. The wire value is the ordinal plus one, so the order of
 * the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Display style of an action. */
enum class ActionStyle {
    PRIMARY,
    SECONDARY,
    DANGER;

    companion object
}
