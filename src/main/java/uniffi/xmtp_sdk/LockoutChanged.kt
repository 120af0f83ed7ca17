/*
 * A mutable record holding a single LockoutChange, either ENTERED or LEFT.
 */
package uniffi.xmtp_sdk

/**
 * Signals that a lockout was entered or left.
 */
data class LockoutChanged (
    var `change`: LockoutChange
) {
    companion object
}
