/*
 * Serializes ArchiveMetadata as its fields elements, exportedAt, start, end, in that order, with no
 * tag or length of its own; read, allocationSize and write walk the fields in the same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeArchiveMetadata: FfiConverterRustBuffer<ArchiveMetadata> {
    override fun read(buf: ByteBuffer): ArchiveMetadata {
        return ArchiveMetadata(
            elements = FfiConverterSequenceTypeArchiveElement.read(buf),
            exportedAt = FfiConverterTypeTimestamp.read(buf),
            start = FfiConverterOptionalTypeTimestamp.read(buf),
            end = FfiConverterOptionalTypeTimestamp.read(buf),
        )
    }

    override fun allocationSize(value: ArchiveMetadata): ULong = (
        FfiConverterSequenceTypeArchiveElement.allocationSize(value.`elements`) +
        FfiConverterTypeTimestamp.allocationSize(value.`exportedAt`) +
        FfiConverterOptionalTypeTimestamp.allocationSize(value.`start`) +
        FfiConverterOptionalTypeTimestamp.allocationSize(value.`end`)
    )

    override fun write(value: ArchiveMetadata, buf: ByteBuffer) {
        FfiConverterSequenceTypeArchiveElement.write(value.`elements`, buf)
        FfiConverterTypeTimestamp.write(value.`exportedAt`, buf)
        FfiConverterOptionalTypeTimestamp.write(value.`start`, buf)
        FfiConverterOptionalTypeTimestamp.write(value.`end`, buf)
    }
}
