/*
 * Bundles message metadata with a nested Reaction; since every field is a var, equality and hash
 * codes change when fields are reassigned.
 */
package uniffi.xmtp_sdk

/**
 * A reaction message with its sender, send time and delivery status.
 */

data class ReactionMessage(
    var `id`: kotlin.String, 
    var `senderInboxId`: kotlin.String, 
    var `sentAt`: Timestamp, 
    var `deliveryStatus`: DeliveryStatus, 
    var `reaction`: Reaction
) {
    companion object
}
