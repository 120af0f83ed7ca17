/*
 * Converts LocalAttachment to and from a RustBuffer as its path string followed by its createdAt
 * timestamp.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeLocalAttachment: FfiConverterRustBuffer<LocalAttachment> {
    override fun read(buf: ByteBuffer): LocalAttachment {
        return LocalAttachment(
            path = FfiConverterString.read(buf),
            createdAt = FfiConverterTypeTimestamp.read(buf),
        )
    }

    override fun allocationSize(value: LocalAttachment) = (
            FfiConverterString.allocationSize(value.path) +
            FfiConverterTypeTimestamp.allocationSize(value.createdAt)
    )

    override fun write(value: LocalAttachment, buf: ByteBuffer) {
            // path is written before createdAt, the same order in which read consumes them and
            // allocationSize sums them.
            FfiConverterString.write(value.path, buf)
            FfiConverterTypeTimestamp.write(value.createdAt, buf)
    }
}
