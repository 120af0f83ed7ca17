/*
 * Plain DeletedMessage record with 1 field (deletedBy), declared in the order
 * FfiConverterTypeDeletedMessage reads and writes them.
 */
package uniffi.xmtp_sdk

data class DeletedMessage (
    var `deletedBy`: DeletedBy
) {
    companion object
}
