/*
 * Serializes ArchiveOptions as its fields start, end, elements, excludeDisappearingMessages, in
 * that order, with no tag or length of its own; read, allocationSize and write walk the fields in
 * the same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeArchiveOptions: FfiConverterRustBuffer<ArchiveOptions> {
    override fun read(buf: ByteBuffer): ArchiveOptions {
        return ArchiveOptions(
            start = FfiConverterOptionalTypeTimestamp.read(buf),
            end = FfiConverterOptionalTypeTimestamp.read(buf),
            elements = FfiConverterOptionalSequenceTypeArchiveElement.read(buf),
            excludeDisappearingMessages = FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ArchiveOptions): ULong = (
        FfiConverterOptionalTypeTimestamp.allocationSize(value.`start`) +
        FfiConverterOptionalTypeTimestamp.allocationSize(value.`end`) +
        FfiConverterOptionalSequenceTypeArchiveElement.allocationSize(value.`elements`) +
        FfiConverterBoolean.allocationSize(value.`excludeDisappearingMessages`)
    )

    override fun write(value: ArchiveOptions, buf: ByteBuffer) {
        FfiConverterOptionalTypeTimestamp.write(value.`start`, buf)
        FfiConverterOptionalTypeTimestamp.write(value.`end`, buf)
        FfiConverterOptionalSequenceTypeArchiveElement.write(value.`elements`, buf)
        FfiConverterBoolean.write(value.`excludeDisappearingMessages`, buf)
    }
}
