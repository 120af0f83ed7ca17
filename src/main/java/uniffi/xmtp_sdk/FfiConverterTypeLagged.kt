/*
 * Serializes a Lagged record as its single discarded value, an unsigned long, and hands size, read
 * and write to the ULong converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeLagged: FfiConverterRustBuffer<Lagged> {
    override fun allocationSize(value: Lagged): ULong {
        return (
            FfiConverterULong.allocationSize(value.`discarded`)
        )
    }

    override fun read(buf: ByteBuffer): Lagged {
        return Lagged(
            FfiConverterULong.read(buf),
        )
    }

    override fun write(value: Lagged, buf: ByteBuffer) {
        FfiConverterULong.write(value.`discarded`, buf)
    }
}
