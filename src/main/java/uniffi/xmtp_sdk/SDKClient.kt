/*
 * The app-facing client: wraps the raw native Client as raw, keeps the content codecs it was opened
 * with and the listener gates that SDKEvents.kt uses, and ends both together. The companion opens
 * clients and exposes the two client-independent calls the app needs (server configuration and
 * signature verification).
 */
package uniffi.xmtp_sdk

class SDKClient internal constructor(
    val raw: Client,
    /** The codecs for the content types this client was opened with. */
    val contentTypes: List<ContentCodec<*>>,
) {
    internal val listenerGates = ListenerGates()

    /** The client's conversations object, fetched from the native client once. */
    val conversations: Conversations by lazy { raw.conversations() }

    /** Same as [conversations], for callers that use the getter form. */
    @JvmName("conversationsOf")
    fun getConversations(): Conversations = conversations

    /**
     * Stops every push listener's gate, then ends the native client.
     */
    @Throws(XmtpException::class)
    suspend fun end() {
        listenerGates.stopAll()
        raw.end()
    }

    /** Same as [end]. */
    @Throws(XmtpException::class)
    suspend fun endClient() = end()

    companion object {
        /**
         * Reopens the existing client of inboxId for publicIdentity from the storage in options.
         */
        @Throws(XmtpException::class)
        suspend fun build(
            publicIdentity: PublicIdentity,
            options: ClientOptions,
            inboxId: String,
            contentTypes: List<ContentCodec<*>> = emptyList(),
        ): SDKClient = SDKClient(Client.build(publicIdentity, options, inboxId), contentTypes)

        /**
         * Creates and registers a new client, asking signer for the identity and signatures.
         */
        @Throws(XmtpException::class)
        suspend fun create(
            signer: Signer,
            options: ClientOptions,
            contentTypes: List<ContentCodec<*>> = emptyList(),
        ): SDKClient = SDKClient(Client.create(signer, options), contentTypes)

        /** Asks the backend in backend for its configuration, without a client. */
        @Throws(XmtpException::class)
        suspend fun fetchServerConfiguration(backend: BackendOptions): ServerConfiguration =
            uniffi.xmtp_sdk.fetchServerConfiguration(backend)

        /** Whether signature is a valid signature of text by publicKey (an installation key). */
        @Throws(XmtpException::class)
        suspend fun verifySignedWithPublicKey(text: String, signature: ByteArray, publicKey: ByteArray): Boolean =
            uniffi.xmtp_sdk.verifySignedWithPublicKey(text, signature, publicKey)
    }
}
