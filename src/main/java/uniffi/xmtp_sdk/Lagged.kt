/*
 * Wraps one unsigned discard count, and its constructor is private to this class.
 */
package uniffi.xmtp_sdk

/**
 * The number of items discarded while lagging.
 */
data class Lagged private constructor(
    var discarded: ULong
) {
    
    
    companion object
}
