/*
 * Each Topic case is a data class wrapping one string id, and the sealed parent lets a when over
 * Topic cover every case without an else branch.
 */
package uniffi.xmtp_sdk

// A `Topic` identifies a stream of messages for one conversation, installation, inbox or commit log.
 sealed class Topic {
    
    /**
     * Equality checks both case and id, so GroupMessages("a") is unequal to WelcomeMessages("a")
     * even though the strings match.
     */
    data class GroupMessages(
        val `conversationId`: kotlin.String
    
        ) : Topic() {
        companion object
    }
    
    data class WelcomeMessages(
        val `installationId`: kotlin.String
    
        ) : Topic() {
        companion object
    }
    
    data class IdentityUpdates(
        val `inboxId`: kotlin.String
    
        ) : Topic() {
        companion object
    }
    
    data class KeyPackages(
        val `installationId`: kotlin.String
    
        ) : Topic() {
        companion object
    }
    
    data class CommitLogEntries(
        val `commitLogId`: kotlin.String
    
        ) : Topic() {
        companion object
    }
    

    companion object
}
