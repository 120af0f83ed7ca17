/*
 * Encodes a nullable WalletCallMetadata as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeWalletCallMetadata only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeWalletCallMetadata: FfiConverterRustBuffer<WalletCallMetadata?> {
    override fun read(buf: ByteBuffer): WalletCallMetadata? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeWalletCallMetadata.read(buf)
    }

    override fun allocationSize(value: WalletCallMetadata?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeWalletCallMetadata.allocationSize(value)
        }
    }

    override fun write(value: WalletCallMetadata?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeWalletCallMetadata.write(value, buf)
        }
    }
}
