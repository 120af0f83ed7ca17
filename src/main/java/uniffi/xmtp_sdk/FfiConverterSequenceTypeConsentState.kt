/*
 * Encodes a list of ConsentState as a 4-byte count followed by each state through
 * FfiConverterTypeConsentState. read decodes the count and then that many states.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeConsentState: FfiConverterRustBuffer<List<ConsentState>> {
    override fun read(buf: ByteBuffer): List<ConsentState> {
        val len = buf.getInt()
        return List<ConsentState>(len) {
            FfiConverterTypeConsentState.read(buf)
        }
    }

    /**
     * The result must match what write emits: 4 bytes for putInt plus each element's size.
     */
    override fun allocationSize(value: List<ConsentState>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeConsentState.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<ConsentState>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeConsentState.write(it, buf)
        }
    }
}
