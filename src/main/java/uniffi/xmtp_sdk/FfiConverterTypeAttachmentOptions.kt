/*
 * Reads and writes AttachmentOptions as two optional unsigned longs followed by the
 * allowPrivateNetwork boolean, in one order shared by read, write and allocationSize.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeAttachmentOptions: FfiConverterRustBuffer<AttachmentOptions> {
    override fun read(buf: ByteBuffer): AttachmentOptions {
        return AttachmentOptions(
            maxDownloadBytes = FfiConverterOptionalULong.read(buf),
            maxPendingAgeSeconds = FfiConverterOptionalULong.read(buf),
            allowPrivateNetwork = FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: AttachmentOptions): ULong = (
        FfiConverterOptionalULong.allocationSize(value.maxDownloadBytes) +
        FfiConverterOptionalULong.allocationSize(value.maxPendingAgeSeconds) +
        FfiConverterBoolean.allocationSize(value.allowPrivateNetwork)
    )

    /**
     * A null maxDownloadBytes or maxPendingAgeSeconds is still passed to the optional converter
     * rather than skipped, so read finds the boolean at the place where it expects it.
     */
    override fun write(value: AttachmentOptions, buf: ByteBuffer) {
        FfiConverterOptionalULong.write(value.maxDownloadBytes, buf)
        FfiConverterOptionalULong.write(value.maxPendingAgeSeconds, buf)
        FfiConverterBoolean.write(value.allowPrivateNetwork, buf)
    }
}
