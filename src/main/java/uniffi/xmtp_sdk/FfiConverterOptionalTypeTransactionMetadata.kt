/*
 * Encodes a nullable TransactionMetadata as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeTransactionMetadata only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeTransactionMetadata: FfiConverterRustBuffer<TransactionMetadata?> {
    override fun read(buf: ByteBuffer): TransactionMetadata? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTransactionMetadata.read(buf)
    }

    override fun allocationSize(value: TransactionMetadata?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTransactionMetadata.allocationSize(value)
        }
    }

    override fun write(value: TransactionMetadata?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTransactionMetadata.write(value, buf)
        }
    }
}
