/*
 * Carries a WalletCall as four optional strings (to, data, value, gas) followed by optional
 * metadata, packed back to back. allocationSize sums each part's size, so a caller can size the
 * buffer before write fills it.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeWalletCall : FfiConverterRustBuffer<WalletCall> {
    override fun read(buf: ByteBuffer) =
        WalletCall(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeWalletCallMetadata.read(buf),
        )

    override fun allocationSize(value: WalletCall) =
        (
            FfiConverterOptionalString.allocationSize(value.`to`) +
                FfiConverterOptionalString.allocationSize(value.`data`) +
                FfiConverterOptionalString.allocationSize(value.`value`) +
                FfiConverterOptionalString.allocationSize(value.`gas`) +
                FfiConverterOptionalTypeWalletCallMetadata.allocationSize(value.`metadata`)
        )

    override fun write(
        value: WalletCall,
        buf: ByteBuffer,
    ) {
        // The parts carry no tags, so this order must match read's constructor arguments. Swapping
        // two lines here would silently swap strings after a round trip.
        FfiConverterOptionalString.write(value.`to`, buf)
        FfiConverterOptionalString.write(value.`data`, buf)
        FfiConverterOptionalString.write(value.`value`, buf)
        FfiConverterOptionalString.write(value.`gas`, buf)
        FfiConverterOptionalTypeWalletCallMetadata.write(value.`metadata`, buf)
    }
}
