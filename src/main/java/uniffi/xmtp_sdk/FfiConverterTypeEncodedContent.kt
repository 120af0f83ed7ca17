/*
 * Serializes EncodedContent as a content type id, a string-to-string parameters map, an optional
 * fallback string and the raw content bytes, in that order. Each method handles the record field
 * by field, so its size and layout follow directly from those four converters.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeEncodedContent: FfiConverterRustBuffer<EncodedContent> {
    override fun read(buf: ByteBuffer): EncodedContent {
        return EncodedContent(
            FfiConverterTypeContentTypeId.read(buf),
            FfiConverterMapStringString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: EncodedContent) = (
            FfiConverterTypeContentTypeId.allocationSize(value.`type`) +
            FfiConverterMapStringString.allocationSize(value.`parameters`) +
            FfiConverterOptionalString.allocationSize(value.`fallback`) +
            FfiConverterByteArray.allocationSize(value.`content`)
    )

    /**
     * The order type, parameters, fallback, content must match read. Nothing in the buffer marks
     * where one field ends except each converter's own encoding.
     */
    override fun write(value: EncodedContent, buf: ByteBuffer) {
            FfiConverterTypeContentTypeId.write(value.`type`, buf)
            FfiConverterMapStringString.write(value.`parameters`, buf)
            FfiConverterOptionalString.write(value.`fallback`, buf)
            FfiConverterByteArray.write(value.`content`, buf)
    }
}
