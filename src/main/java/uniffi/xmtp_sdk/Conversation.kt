/*
 * Closed set of Conversation variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeConversation numbers them) is: 1=Group, 2=Dm. destroy() releases the native
 * object a variant holds.
 */
package uniffi.xmtp_sdk

sealed class Conversation: Disposable {
    data class Group(
        val `group`: uniffi.xmtp_sdk.Group
    ) : Conversation() {
        companion object
    }

    data class Dm(
        val `dm`: uniffi.xmtp_sdk.Dm
    ) : Conversation() {
        companion object
    }

    override fun destroy() {
        when (this) {
            is Conversation.Group -> Disposable.destroy(this.`group`)
            is Conversation.Dm -> Disposable.destroy(this.`dm`)
        }.let { /* exhaustive */ }
    }

    companion object
}
