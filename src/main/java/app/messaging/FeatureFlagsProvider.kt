/*
 * Returns a constant capability map and ignores its argument array, so every call yields equal
 * contents. Booleans switch features on, and the numeric limits are Doubles. maxGroupMembers is
 * 50.0, and maxFileBytes is 1,048,576 × 100 = 104,857,600.
 */
package app.messaging

// The conversation capabilities this build supports.
internal class FeatureFlagsProvider : (Array<Any?>) -> Any? {
    override fun invoke(it: Array<Any?>): Any? = mapOf(
        "groups" to true,
        "maxGroupMembers" to 50.0,
        "notes" to true,
        "images" to true,
        "actions" to true,
        "clear" to true,
        "saveImage" to true,
        "video" to true,
        "voice" to true,
        "reply" to true,
        "files" to true,
        // 100 MiB
        "maxFileBytes" to 1.048576E8,
        "pages" to true,
        "link" to true,
        "walletFeed" to true,
        "walletFeedScan" to true,
        "mcp" to true,
        "mcpGroups" to true,
        "historyTransfer" to true,
        "aiGroup" to true,
        "profilePhoto" to true,
        "aiContact" to true,
        "calendar" to true,
        "email" to true,
        "sms" to true,
        "call" to true,
        "linkCard" to true,
        "noteRecords" to true,
        "input" to true,
        "menu" to true,
        "pruneMessages" to true,
        "sealedFiles" to true,
        "liveSignals" to true,
        "inboxUpdates" to true,
        "noteShare" to true,
        "signRequest" to true
    )
}
