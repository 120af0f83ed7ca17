/*
 * Closed set of DeletedBy variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeDeletedBy numbers them) is: 1=Sender, 2=Admin.
 */
package uniffi.xmtp_sdk

sealed class DeletedBy {
    object Sender : DeletedBy()

    data class Admin(
        val `inboxId`: kotlin.String
    ) : DeletedBy() {
        companion object
    }

    companion object
}
