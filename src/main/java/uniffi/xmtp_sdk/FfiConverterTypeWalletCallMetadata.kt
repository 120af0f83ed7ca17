/*
 * Serializes WalletCallMetadata as two required strings, description then transaction type,
 * followed by a string-to-string map of extra entries.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeWalletCallMetadata : FfiConverterRustBuffer<WalletCallMetadata> {
    override fun read(buf: ByteBuffer) =
        WalletCallMetadata(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterMapStringString.read(buf),
        )

    override fun allocationSize(value: WalletCallMetadata) =
        (
            FfiConverterString.allocationSize(value.`description`) +
                FfiConverterString.allocationSize(value.`transactionType`) +
                FfiConverterMapStringString.allocationSize(value.`extra`)
        )

    override fun write(
        value: WalletCallMetadata,
        buf: ByteBuffer,
    ) {
        // The order here mirrors read exactly. A map placed earlier would be decoded as if it were
        // a string.
        FfiConverterString.write(value.`description`, buf)
        FfiConverterString.write(value.`transactionType`, buf)
        FfiConverterMapStringString.write(value.`extra`, buf)
    }
}
