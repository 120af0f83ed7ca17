/*
 * Serializes a WalletSendCalls request as three required strings (version, chain id, sender), then
 * a sequence of WalletCall entries, then an optional string map of capabilities. Each call in the
 * sequence is encoded by the WalletCall converter, so the allocation size grows with the number of
 * calls.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeWalletSendCalls : FfiConverterRustBuffer<WalletSendCalls> {
    override fun read(buf: ByteBuffer) =
        WalletSendCalls(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeWalletCall.read(buf),
            FfiConverterOptionalMapStringString.read(buf),
        )

    override fun allocationSize(value: WalletSendCalls) =
        (
            FfiConverterString.allocationSize(value.`version`) +
                FfiConverterString.allocationSize(value.`chainId`) +
                FfiConverterString.allocationSize(value.`from`) +
                FfiConverterSequenceTypeWalletCall.allocationSize(value.`calls`) +
                FfiConverterOptionalMapStringString.allocationSize(value.`capabilities`)
        )

    override fun write(
        value: WalletSendCalls,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.`version`, buf)
        FfiConverterString.write(value.`chainId`, buf)
        FfiConverterString.write(value.`from`, buf)
        // Read expects the sequence right after the three strings. Moving this line would misalign
        // decoding of every part after it.
        FfiConverterSequenceTypeWalletCall.write(value.`calls`, buf)
        FfiConverterOptionalMapStringString.write(value.`capabilities`, buf)
    }
}
