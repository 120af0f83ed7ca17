/*
 * Encodes a list of WalletCall as a 4-byte count followed by each element through
 * FfiConverterTypeWalletCall; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeWalletCall: FfiConverterRustBuffer<List<WalletCall>> {
    override fun read(buf: ByteBuffer): List<WalletCall> {
        val len = buf.getInt()
        return List<WalletCall>(len) {
            FfiConverterTypeWalletCall.read(buf)
        }
    }

    override fun allocationSize(value: List<WalletCall>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeWalletCall.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<WalletCall>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeWalletCall.write(it, buf)
        }
    }
}
