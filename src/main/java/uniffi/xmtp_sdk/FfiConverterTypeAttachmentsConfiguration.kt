/*
 * Reads and writes an AttachmentsConfiguration as a baseUrl string followed by the unsigned longs
 * maxUploadBytes and retentionSeconds. Both numbers share a type, so reordering them in only one
 * method would swap the two limits without any error.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentsConfiguration: FfiConverterRustBuffer<AttachmentsConfiguration> {
    override fun read(buf: ByteBuffer): AttachmentsConfiguration {
        return AttachmentsConfiguration(
            baseUrl = FfiConverterString.read(buf),
            maxUploadBytes = FfiConverterULong.read(buf),
            retentionSeconds = FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: AttachmentsConfiguration): ULong = (
        FfiConverterString.allocationSize(value.baseUrl) +
        FfiConverterULong.allocationSize(value.maxUploadBytes) +
        FfiConverterULong.allocationSize(value.retentionSeconds)
    )

    override fun write(value: AttachmentsConfiguration, buf: ByteBuffer) {
        FfiConverterString.write(value.baseUrl, buf)
        FfiConverterULong.write(value.maxUploadBytes, buf)
        FfiConverterULong.write(value.retentionSeconds, buf)
    }
}
