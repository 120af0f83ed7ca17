/*
 * Tells how to read Reaction.content; UNKNOWN has ordinal 0 and CUSTOM has ordinal 3.
 */
package uniffi.xmtp_sdk

/**
 * Schema discriminator for `Reaction.content`.
 */

enum class ReactionSchema {
    UNKNOWN, 
    UNICODE, 
    SHORTCODE, 
    CUSTOM;

    companion object
}
