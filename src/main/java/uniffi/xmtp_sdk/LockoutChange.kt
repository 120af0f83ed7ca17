/*
 * A two-valued marker telling whether a lockout began or ended.
 */
package uniffi.xmtp_sdk

/**
 * Whether a lockout was entered or left.
 */
enum class LockoutChange {
    
    ENTERED,
    LEFT;
    companion object
}
