/*
 * Converts DownloadedAttachment to bytes as a required path string followed by an optional
 * mimeType string and an optional filename string.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeDownloadedAttachment: FfiConverterRustBuffer<DownloadedAttachment> {
    override fun read(buf: ByteBuffer): DownloadedAttachment {
        // The order path, mimeType, filename is the same in all three methods. mimeType and
        // filename use the same converter, so swapping them in only one method would raise no
        // error but would quietly exchange the two values.
        return DownloadedAttachment(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: DownloadedAttachment) = (
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterOptionalString.allocationSize(value.`mimeType`) +
            FfiConverterOptionalString.allocationSize(value.`filename`)
    )

    override fun write(value: DownloadedAttachment, buf: ByteBuffer) {
            FfiConverterString.write(value.`path`, buf)
            FfiConverterOptionalString.write(value.`mimeType`, buf)
            FfiConverterOptionalString.write(value.`filename`, buf)
    }
}
