/*
 * Serializes an optional ContentTypeId list as a presence byte plus, when non-null, the sequence
 * encoding. allocationSize counts that byte so the buffer can be sized before write.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalSequenceTypeContentTypeId: FfiConverterRustBuffer<List<ContentTypeId>?> {
    override fun allocationSize(value: List<ContentTypeId>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeContentTypeId.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): List<ContentTypeId>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeContentTypeId.read(buf)
    }

    override fun write(value: List<ContentTypeId>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The flag must come before the list so read sees it first and knows whether anything
            // follows.
            buf.put(1)
            FfiConverterSequenceTypeContentTypeId.write(value, buf)
        }
    }
}
