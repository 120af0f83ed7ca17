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
            FfiConverterUInt.read_OGnWXxg(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize_I7RO_PI(value: TransactionMetadata) = (
            FfiConverterString.allocationSize_I7RO_PI(value.`transactionType`) +
            FfiConverterString.allocationSize_I7RO_PI(value.`currency`) +
            FfiConverterDouble.allocationSize_I7RO_PI_2(value.`amount`) +
            FfiConverterUInt.allocationSize_j8A87jM(value.`decimals`) +
            FfiConverterString.allocationSize_I7RO_PI(value.`fromAddress`) +
            FfiConverterString.allocationSize_I7RO_PI(value.`toAddress`)
    )

    override fun write(value: TransactionMetadata, buf: ByteBuffer) {
            FfiConverterString.write(value.`transactionType`, buf)
            FfiConverterString.write(value.`currency`, buf)
            FfiConverterDouble.write(value.`amount`, buf)
            FfiConverterUInt.write_qim9Vi0(value.`decimals`, buf)
            FfiConverterString.write(value.`fromAddress`, buf)
            FfiConverterString.write(value.`toAddress`, buf)
    }
}
