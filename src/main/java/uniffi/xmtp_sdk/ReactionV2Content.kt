/*
 * Points a Reaction at another message by its reference; referenceInboxId is null unless the
 * caller supplies it.
 */
package uniffi.xmtp_sdk

/**
 * ReactionV2 payload: the referenced message, the inbox id it belongs to
 * (if known), and the [Reaction] itself.
 */

data class ReactionV2Content(
    var `reference`: kotlin.String, 
    var `referenceInboxId`: kotlin.String? = null, 
    var `reaction`: Reaction
) {
    companion object
}
