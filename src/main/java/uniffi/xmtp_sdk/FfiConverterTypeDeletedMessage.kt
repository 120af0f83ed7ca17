/*
 * Encodes DeletedMessage exactly as its one deletedBy field, tag included, and passes every
 * operation to FfiConverterTypeDeletedBy.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeDeletedMessage: FfiConverterRustBuffer<DeletedMessage> {
    override fun read(buf: ByteBuffer): DeletedMessage {
        return DeletedMessage(
            FfiConverterTypeDeletedBy.read(buf),
        )
    }

    override fun allocationSize(value: DeletedMessage) = (
            FfiConverterTypeDeletedBy.allocationSize(value.`deletedBy`)
    )

    override fun write(value: DeletedMessage, buf: ByteBuffer) {
            FfiConverterTypeDeletedBy.write(value.`deletedBy`, buf)
    }
}
