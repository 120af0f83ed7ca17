/*
 * Wraps one unsigned discard count.
 */
package uniffi.xmtp_sdk

/**
 * The number of items discarded while lagging.
 */
data class Lagged(
    var discarded: ULong
) {
    
    
    companion object
}
