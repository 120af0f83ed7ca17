/*
 * Declares the suspend operations for creating, fetching, listing, reading, reacting to, replying
 * to, deleting and syncing conversations and messages. Every call must run inside a coroutine.
 * Omitted optional parameters default to null.
 */
package uniffi.xmtp_sdk

/**
 * Facade over the XMTP conversation APIs exposed by the SDK.
 */
public interface ConversationsInterface {
    
    suspend fun `beginningDeliveryCursor`(): kotlin.String
    
    suspend fun `conversationReader`(`options`: uniffi.xmtp_sdk.ConversationReaderOptions?): uniffi.xmtp_sdk.ConversationReader
    
    /**
     * The peer is a plain string, and the options may be left out.
     */
    suspend fun `createDm`(`peer`: kotlin.String, `options`: uniffi.xmtp_sdk.CreateDmOptions? = null): uniffi.xmtp_sdk.Dm
    
    suspend fun `createGroup`(`members`: kotlin.collections.List<kotlin.String>, `options`: uniffi.xmtp_sdk.CreateGroupOptions? = null): uniffi.xmtp_sdk.Group
    
    /**
     * Unlike createGroup, this takes no member list and receives only the group options.
     */
    suspend fun `createGroupOptimistic`(`options`: uniffi.xmtp_sdk.CreateGroupOptions? = null): uniffi.xmtp_sdk.Group
    
    /**
     * Deletes a message by ID.
     */
    suspend fun `deleteMessage`(`id`: kotlin.String): kotlin.String
    
    /**
     * Deletes a message by ID locally.
     */
    suspend fun `deleteMessageLocally`(`id`: kotlin.String)
    
    /**
     * Gets a conversation by its unique ID.
     */
    suspend fun `getById`(`id`: kotlin.String): uniffi.xmtp_sdk.Conversation?
    
    suspend fun `getDmByIdentity`(`identity`: uniffi.xmtp_sdk.PublicIdentity): uniffi.xmtp_sdk.Dm?
    
    suspend fun `getDmByInboxId`(`peer`: kotlin.String): uniffi.xmtp_sdk.Dm?
    
    /**
     * Gets a message by its unique ID.
     */
    suspend fun `getMessageById`(`id`: kotlin.String): uniffi.xmtp_sdk.Message?
    
    suspend fun `hmacKeys`(): kotlin.collections.Map<kotlin.String, kotlin.collections.List<uniffi.xmtp_sdk.HmacKey>>
    
    suspend fun `list`(`options`: uniffi.xmtp_sdk.ListConversationsOptions? = null): kotlin.collections.List<uniffi.xmtp_sdk.Conversation>
    
    /**
     * listDms and listGroups require options, whereas list accepts a call with none.
     */
    suspend fun `listDms`(`options`: uniffi.xmtp_sdk.ListConversationsOptions?): kotlin.collections.List<uniffi.xmtp_sdk.Dm>
    
    suspend fun `listGroups`(`options`: uniffi.xmtp_sdk.ListConversationsOptions?): kotlin.collections.List<uniffi.xmtp_sdk.Group>
    
    /**
     * The limit is a UInt, so a negative count cannot be passed, and reader options are optional.
     */
    suspend fun `messageHistorySnapshot`(`limit`: kotlin.UInt, `options`: uniffi.xmtp_sdk.MessageReaderOptions? = null): uniffi.xmtp_sdk.MessageHistorySnapshot
    
    suspend fun `messageReader`(`options`: uniffi.xmtp_sdk.MessageReaderOptions? = null): uniffi.xmtp_sdk.MessageReader
    
    /**
     * Sends a reaction to a message.
     */
    suspend fun `reactToMessage`(`id`: kotlin.String, `reaction`: uniffi.xmtp_sdk.Reaction, `options`: uniffi.xmtp_sdk.SendOptions? = null): kotlin.String
    
    /**
     * Sends a reply to a message.
     */
    suspend fun `replyToMessage`(`id`: kotlin.String, `content`: uniffi.xmtp_sdk.EncodedContent, `options`: uniffi.xmtp_sdk.SendOptions? = null): kotlin.String
    
    /**
     * Takes no arguments, unlike syncAll, which takes a consent-state filter (null for none).
     */
    suspend fun `sync`()
    
    /**
     * Syncs all conversations.
     */
    suspend fun `syncAll`(`consentStates`: kotlin.collections.List<uniffi.xmtp_sdk.ConsentState>?): uniffi.xmtp_sdk.GroupSyncSummary
    
    /**
     * The empty companion object lets callers attach extension functions to the interface type
     * itself.
     */
    public companion object
    
}
