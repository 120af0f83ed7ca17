/*
 * Serializes ConversationMessageReaderOptions, whose only field is an optional from string, by
 * passing it to the optional string converter for reading, sizing and writing alike.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversationMessageReaderOptions: FfiConverterRustBuffer<ConversationMessageReaderOptions> {
    override fun read(buf: ByteBuffer): ConversationMessageReaderOptions {
        return ConversationMessageReaderOptions(
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: ConversationMessageReaderOptions) = (
            FfiConverterOptionalString.allocationSize(value.from)
    )

    override fun write(value: ConversationMessageReaderOptions, buf: ByteBuffer) {
        // With a single field, the whole record is encoded exactly as that optional string.
        FfiConverterOptionalString.write(value.from, buf)
    }
}
