/*
 * Serializes TransactionMetadata as transaction type and currency strings, a double amount, an
 * unsigned int decimals, and from and to address strings, using the same order for reading, sizing
 * and writing.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeTransactionMetadata: FfiConverterRustBuffer<TransactionMetadata> {
    override fun read(buf: ByteBuffer): TransactionMetadata {
        // Four of the six fields are strings, so their relative order alone keeps transactionType,
        // currency, fromAddress and toAddress from being swapped on decode.
        return TransactionMetadata(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterDouble.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: TransactionMetadata) = (
            FfiConverterString.allocationSize(value.`transactionType`) +
            FfiConverterString.allocationSize(value.`currency`) +
            FfiConverterDouble.allocationSize(value.`amount`) +
            FfiConverterUInt.allocationSize(value.`decimals`) +
            FfiConverterString.allocationSize(value.`fromAddress`) +
            FfiConverterString.allocationSize(value.`toAddress`)
    )

    override fun write(value: TransactionMetadata, buf: ByteBuffer) {
            FfiConverterString.write(value.`transactionType`, buf)
            FfiConverterString.write(value.`currency`, buf)
            FfiConverterDouble.write(value.`amount`, buf)
            FfiConverterUInt.write(value.`decimals`, buf)
            FfiConverterString.write(value.`fromAddress`, buf)
            FfiConverterString.write(value.`toAddress`, buf)
    }
}
