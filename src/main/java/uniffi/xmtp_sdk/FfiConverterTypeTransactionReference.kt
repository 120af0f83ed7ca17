/*
 * Converts a TransactionReference to and from a buffer as an optional namespace, the network id
 * and reference strings, and optional nested TransactionMetadata encoded by that type's own
 * converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeTransactionReference: FfiConverterRustBuffer<TransactionReference> {
    override fun read(buf: ByteBuffer): TransactionReference {
        // namespace and metadata pass through optional converters, so either may decode as null;
        // the order matches write, which keeps networkId and reference, both plain strings, from
        // swapping.
        return TransactionReference(
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeTransactionMetadata.read(buf),
        )
    }

    override fun allocationSize(value: TransactionReference) = (
            FfiConverterOptionalString.allocationSize(value.`namespace`) +
            FfiConverterString.allocationSize(value.`networkId`) +
            FfiConverterString.allocationSize(value.`reference`) +
            FfiConverterOptionalTypeTransactionMetadata.allocationSize(value.`metadata`)
    )

    override fun write(value: TransactionReference, buf: ByteBuffer) {
            FfiConverterOptionalString.write(value.`namespace`, buf)
            FfiConverterString.write(value.`networkId`, buf)
            FfiConverterString.write(value.`reference`, buf)
            FfiConverterOptionalTypeTransactionMetadata.write(value.`metadata`, buf)
    }
}
