/*
 * Serializes ArchiveRestored as its field complete, in that order, with no tag or length of its
 * own; read, allocationSize and write walk the fields in the same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeArchiveRestored: FfiConverterRustBuffer<ArchiveRestored> {
    override fun read(buf: ByteBuffer): ArchiveRestored {
        return ArchiveRestored(
            complete = FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ArchiveRestored): ULong = (
        FfiConverterBoolean.allocationSize(value.`complete`)
    )

    override fun write(value: ArchiveRestored, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`complete`, buf)
    }
}
