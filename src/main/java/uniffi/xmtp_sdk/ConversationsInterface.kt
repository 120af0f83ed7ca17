/*
 * Declares the suspend operations for creating, fetching, listing, reading, reacting to, replying
 * to, deleting and syncing conversations and messages. Every call must run inside a coroutine.
 * Every result is typed kotlin.Any, so callers must cast it to whatever concrete type the
 * implementation returns. Omitted optional parameters default to null.
 */
package uniffi.xmtp_sdk

/**
 * Facade over the XMTP conversation APIs exposed by the SDK.
 */
public interface ConversationsInterface {
    
    suspend fun `beginningDeliveryCursor`(): kotlin.Any
    
    suspend fun `conversationReader`(`options`: uniffi.xmtp_sdk.ConversationReaderOptions): kotlin.Any
    
    /**
     * The peer is a plain string, and the options may be left out.
     */
    suspend fun `createDm`(`peer`: kotlin.String, `options`: uniffi.xmtp_sdk.CreateDmOptions? = null): kotlin.Any
    
    suspend fun `createGroup`(`members`: kotlin.collections.List<kotlin.String>, `options`: uniffi.xmtp_sdk.CreateGroupOptions? = null): kotlin.Any
    
    /**
     * Unlike createGroup, this takes no member list and receives only the group options.
     */
    suspend fun `createGroupOptimistic`(`options`: uniffi.xmtp_sdk.CreateGroupOptions? = null): kotlin.Any
    
    /**
     * Deletes a message by ID.
     */
    suspend fun `deleteMessage`(`id`: kotlin.String): kotlin.Any
    
    /**
     * Deletes a message by ID locally.
     */
    suspend fun `deleteMessageLocally`(`id`: kotlin.String): kotlin.Any
    
    /**
     * Gets a conversation by its unique ID.
     */
    suspend fun `getById`(`id`: kotlin.String): kotlin.Any
    
    suspend fun `getDmByIdentity`(`identity`: uniffi.xmtp_sdk.PublicIdentity): kotlin.Any
    
    suspend fun `getDmByInboxId`(`peer`: kotlin.String): kotlin.Any
    
    /**
     * Gets a message by its unique ID.
     */
    suspend fun `getMessageById`(`id`: kotlin.String): kotlin.Any
    
    suspend fun `hmacKeys`(): kotlin.Any
    
    suspend fun `list`(`options`: uniffi.xmtp_sdk.ListConversationsOptions? = null): kotlin.Any
    
    /**
     * listDms and listGroups require options, whereas list accepts a call with none.
     */
    suspend fun `listDms`(`options`: uniffi.xmtp_sdk.ListConversationsOptions): kotlin.Any
    
    suspend fun `listGroups`(`options`: uniffi.xmtp_sdk.ListConversationsOptions): kotlin.Any
    
    /**
     * The limit is a UInt, so a negative count cannot be passed, and reader options are optional.
     */
    suspend fun `messageHistorySnapshot`(`limit`: kotlin.UInt, `options`: uniffi.xmtp_sdk.MessageReaderOptions? = null): kotlin.Any
    
    suspend fun `messageReader`(`options`: uniffi.xmtp_sdk.MessageReaderOptions? = null): kotlin.Any
    
    /**
     * Sends a reaction to a message.
     */
    suspend fun `reactToMessage`(`id`: kotlin.String, `reaction`: uniffi.xmtp_sdk.Reaction, `options`: uniffi.xmtp_sdk.SendOptions? = null): kotlin.Any
    
    /**
     * Sends a reply to a message.
     */
    suspend fun `replyToMessage`(`id`: kotlin.String, `content`: uniffi.xmtp_sdk.EncodedContent, `options`: uniffi.xmtp_sdk.SendOptions? = null): kotlin.Any
    
    /**
     * Takes no arguments, unlike syncAll, which needs an explicit list of consent states.
     */
    suspend fun `sync`(): kotlin.Any
    
    /**
     * Syncs all conversations.
     */
    suspend fun `syncAll`(`consentStates`: kotlin.collections.List<uniffi.xmtp_sdk.ConsentState>): kotlin.Any
    
    /**
     * The empty companion object lets callers attach extension functions to the interface type
     * itself.
     */
    public companion object
    
}
