/*
 * A mutable data holder that gets equality and copy from being a data class; its empty companion
 * object allows companion extensions.
 */
package uniffi.xmtp_sdk

/**
 * Reaction payload: the reaction content, whether it was added or removed,
 * and the schema the content is written in.
 */

data class Reaction(
    var `content`: kotlin.String, 
    var `action`: ReactionAction, 
    var `schema`: ReactionSchema
) {
    companion object
}
